/*
 * Lets the user pick a location from a list that starts with the full set of large locations and
 * is narrowed by typing a name, then stores the choice according to the "type_section" intent
 * extra. The big list comes from the cache or, failing that, from the network; once it is shown,
 * onWindowFocusChanged builds a letter index beside the list, and touches on it jump the list
 * through displayListItem. Typing schedules a delayed search through mHandler, and clearing the
 * field restores the big list. A row click writes the location into saved advert or user state and
 * closes the screen.
 */
package ru.albenix.amru.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.LocationsListViewAdapter;
import ru.albenix.amru.cache.AMCache;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.AMSearchAdvert;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.location.AMLocation;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.network.callback.VoidOperationCallback;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class SelectLocationActivity extends AMBaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.edit_city_name)
    private EditText editTextCityName;
    @InjectView(R.id.list_cities)
    private ListView mListViewCities;
    @InjectView(R.id.side_index)
    private LinearLayout linearLayoutSideIndex;
    private LocationsListViewAdapter mAdapter;
    /**
     * Holds the big-location list that the side index is built from; search results replace only
     * the adapter's rows, so the index keeps describing this list.
     */
    private ArrayList<AMLocation> locations = new ArrayList<AMLocation>();
    private int sideIndexHeight;
    /**
     * Static, so the last touch coordinates are shared by every instance of this activity;
     * displayListItem reads the Y value to pick a row.
     */
    private static float sideIndexX, sideIndexY;
    /**
     * Each entry is {letter, first row, last row} for one starting letter, in sorted order.
     */
    private ArrayList<Object[]> indexList = null;
    private int indexListSize;
    /**
     * From the logs, 1 means the sell-car flow, 2 the buy-car flow, and any other value the main
     * flow; it selects both the search endpoint and what a row click saves.
     */
    private int typeSection;
    /**
     * Created on the thread that builds the activity, so the posted search runnables run on the UI
     * thread and can be cancelled with removeCallbacks.
     */
    private final Handler mHandler = new Handler();


    private final Runnable mLoadLocationsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                loadLocations();
            } catch (JSONException e) {
                LogUtils.e("Getting locations failed", e);
            }
        }
    };

    private final Runnable mLoadLocationsCityRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                loadLocationsCity();
            } catch (JSONException e) {
                LogUtils.e("Getting locations failed", e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_location);

        // A missing extra gives 0, which falls into the main-flow branches.
        typeSection = getIntent().getIntExtra("type_section", 0);

        // The adapter must exist before initUI, which sets its typeface.
        mAdapter = new LocationsListViewAdapter(this, typeSection);
        initUI();

        try {
            loadBigLocations();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mListViewCities.setOnItemClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try {
            // Read now, because the layout has a measured height only after the window is laid
            // out; displayListItem maps touch Y against this value.
            sideIndexHeight = linearLayoutSideIndex.getHeight();
            int sideIndexVisibility = linearLayoutSideIndex.getVisibility();
            linearLayoutSideIndex.removeAllViews();
            // Hidden while its labels are rebuilt, then given back its previous visibility below,
            // so an index hidden by a search stays hidden.
            linearLayoutSideIndex.setVisibility(View.GONE);
            indexList = createSideIndex(locations);
            indexListSize = indexList.size();

            int tmpIndexListSize = indexListSize;
            // Allows one label per 20 pixels; the division is between ints, so a 390 px view gives
            // 19.
            int indexMaxSize = (int) Math.floor(linearLayoutSideIndex.getHeight() / 20);
            // Halves the label count until it fits, e.g. 30 letters with room for 20 gives 15.
            while (tmpIndexListSize > indexMaxSize) {
                tmpIndexListSize = tmpIndexListSize / 2;
            }
            // Step between shown letters, computed in integer division: 30 / 15 = 2, so letters 1,
            // 3, 5 up to 29 are shown. With a height of 0 the count halves down to 0, the step
            // becomes the full size, and only the first letter is shown; an empty index gives a
            // step of 0 and the loop below never runs.
            double delta = indexListSize / Math.max(1, tmpIndexListSize);
            double i = 1;
            while (i <= indexListSize) {
                String tmpLetter = indexList.get((int) i - 1)[0].toString();
                TextView tmpTV = new TextView(this);
                tmpTV.setText(tmpLetter);
                tmpTV.setGravity(Gravity.CENTER);
                tmpTV.setTextSize(20);
                // Weight 1 spreads the shown letters evenly over the whole height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tmpTV.setLayoutParams(params);
                linearLayoutSideIndex.addView(tmpTV);
                i = i + delta;
            }
            linearLayoutSideIndex.setVisibility(sideIndexVisibility);

            // Every touch, not only a tap, repositions the list, so dragging along the index
            // scrolls through the letters.
            linearLayoutSideIndex.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    sideIndexX = event.getX();
                    sideIndexY = event.getY();
                    displayListItem();
                    return true;
                }
            });
        } catch (Exception e) {
            LogUtils.e("Building side index failed", e);
        }
    }

    private void loadBigLocations() throws JSONException {
        JSONObject locationsInJson = AMCache.getInstance(this).getBigLocationsInJson();

        // Cached data wins, and no request is made; offline with no cache, nothing changes.
        if (locationsInJson != null) {
            linearLayoutSideIndex.setVisibility(View.VISIBLE);
            locations = AMLocation.bigLocationsFromJSON(locationsInJson);
            // Parses the JSON a second time, so the adapter gets a list separate from the
            // locations field that createSideIndex later sorts.
            mAdapter.setArray(AMLocation.bigLocationsFromJSON(locationsInJson));
            mListViewCities.setAdapter(mAdapter);
        } else if (Utils.isOnline(this)) {
            AMHTTPClient.getInstance().getBigLocations(this, new OperationCallback<ArrayList<AMLocation>>() {
                @Override
                protected void onStartExecute() {
                }

                @Override
                protected void onCompleted(ArrayList<AMLocation> result) {
                    linearLayoutSideIndex.setVisibility(View.VISIBLE);
                    Log.e("LOADDATA", "onCompleted");
                    locations = result;
                    mAdapter.setArray(result);
                    mListViewCities.setAdapter(mAdapter);
                    // The side index was built at the last focus change, with the old data;
                    // posting to the view queue rebuilds it after this update, but only while the
                    // window has focus, since otherwise the next focus change builds it anyway.
                    linearLayoutSideIndex.post(new Runnable() {
                        @Override
                        public void run() {
                            if (SelectLocationActivity.this.hasWindowFocus()) {
                                SelectLocationActivity.this.onWindowFocusChanged(true);
                            }
                        }
                    });
                }

                @Override
                protected void onError(Exception error) {
                    LogUtils.e("Getting locations failed", error);
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> errors) {
                    Log.e("LOADDATA", "onJsonErrors");
                }
            });
        }
    }

    /**
     * Searches all locations for the typed text; offline it does nothing and the current rows
     * stay.
     */
    private void loadLocations() throws JSONException {
        if (Utils.isOnline(this)) {
            String key = editTextCityName.getText().toString();
            AMHTTPClient.getInstance().getLocations(key, this, new OperationCallback<ArrayList<AMLocation>>() {
                @Override
                protected void onStartExecute() {
                }

                @Override
                protected void onCompleted(ArrayList<AMLocation> result) {
                    // INVISIBLE rather than GONE keeps the index's space in the layout, and the
                    // index no longer matches these rows.
                    linearLayoutSideIndex.setVisibility(View.INVISIBLE);
                    Log.e("LOADDATA", "onCompleted");
                    mAdapter.setArray(result);
                    mListViewCities.setAdapter(mAdapter);
                }

                @Override
                protected void onError(Exception error) {
                    LogUtils.e("Getting locations failed", error);
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> errors) {
                    Log.e("LOADDATA", "onJsonErrors");
                }
            });
        }
    }

    /**
     * Same flow as loadLocations but through the city endpoint, used when typeSection is 1.
     */
    private void loadLocationsCity() throws JSONException {
        if (Utils.isOnline(this)) {
            String key = editTextCityName.getText().toString();
            AMHTTPClient.getInstance().getLocationsCity(key, this, new OperationCallback<ArrayList<AMLocation>>() {
                @Override
                protected void onStartExecute() {
                }

                @Override
                protected void onCompleted(ArrayList<AMLocation> result) {
                    linearLayoutSideIndex.setVisibility(View.INVISIBLE);
                    Log.e("LOADDATA", "onCompleted");
                    mAdapter.setArray(result);
                    mListViewCities.setAdapter(mAdapter);
                }

                @Override
                protected void onError(Exception error) {
                    Log.e("LOADDATA", "onError");
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> errors) {
                    Log.e("LOADDATA", "onJsonErrors");
                }
            });
        }
    }

    /**
     * Sorts the given list in place by name, then scans it once, closing an entry each time the
     * first character changes. For "Abakan", "Anapa", "Barnaul" the scan emits a placeholder at
     * row 0, then {A, 0, 1} at row 2, and the tail adds {B, 2, 2}.
     */
    private ArrayList<Object[]> createSideIndex(ArrayList<AMLocation> locations) {
        ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
        Object[] tmpIndexItem = null;

        int tmpPos = 0;
        String tmpLetter = "";
        String currentLetter;
        String strItem;

        Comparator<AMLocation> locationComparator = new Comparator<AMLocation>() {
            @Override
            public int compare(AMLocation amLocation, AMLocation amLocation2) {
                return amLocation.getName().compareTo(amLocation2.getName());
            }
        };

        Collections.sort(locations, locationComparator);


        for (int j = 0; j < locations.size(); j++) {
            strItem = locations.get(j).getName();
            currentLetter = strItem.substring(0, 1);

            if (!currentLetter.equals(tmpLetter)) {
                // The first row always differs from the initial letter, so the first entry emitted
                // is a placeholder with start and end of -1, removed below.
                tmpIndexItem = new Object[3];
                tmpIndexItem[0] = tmpLetter;     // The symbol
                tmpIndexItem[1] = tmpPos - 1;    // The start position
                tmpIndexItem[2] = j - 1;         // The end position
                tmpLetter = currentLetter;
                // Stored one past the row so that tmpPos - 1 gives the letter's first row.
                tmpPos = j + 1;
                tmpIndexList.add(tmpIndexItem);
            }
        }

        // The scan closes an entry only on a change, so the last letter is closed here with the
        // final row as its end.
        tmpIndexItem = new Object[3];
        tmpIndexItem[0] = tmpLetter;
        tmpIndexItem[1] = tmpPos - 1;
        tmpIndexItem[2] = locations.size()-1;
        tmpIndexList.add(tmpIndexItem);


        // Drops the placeholder; for an empty list the only entry added is the tail one, so the
        // result is empty.
        if (tmpIndexList.size() > 0) {
            tmpIndexList.remove(0);
        }

        return tmpIndexList;
    }


    /**
     * Maps the touch Y first to an index entry and then to a row inside that letter's range. With
     * a 600 px index and 20 entries, each entry gets 30 px; Y = 95 picks entry 3 with its band
     * starting at 90, and for rows 40 to 49 (delta 9, about 3.33 px each) it selects row 40 + 5 /
     * 3.33 = 41.
     */
    public void displayListItem() {
        try {
            double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;
            int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
            int minPosition = (int) (itemPosition * pixelPerIndexItem);

            Object[] indexItem = indexList.get(itemPosition);
            int indexMin = Integer.parseInt(indexItem[1].toString());
            // At least 1, so a letter with a single row does not divide by zero.
            int indexDelta = Math.max(1, Integer.parseInt(indexItem[2].toString()) - indexMin);

            double pixelPerSubitem = pixelPerIndexItem / indexDelta;
            int subitemPosition = (int) (indexMin + (sideIndexY - minPosition) / pixelPerSubitem);

            mListViewCities.setSelection(subitemPosition);

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void initUI() {
        actionBar.setTitle(R.string.city_caption);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        editTextCityName.setTypeface(font);
        editTextCityName.setBackgroundResource(0);
        mAdapter.setTypeface(font);
        // Pressing the keyboard action searches at once instead of waiting for the typing delay,
        // then hides the keyboard; returning false lets the default action handling continue.
        editTextCityName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (typeSection == 1) {
                    Log.e("TYPE", "SELL CAR");
                    mHandler.post(mLoadLocationsCityRunnable);
                } else {
                    mHandler.post(mLoadLocationsRunnable);
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextCityName.getWindowToken(), 0);
                return false;
            }
        });
        editTextCityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("TEXT", "AF");

                // Cancels any pending search so that only the last edit, once typing pauses for
                // 1000 ms, sends a request.
                mHandler.removeCallbacks(mLoadLocationsRunnable);
                mHandler.removeCallbacks(mLoadLocationsCityRunnable);
                // An empty field brings back the full big list, from the cache when present.
                if(editTextCityName.getText().toString().length() == 0){
                    try {
                        loadBigLocations();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else{
                    if (typeSection == 1) {
                        Log.e("TYPE", "SELL CAR");
                        mHandler.postDelayed(mLoadLocationsCityRunnable, 1000);
                    } else {
                        mHandler.postDelayed(mLoadLocationsRunnable, 1000);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (typeSection) {
            case 1:
                Log.e("TYPE", "SELL CAR");
                // load is called on a fresh instance and its result is the draft actually edited
                // and saved.
                AMAddingAdvert addAdvert = new AMAddingAdvert();
                AMAddingAdvert addAdvert1 = (AMAddingAdvert) addAdvert.load(this);
                addAdvert1.setLocation(((LocationsListViewAdapter.Item) mAdapter.getItem(position)).getAMLocation());
                addAdvert1.save(this);
                finish();
                break;
            case 2:
                Log.e("TYPE", "BUY CAR");
                AMSearchAdvert searchAdvert = new AMSearchAdvert();
                AMSearchAdvert searchAdvert1 = (AMSearchAdvert) searchAdvert.load(this);

                // Row 0 is stored as the default location rather than the row's own location.
                if(position == 0){
                    searchAdvert1.setLocation(AMLocation.getDefaultLocation());
                    AMUser.getInstance(this).setLocation(AMLocation.getDefaultLocation());
                }else{
                    AMLocation location = ((LocationsListViewAdapter.Item) mAdapter.getItem(position)).getAMLocation();
                    searchAdvert1.setLocation(location);
                    AMUser.getInstance(this).setLocation(location);
                }
                AMUser.getInstance(this).save();
                searchAdvert1.save(this);
                // Uses the row's location even for row 0; the screen closes from inside this call
                // rather than here.
                getNumberAdsInCity(((LocationsListViewAdapter.Item) mAdapter.getItem(position)).getAMLocation());
                break;
            default:
                Log.e("TYPE", "MAIN");
                AMUser.getInstance(this).setLocation(((LocationsListViewAdapter.Item) mAdapter.getItem(position)).getAMLocation());

                AMSearchAdvert searchAdvertM = new AMSearchAdvert();
                AMSearchAdvert searchAdvertM1 = (AMSearchAdvert) searchAdvertM.load(this);
                searchAdvertM1.setLocation(((LocationsListViewAdapter.Item) mAdapter.getItem(position)).getAMLocation());
                searchAdvertM1.save(this);

                AMAddingAdvert addAdvertM = new AMAddingAdvert();
                AMAddingAdvert addAdvertM1 = (AMAddingAdvert) addAdvertM.load(this);
                // The adding-advert draft gets this location only when it has none yet, so an
                // earlier choice there is kept.
                if (addAdvertM1.getLocation() == null) {
                    addAdvertM1.setLocation(((LocationsListViewAdapter.Item) mAdapter.getItem(position)).getAMLocation());
                    addAdvertM1.save(this);
                }
                finish();
                break;
        }

    }

    /**
     * Offline the screen closes at once; online it closes only when the request succeeds, so on an
     * error it stays open.
     */
    private void getNumberAdsInCity(AMLocation location) {
        if (!Utils.isOnline(this))
            finish();
        else
            AMHTTPClient.getInstance().getNumberAdsInCity(location, true, this,
                    new VoidOperationCallback() {
                        @Override
                        protected void onCompleted(Void result) {
                            finish();
                        }

                        @Override
                        protected void onError(Exception error) {
                            // Log.e rejects a null message
                            Log.e("SELECT_CITIES", String.valueOf(error.getLocalizedMessage()));
                        }

                        @Override
                        protected void onJsonErrors(ArrayList<AMError> errors) {
                            Log.e("SELECT_CITIES", "JSON ERROR");
                        }
                    });
    }

    /**
     * Moves the stored touch point by each scroll step; the distances are the previous position
     * minus the current one, so subtracting them follows the finger, and the list is moved only
     * while both coordinates are non-negative.
     */
    private class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            sideIndexX = sideIndexX - distanceX;
            sideIndexY = sideIndexY - distanceY;

            if (sideIndexX >= 0 && sideIndexY >= 0) {
                displayListItem();
            }
            Log.e("SCROLL", "SCROLL");
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
