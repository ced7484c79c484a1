/*
 * Acts as the main menu screen. It shows the user's email, the current city, and counts of adverts
 * and reviews on the Buy and Comments buttons, and it opens the other sections. Each onResume
 * shows the stored counts at once and syncs the saved location into the advert search and advert
 * draft. From the second resume on, it also requests fresh counts from the server. Two loading
 * flags share one rotating icon, which hides only when both requests have ended. isClickHandling
 * blocks further taps from the first handled click until the next onResume.
 */
package ru.albenix.amru.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.view.Menu;
import android.view.MenuItem;

import java.text.NumberFormat;
import java.util.ArrayList;

import net.hockeyapp.android.CrashManager;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.adapters.ListType;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.models.advert.AMSearchAdvert;
import ru.albenix.amru.models.advert.AMSearchCatalog;
import ru.albenix.amru.models.advert.AMSearchReview;
import ru.albenix.amru.models.advert.search.AMSearchReviewsContainer;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.location.AMLocation;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.network.callback.VoidOperationCallback;
import ru.albenix.amru.utils.AMAdditionalInfo;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

/**
 * Активити для главного экрана
 *
 */
public class MainActivity extends AMBaseActivity implements View.OnClickListener {
    /**
     * Passed to CrashManager.register in checkForCrashes.
     */
    public final String HOCKEY_APP_ID = "YOUR_HOCKEYAPP_APP_ID"; // идентификатор приложения.

    public static final String EXTRA_IS_DATA_LOADED = "extra_is_data_loaded";

    // UI элементы на форме
    @InjectView(R.id.text_user_email) private TextView textViewUserEmail;
    @InjectView(R.id.text_city_name) private TextView textViewCityName;
    @InjectView(R.id.ButtonSell) private Button buttonSell;
    @InjectView(R.id.ButtonBuy) private Button buttonBuy;
    @InjectView(R.id.ButtonComments) private Button buttonComments;
    @InjectView(R.id.ButtonCatalog) private Button buttonCatalog;
    @InjectView(R.id.image_rotate)private ImageView imageLoading;
    @InjectView(R.id.layout_for_location) private LinearLayout linearLayoutForLocation;

    // Константы и переменные
    private NumberFormat mNumberFormat;
    /**
     * Each flag is set when its request starts and cleared on any outcome. hideLoadingProgress
     * checks both, so the icon keeps spinning while either count is still loading.
     */
    private boolean isAdsCountLoading;
    private boolean isReviewsCountLoading;
    private AMSearchAdvert searchAdvert;
    private AMAddingAdvert addingAdvert;
    private Animation mRotateAnimation;
    /**
     * The first onResume skips the network count requests and handles shouldShowErrorDialog
     * instead. Every later resume fetches the counts.
     */
    private boolean isFirstLaunch = true;
    private boolean shouldShowErrorDialog = false;
    /**
     * Set by the first handled click and cleared only in onResume. A second tap before another
     * screen opens is therefore dropped.
     */
    private boolean isClickHandling = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initUI();

        linearLayoutForLocation.setOnClickListener(this);
        buttonSell.setOnClickListener(this);
        buttonBuy.setOnClickListener(this);
        buttonComments.setOnClickListener(this);
        buttonCatalog.setOnClickListener(this);

        // A rotation animation of 1000 ms for the loading icon.
        mRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setRepeatMode(Animation.INFINITE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // When a user is logged in, the login item is relabelled as logout. onResume invalidates
        // the menu, so this label follows the current user after returning from LoginActivity.
        if (AMUser.getInstance(this).isLoggedIn()) menu.findItem(R.id.menu_main_action_login).setTitle(R.string.menu_main_logout);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_main_action_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.menu_main_action_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.menu_main_action_login:
                // Logging out hides the email and invalidates the menu, so it is built again from
                // menu_main and the item shows its inflated title. When not logged in, the item
                // opens LoginActivity instead.
                if (AMUser.getInstance(this).isLoggedIn()) {
                    AMUser.getInstance(this).logout();
                    textViewUserEmail.setVisibility(View.INVISIBLE);
                    supportInvalidateOptionsMenu();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
        // Every selection, handled or not, still goes through the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Инициализация интерфейса
     */
    private void initUI() {
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setTitle(R.string.main_action_bar_caption);

        linearLayoutForLocation.setOnClickListener(this);
        buttonSell.setOnClickListener(this);
        buttonBuy.setOnClickListener(this);
        buttonComments.setOnClickListener(this);
        buttonCatalog.setOnClickListener(this);

        mRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setRepeatMode(Animation.INFINITE);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        textViewCityName.setTypeface(font);

        mNumberFormat = Utils.getNumberFormatter();
    }

    @Override
    public void onClick(View view) {
        // Drops taps while a previous click is being handled; see isClickHandling.
        if (isClickHandling)
            return;

        isClickHandling = true;
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_for_location:
                intent = new Intent(this, SelectLocationActivity.class);
                // The location picker is opened with type_section 0.
                intent.putExtra("type_section", 0);
                startActivity(intent);
                break;
            case R.id.ButtonSell:
                intent = new Intent(this, SellActivity2.class);
                startActivity(intent);
                break;
            case R.id.ButtonBuy:
                intent = new Intent(this, BuyActivity.class);
                startActivity(intent);
                break;
            case R.id.ButtonComments:
                intent = new Intent(this, ReviewsActivity.class);
                startActivity(intent);
                break;
            case R.id.ButtonCatalog:
                intent = new Intent(this, CatalogModelsBrandsList.class);
                // The catalog list is opened with the brand list type.
                intent.putExtra("extra_type", ListType.BRAND);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume(); supportInvalidateOptionsMenu();
        // Hides the icon left from any earlier load, and re-enables clicks now that the user is
        // back on this screen.
        imageLoading.setVisibility(View.INVISIBLE);
        isClickHandling = false;

        // Shows the counts stored earlier, before any network refresh.
        updateAdsInCityCount();
        updateReviewsCount();

        String email = AMUser.getInstance(this).getEmail();
        // The email is shown only for a logged-in user with a non-empty email. Otherwise the view
        // keeps its previous visibility.
        if (AMUser.getInstance(this).isLoggedIn() && !TextUtils.isEmpty(email)) {
            textViewUserEmail.setVisibility(View.VISIBLE);
            textViewUserEmail.setText(email);
        }

        // load returns the stored object, which replaces the fresh instance. The fresh instance
        // only serves as the receiver of the call.
        searchAdvert = new AMSearchAdvert();
        searchAdvert = (AMSearchAdvert) searchAdvert.load(MainActivity.this);

        addingAdvert = new AMAddingAdvert();
        addingAdvert = (AMAddingAdvert) addingAdvert.load(MainActivity.this);

        // A newly built review search and a newly built catalog search are saved on every resume.
        AMSearchReview searchReview = new AMSearchReview();
        searchReview.save(MainActivity.this);

        AMSearchCatalog searchCatalog = new AMSearchCatalog();
        searchCatalog.save(MainActivity.this);

        // getName is called without a null check, so getLocation must return a location object.
        final AMLocation location = AMUser.getInstance(this).getLocation();
        LogUtils.d(getClass(), "Location " + location.getName());

        String name = location.getName();
        // With a named city, the advert search always takes the current location. The advert draft
        // takes it only if it has none yet, so a location already chosen for a new advert is kept.
        if (!TextUtils.isEmpty(name)) {
            textViewCityName.setText(name);

            searchAdvert.setLocation(location);
            searchAdvert.save(MainActivity.this);

            if (addingAdvert.getLocation() == null) {
                addingAdvert.setLocation(location);
                addingAdvert.save(MainActivity.this);
            }

            hideLoadingProgress();
        } else {
            // With no city name, the label reads "all cities" and neither saved advert is given a
            // location.
            textViewCityName.setText(R.string.all_cities);
        }

        // Only resumes after the first one refresh the counts from the server, with the current
        // location.
        if (!isFirstLaunch) {
            getNumberAdsInCity(location);
            getAllReviewsCount();
        } else {
            isFirstLaunch = false;
            if (shouldShowErrorDialog) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton(R.string.ok_button, null)
                        .setNegativeButton(R.string.load_failed_retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The retry button calls onResume directly. isFirstLaunch is
                                // already false by then, so the retry runs the network count
                                // requests.
                                MainActivity.this.onResume();
                            }
                        })
                        .setMessage(R.string.load_failed_message)
                        .setTitle(R.string.error_dialog_caption);

                AlertDialog alert = builder.create();
                alert.show();
                shouldShowErrorDialog = false;
            }
        }
    }

    /**
     * Подключение к чекеру ошибок
     */
    private void checkForCrashes() {
        CrashManager.register(this, HOCKEY_APP_ID);
    }

    /**
     * Offline, no request is sent and the icon is left as it is. When online, the icon is shown
     * before the call, and each outcome clears isAdsCountLoading before trying to hide it.
     */
    private void getNumberAdsInCity(AMLocation location) {
        if (Utils.isOnline(this)) {
            showLoadingProgress();
            AMHTTPClient.getInstance().getNumberAdsInCity(location, false, this, new VoidOperationCallback() {
                @Override
                protected void onStartExecute() {
                    isAdsCountLoading = true;
                }

                @Override
                protected void onCompleted(Void result) {
                    isAdsCountLoading = false;
                    // The button label is updated by reading the count again through
                    // AMAdditionalInfo.
                    updateAdsInCityCount();
                    hideLoadingProgress();
                }

                @Override
                protected void onError(Exception error) {
                    isAdsCountLoading = false;
                    hideLoadingProgress();
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> errors) {
                    isAdsCountLoading = false;
                    hideLoadingProgress();
                }
            });
        }
    }

    private void getAllReviewsCount() {
        if (Utils.isOnline(this)) {
            showLoadingProgress();
            // The result object is not read here. The button label comes from AMAdditionalInfo
            // through updateReviewsCount.
            AMHTTPClient.getInstance().getReviews(0, null, true, this, new OperationCallback<AMSearchReviewsContainer>() {
                @Override
                protected void onStartExecute() {
                    isReviewsCountLoading = true;
                }

                @Override
                protected void onCompleted(AMSearchReviewsContainer result) {
                    isReviewsCountLoading = false;
                    updateReviewsCount();
                    hideLoadingProgress();
                }

                @Override
                protected void onError(Exception error) {
                    isReviewsCountLoading = false;
                    hideLoadingProgress();
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> errors) {
                    isReviewsCountLoading = false;
                    hideLoadingProgress();
                }
            });
        }
    }

    /**
     * A count of 0 leaves the button text unchanged. Any other count replaces the whole Buy label
     * with the formatted number in parentheses.
     */
    private void updateAdsInCityCount() {
        int countAdverts = new AMAdditionalInfo(this).getAllAdsInCity();
        if (countAdverts != 0) {
            buttonBuy.setText(String.format("(%s)", mNumberFormat.format(countAdverts)));
        }
    }

    /**
     * Like updateAdsInCityCount, but for the Comments button: a count of 0 keeps the current text.
     */
    private void updateReviewsCount() {
        int countReviews = new AMAdditionalInfo(this).getAllReviewsCount();
        if (countReviews != 0) {
            buttonComments.setText(String.format("(%s)", mNumberFormat.format(countReviews)));
        }
    }

    private void showLoadingProgress() {
        imageLoading.setVisibility(View.VISIBLE);
        // The icon is made visible before the animation starts, so the rotation can be seen.
        imageLoading.startAnimation(mRotateAnimation);
    }

    private void hideLoadingProgress() {
        // Example: if the ads request finishes while the reviews request is still loading,
        // isReviewsCountLoading is still true and the icon keeps spinning. It stops only when the
        // second request ends.
        if (!isAdsCountLoading && !isReviewsCountLoading) {
            imageLoading.clearAnimation();
            imageLoading.setVisibility(View.INVISIBLE);
        }
    }
}
