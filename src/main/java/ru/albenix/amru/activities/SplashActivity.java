/*
 * Splash screen that opens MainActivity after a delay while, in the background, it may detect the
 * user's city and request the ad and review counts. Request callbacks record their outcome in the
 * boolean flags. checkIfLoadingFinished posts the delayed switch only once every flag is set and
 * the screen is resumed. initLocation also posts the switch directly on several paths. onResume
 * and onPause both drop any pending switch, so leaving the screen cancels navigation and coming
 * back restarts the whole sequence.
 */
package ru.albenix.amru.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import ru.albenix.amru.R;
import ru.albenix.amru.classes.AMLocationDetector;
import ru.albenix.amru.models.advert.search.AMSearchReviewsContainer;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.location.AMLocation;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.OperationCallback;
import ru.albenix.amru.network.callback.VoidOperationCallback;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class SplashActivity extends AMBaseActivity {
    /**
     * Milliseconds between a post and the switch to MainActivity, counted separately from each
     * post.
     */
    private final static int SPLASH_SCREEN_DELAY = 2000;

    /**
     * Built with no arguments, the Handler binds to the looper of the thread that creates the
     * activity, so the runnable runs on the UI thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mainActivityRunnable = new Runnable() {
        @Override
        public void run() {
            final Intent homeActivityIntent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(homeActivityIntent);
            SplashActivity.this.finish();
        }
    };

    private boolean isAdsCountLoaded;
    private boolean isReviewsCountLoaded;
    private boolean isDeterminingLocationFinished;
    private boolean hasDataLoadingFailed;
    /**
     * Callbacks can arrive while the activity is paused; this flag keeps them from posting a
     * switch after onPause has cleared the queue.
     */
    private boolean isScreenResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.start(this);
        setContentView(R.layout.activity_splash);

        if (!Utils.hasHoneycomb()) {
            Utils.fixBackgroundRepeat(findViewById(R.id.rootView));
        }

        checkForUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isScreenResumed = true;
        // Dropping any earlier post first keeps posts from a previous resume from stacking up with
        // the new ones.
        mHandler.removeCallbacks(mainActivityRunnable);

        initLocation();
        getAllReviewsCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isScreenResumed = false;
        mHandler.removeCallbacks(mainActivityRunnable);
    }

    private void initLocation() {
        final String localityName = AMUser.getInstance(this).getLocation().getName();
        LogUtils.d(getClass(), "Location " + localityName);
        // A saved locality skips detection and posts the switch immediately; in that branch the
        // ads count is never requested, so isAdsCountLoaded stays false and checkIfLoadingFinished
        // never posts.
        if (TextUtils.isEmpty(localityName)) {
            final AMLocationDetector detector = new AMLocationDetector();
            boolean isTryingToDetect = detector.getLocation(getApplicationContext(), new AMLocationDetector.LocationResult() {
                @Override
                public void gotLocation(Location location) {
                    LogUtils.d(getClass(), "Location result " + location);
                    if (location != null) {
                        // The detected location is stored on the user and saved, so a later start
                        // that finds a non-empty name takes the else branch.
                        final AMLocation detectedLocation = detector.findLocation(getApplicationContext(), location);
                        AMUser.getInstance(SplashActivity.this).setLocation(detectedLocation);
                        AMUser.getInstance(SplashActivity.this).save();

                        getNumberAdsInCity(detectedLocation);
                    } else {
                        getNumberAdsInCity(null);
                    }

                    // The timer is posted here while the screen is resumed, whatever the count
                    // requests do; checkIfLoadingFinished may post the same runnable again.
                    isDeterminingLocationFinished = true;
                    if (isScreenResumed) {
                        mHandler.postDelayed(mainActivityRunnable, SPLASH_SCREEN_DELAY);
                    }
                }
            });
            // A false return means detection did not start and gotLocation will not be called; the
            // count is requested without a location and the switch is posted here.
            // isDeterminingLocationFinished stays false, so checkIfLoadingFinished cannot post on
            // this path.
            if (!isTryingToDetect) {
                getNumberAdsInCity(null);
                mHandler.postDelayed(mainActivityRunnable, SPLASH_SCREEN_DELAY);
            }
        } else {
            mHandler.postDelayed(mainActivityRunnable, SPLASH_SCREEN_DELAY);
        }
    }

    private void checkForUpdates() {
    }

    private void getNumberAdsInCity(AMLocation location) {
        // Offline, no request is made and isAdsCountLoaded stays false, so navigation relies only
        // on the posts made in initLocation.
        if (Utils.isOnline(this)) {
            AMHTTPClient.getInstance().getNumberAdsInCity(location, false, this, new VoidOperationCallback() {
                @Override
                protected void onStartExecute() {
                }

                @Override
                protected void onCompleted(Void result) {
                    isAdsCountLoaded = true;
                    checkIfLoadingFinished();
                }

                @Override
                protected void onError(Exception error) {
                    // A failed request still counts as loaded, so an error never blocks
                    // checkIfLoadingFinished; the failure is only recorded in
                    // hasDataLoadingFailed.
                    isAdsCountLoaded = true;
                    hasDataLoadingFailed = true;
                    checkIfLoadingFinished();
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> errors) {
                    isAdsCountLoaded = true;
                    hasDataLoadingFailed = true;
                    checkIfLoadingFinished();
                }
            });
        }
    }

    private void getAllReviewsCount() {
        if (Utils.isOnline(this)) {
            // The returned container is not used here; only the arrival of a callback matters, and
            // it sets isReviewsCountLoaded.
            AMHTTPClient.getInstance().getReviews(0, null, true, this, new OperationCallback<AMSearchReviewsContainer>() {
                @Override
                protected void onStartExecute() {
                }

                @Override
                protected void onCompleted(AMSearchReviewsContainer reviews) {
                    isReviewsCountLoaded = true;
                    checkIfLoadingFinished();
                }

                @Override
                protected void onError(Exception error) {
                    isReviewsCountLoaded = true;
                    hasDataLoadingFailed = true;
                    checkIfLoadingFinished();
                }

                @Override
                protected void onJsonErrors(ArrayList<AMError> errors) {
                    isReviewsCountLoaded = true;
                    hasDataLoadingFailed = true;
                    checkIfLoadingFinished();
                }
            });
        }
    }

    private void checkIfLoadingFinished() {
        LogUtils.d(getClass(), "Check splash " + isAdsCountLoaded + " | " + isReviewsCountLoaded + " | " + isDeterminingLocationFinished);
        // Every callback calls this, so only the last of the three to arrive posts. For example,
        // with reviews loaded, the ads request failed, location done and the screen resumed, all
        // four conditions hold and the switch is posted.
        if (isScreenResumed && isAdsCountLoaded && isReviewsCountLoaded && isDeterminingLocationFinished) {
            mHandler.postDelayed(mainActivityRunnable, SPLASH_SCREEN_DELAY);
        }
    }

}
