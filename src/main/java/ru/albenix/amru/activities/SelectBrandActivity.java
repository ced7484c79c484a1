/*
 * Lets the user pick a car brand for one of four flows chosen by the type_section extra, each
 * backed by its own advert class restored with load. Brands come from the cached JSON when
 * present, otherwise from AMHTTPClient, and fill BrandsListViewAdapter; a tab image switches the
 * list between popular and all brands. An alphabetical side index is rebuilt in
 * onWindowFocusChanged from the sorted brand list and scrolls the list on touch. Tapping a brand
 * writes it into the advert, clears fields tied to the old brand, saves and finishes.
 */
package ru.albenix.amru.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import ru.albenix.amru.adapters.BrandsListViewAdapter;
import ru.albenix.amru.cache.AMCache;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.AMAdvert;
import ru.albenix.amru.models.advert.AMSearchAdvert;
import ru.albenix.amru.models.advert.AMSearchCatalog;
import ru.albenix.amru.models.advert.AMSearchReview;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.model.AMBrand;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;

public class SelectBrandActivity extends AMBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Constructed with typeSection in onCreate. The tab handler shows that setArray's flag selects
     * popular brands (true) or the full list (false).
     */
    private BrandsListViewAdapter mAdapter;

    @InjectView(R.id.list_brands)
    private ListView mListViewBrands;

    @InjectView(R.id.image_tab_brands_select)
    private ImageView mImageViewTabBrandsSelected;


    private AMAdvert advert;


    /**
     * Starts empty so the tab toggle and side index can run before loading. It is replaced by the
     * cached or downloaded list, and createSideIndex sorts it in place.
     */
    private ArrayList<AMBrand> brands = new ArrayList<AMBrand>();

    /**
     * Only 1 to 4 are handled, mapping to AMAddingAdvert, AMSearchAdvert, AMSearchReview and
     * AMSearchCatalog. With any other value, advert is still null when load is called on it.
     */
    private int typeSection;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brand);
        typeSection = this.getIntent().getIntExtra("type_section", 0);
        switch (typeSection){
            case 1:
                advert = new AMAddingAdvert();
                mAdapter = new BrandsListViewAdapter(this, typeSection);
                break;
            case 2:
                advert = new AMSearchAdvert();
                mAdapter = new BrandsListViewAdapter(this, typeSection);
                break;
            case 3:
                advert = new AMSearchReview();
                mAdapter = new BrandsListViewAdapter(this, typeSection);
                break;
            case 4:
                advert = new AMSearchCatalog();
                mAdapter = new BrandsListViewAdapter(this, typeSection);
                break;
        }

        // load returns the saved state for this advert type, which replaces the fresh instance.
        // onItemClick then edits and saves that state.
        advert = advert.load(this);
        initUI();

        try {
            // A JSON parse error from the cache is only printed, and the list is then left without
            // an adapter.
            loadBrands();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mListViewBrands.setOnItemClickListener(this);
        mImageViewTabBrandsSelected.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    int imgWidth = mImageViewTabBrandsSelected.getWidth();
                    int imgHeight = mImageViewTabBrandsSelected.getHeight();
                    // A press in the left half of the tab image shows popular brands; a press
                    // anywhere else shows all brands. The list is refreshed only once brands are
                    // loaded, and returning false lets the touch continue to other handlers.
                    if (x > 0 && x < imgWidth / 2 && y > 0 && y < imgHeight) {
                        mImageViewTabBrandsSelected.setImageDrawable(getResources().getDrawable(R.drawable.tab_mark_popular));
                        if (brands.size() > 0)
                            mAdapter.setArray(brands, true);
                    } else {
                        mImageViewTabBrandsSelected.setImageDrawable(getResources().getDrawable(R.drawable.tab_mark_all));
                        if (brands.size() > 0)
                            mAdapter.setArray(brands, false);
                    }
                }

                return false;
            }
        });
    }

    private void loadBrands() throws JSONException {

        JSONObject brandsInJson = AMCache.getInstance(this).getBrandsInJson();
        // Cached JSON is used synchronously, and the network is asked only when the cache has
        // nothing.
        if (brandsInJson != null) {
            brands = AMBrand.brandsFromJSON(brandsInJson);
            mAdapter.setArray(brands, true);
            mListViewBrands.setAdapter(mAdapter);
        } else {
            AMHTTPClient.getInstance().getBrands(this, new OperationCallback<ArrayList<AMBrand>>() {
                @Override
                protected void onStartExecute() {

                }

                @Override
                protected void onCompleted(ArrayList<AMBrand> result) {
                    Log.e("LOADDATA", "onCompleted");
                    brands = result;
                    mAdapter.setArray(brands, true);

                    mListViewBrands.setAdapter(mAdapter);
                    // The side index may have been built from the empty list already.
                    onWindowFocusChanged(hasWindowFocus());
                }

                @Override
                protected void onError(Exception error) {
                    // Both failure paths only log, leaving the list empty and the side index
                    // blank.
                    Log.e("LOADDATA", "onError");
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> errors) {
                    Log.e("LOADDATA", "onJsonErrors");
                }
            });
        }
    }

    private int sideIndexHeight;
    private ArrayList<Object[]> indexList = null;
    /**
     * Static, so the last touch position is shared by all instances of this activity.
     * displayListItem reads only the Y value.
     */
    private static float sideIndexX;
    private static float sideIndexY;
    /**
     * Count of all index entries. displayListItem maps touch height over this count, even when
     * fewer labels are drawn.
     */
    private int indexListSize;

    /**
     * Rebuilds the side index on every focus change, reading the index layout's measured height,
     * which is zero before layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            LinearLayout sideIndex = (LinearLayout)findViewById(R.id.side_index);
            sideIndexHeight = sideIndex.getHeight();
            sideIndex.removeAllViews();
            indexList = createSideIndex(brands);
            indexListSize = indexList.size();
            // One label fits per 20 pixels of height. The entry count is halved until it fits, and
            // delta is the integer step between shown entries. With 26 letters and a 400-pixel
            // index: max 20, 26 halves to 13, delta 26/13 = 2, and the loop draws entries at
            // positions 0, 2, ..., 24, that is 13 labels.
            int indexMaxSize = (int)Math.floor(sideIndex.getHeight()/20);
            int tmpIndexListSize = indexListSize;
            while (tmpIndexListSize>indexMaxSize){
                tmpIndexListSize = tmpIndexListSize/2;
            }
            // With no brands or a zero height, this integer division throws. The catch then ends
            // the method, and the index stays empty after removeAllViews.
            double delta = indexListSize/tmpIndexListSize;
            for(double i=1; i<=indexListSize; i=i+delta){
                String tmpLetter = indexList.get((int)i-1)[0].toString();
                TextView tmpTV = new TextView(this);
                tmpTV.setText(tmpLetter);
                tmpTV.setGravity(Gravity.CENTER);
                tmpTV.setTextSize(20);
                // Equal weights spread the labels evenly over the full height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
                tmpTV.setLayoutParams(params);
                sideIndex.addView(tmpTV);
            }

            sideIndex.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    sideIndexX = event.getX();
                    sideIndexY = event.getY();
                    displayListItem();
                    // Every touch event, moves included, scrolls the list, and returning true
                    // keeps the gesture on the index.
                    return true;
                }
            });
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    /**
     * Sorts the brands in place by name with case-sensitive compareTo. Returns one entry per first
     * character, holding {letter, first position, last position}.
     */
    private ArrayList<Object[]> createSideIndex(ArrayList<AMBrand> brands) {
        ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
        String tmpLetter = "";
        int tmpPos = 0;
        Comparator<AMBrand> brandComparator = new Comparator<AMBrand>() {
            @Override
            public int compare(AMBrand amBrand1, AMBrand amBrand2) {
                return amBrand1.getName().compareTo(amBrand2.getName());
            }
        };
        Collections.sort(brands, brandComparator);
        for(int j=0; j<brands.size(); j++) {
            // Each name must be non-empty, as its first character is taken.
            String strItem = brands.get(j).getName();
            String currentLetter = strItem.substring(0, 1);
            // An entry is added only when the first letter changes, closing the run of the
            // previous letter. The first change emits a placeholder for the empty start letter,
            // removed at the end. Names Audi, BMW, Buick give placeholder {"", -1, -1}, then {A,
            // 0, 0}, and after the loop {B, 1, 2}.
            if (!currentLetter.equals(tmpLetter)) {
                Object[] tmpIndexItem = new Object[3];
                tmpIndexItem[0] = tmpLetter;
                tmpIndexItem[1] = tmpPos-1;
                tmpIndexItem[2] = j-1;
                tmpLetter = currentLetter;
                tmpPos = j+1;
                tmpIndexList.add(tmpIndexItem);
            }
        }
        // Closes the last letter's run at the end of the list.
        Object[] tmpIndexItem = new Object[3];
        tmpIndexItem[0] = tmpLetter;
        tmpIndexItem[1] = tmpPos-1;
        tmpIndexItem[2] = brands.size()-1;
        tmpIndexList.add(tmpIndexItem);

        // Drops the leading placeholder. With an empty brand list, this leaves an empty index.
        if (tmpIndexList.size()>0)
            tmpIndexList.remove(0);
        return tmpIndexList;
    }

    //Scroll the list to the item matching the touched position on the side index
    public void displayListItem() {
        try {
            // Maps a touch height to an entry, then proportionally to a brand within that letter's
            // range. Height 520 with 26 entries gives 20 pixels each. A touch at y=45 picks entry
            // 2, which starts at 40; if that entry spans positions 5 to 9, the delta is 4, each
            // brand gets 5 pixels, and the list scrolls to 5 + 5/5 = 6.
            double pixelPerIndexItem = (double)sideIndexHeight/indexListSize;
            int itemPosition = (int)(sideIndexY/pixelPerIndexItem);
            int minPosition = (int)(itemPosition*pixelPerIndexItem);
            Object[] indexItem;
            indexItem = indexList.get(itemPosition);
            int indexMin = Integer.parseInt(indexItem[1].toString());
            // At least 1, so the per-brand pixel size stays finite when a letter has a single
            // brand.
            int indexDelta = Math.max(1, Integer.parseInt(indexItem[2].toString()) - indexMin);
            double pixelPerSubitem = pixelPerIndexItem/indexDelta;
            int subitemPosition = (int)(indexMin + (sideIndexY-minPosition)/pixelPerSubitem);

            mListViewBrands.setSelection(subitemPosition);
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    private void initUI() {
        actionBar.setTitle(R.string.select_brand_action_bar_caption);

        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

    }

    /**
     * Every branch ends in finish, so any tap closes the screen. Except for row 0 in flow 2, the
     * advert is saved only when the brand changes or was unset, so tapping the current brand
     * leaves the saved state as is.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (typeSection){
            case 1:
                // In flow 1 a different brand replaces the whole advert with a fresh
                // AMAddingAdvert holding only the new brand, discarding every other field.
                AMBrand amBrandSell = ((BrandsListViewAdapter.Item) mAdapter.getItem(position)).getAMBrand();
                if (advert.getBrand() != null) {
                    if (advert.getBrand().getId() != amBrandSell.getId()) {
                        advert = new AMAddingAdvert();
                        advert.setBrand(amBrandSell);
                        advert.save(this);
                    }
                } else {
                    advert.setBrand(amBrandSell);
                    advert.save(this);
                }
                break;
            case 2:
                // Row 0 in flow 2 clears brand, model, bodies and transmissions and saves.
                if (position == 0) {
                    advert.setBrand(null);
                    advert.setModel(null);
                    advert.setBodies(null);
                    advert.setTransmissions(null);
                    advert.save(this);
                } else {
                    AMBrand amBrandBuy = ((BrandsListViewAdapter.Item) mAdapter.getItem(position)).getAMBrand();
                    if (advert.getBrand() != null) {
                        // A different brand clears model and transmissions, while bodies are kept.
                        if (advert.getBrand().getId() != amBrandBuy.getId()) {
                            advert.setBrand(amBrandBuy);
                            advert.setModel(null);
                            advert.setTransmissions(null);
                            advert.save(this);
                        }
                    } else {
                        advert.setBrand(amBrandBuy);
                        advert.save(this);
                    }
                }
                break;
            case 3:
                AMBrand amBrandReviews = ((BrandsListViewAdapter.Item) mAdapter.getItem(position)).getAMBrand();
                if (advert.getBrand() != null) {
                    // Flow 3 clears model and body on a brand change.
                    if (advert.getBrand().getId() != amBrandReviews.getId()) {
                        advert.setBrand(amBrandReviews);
                        advert.setModel(null);
                        advert.setBody(null);
                        advert.save(this);
                    }
                } else {
                    advert.setBrand(amBrandReviews);
                    advert.save(this);
                }
                break;
            case 4:
                AMBrand amBrandCatalog = ((BrandsListViewAdapter.Item) mAdapter.getItem(position)).getAMBrand();
                if (advert.getBrand() != null) {
                    // Flow 4 clears only the model on a brand change.
                    if (advert.getBrand().getId() != amBrandCatalog.getId()) {
                        advert.setBrand(amBrandCatalog);
                        advert.setModel(null);
                        advert.save(this);
                    }
                } else {
                    advert.setBrand(amBrandCatalog);
                    advert.save(this);
                }
                break;
        }

        finish();
    }

}
