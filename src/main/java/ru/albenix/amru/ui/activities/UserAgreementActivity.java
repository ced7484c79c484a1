/*
 * Shows either the user agreement or the advertisement rules, chosen by the type extra, as HTML in
 * a WebView under a toolbar title supplied by the server. After the views are bound, afterViews
 * sets up the toolbar and sends one request through a spice manager that is started in onStart and
 * stopped in onStop. Both request paths show the progress view before sending and hide it when the
 * request finishes. They also share one success handler, which works through the common
 * AgreementResponse type. That handler wraps the content in a local HTML template before loading
 * it.
 */
package ru.albenix.amru.ui.activities;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.octo.android.robospice.SpiceManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.AdvertisementRulesRequest;
import ru.albenix.amru.net.request.UserAgreementRequest;
import ru.albenix.amru.net.response.AdvertisementRulesResponse;
import ru.albenix.amru.net.response.AgreementResponse;
import ru.albenix.amru.net.response.UserAgreementResponse;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.ContextExtKt;

@EActivity(R.layout.activity_user_agreement)
public class UserAgreementActivity extends AppCompatActivity {

    /**
     * Selects which request doRequest sends.
     */
    public enum UserAgreementTypes {
        USER_AGREEMENT, ADVERTISEMENT_RULES
    }

    /**
     * Marker in the local template where the server content is inserted.
     */
    private static final String CONTENT_PLACEHOLDER = "REPLACE_THIS";

    /**
     * Used when the starting intent supplies no type extra.
     */
    @Extra
    UserAgreementTypes type = UserAgreementTypes.USER_AGREEMENT;

    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    Toolbar toolbar;
    @ViewById
    WebView webContent;
    @ViewById
    TrafficLightProgressView tlpvProgress;

    private ActionBar actionBar;

    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (spiceManager != null && spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Makes the toolbar's up arrow behave like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @AfterViews
    protected void afterViews() {
        // Handle appBarLayout shadow
        ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.shadow_height_small));

        // Setup actionBar
        setSupportActionBar(toolbar);
        // Stored so the success handler can later set the title; it is only available after
        // setSupportActionBar.
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_toolbar_back);

        // Called last, because the request callbacks use the progress view, WebView and action bar
        // that are prepared above.
        doRequest();
    }

    private void doRequest() {
        switch (type) {
            case USER_AGREEMENT:
                executeUserAgreementRequest();
                break;
            case ADVERTISEMENT_RULES:
                executeAdvertisementRulesRequest();
                break;
        }
    }

    private void executeUserAgreementRequest() {
        tlpvProgress.setVisibility(View.VISIBLE);
        spiceManager.execute(new UserAgreementRequest(),
            new MessageRequestListener<UserAgreementResponse>(this) {
                @Override
                public void onRequestSuccess(UserAgreementResponse result) {
                    super.onRequestSuccess(result);
                    onRequestCompletedSuccessfully(result);
                }

                @Override
                public void onRequestFinish() {
                    super.onRequestFinish();
                    // Hides the progress view that executeUserAgreementRequest showed before
                    // sending.
                    tlpvProgress.setVisibility(View.GONE);
                }
            });
    }

    private void executeAdvertisementRulesRequest() {
        tlpvProgress.setVisibility(View.VISIBLE);
        // Mirrors executeUserAgreementRequest, differing only in the request and response types.
        spiceManager.execute(new AdvertisementRulesRequest(),
                new MessageRequestListener<AdvertisementRulesResponse>(this) {
                    @Override
                    public void onRequestSuccess(AdvertisementRulesResponse result) {
                        super.onRequestSuccess(result);
                        onRequestCompletedSuccessfully(result);
                    }

                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                        tlpvProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Accepts either response through their shared AgreementResponse type. When isResult is false,
     * nothing changes, so the title and page stay as they were.
     */
    private void onRequestCompletedSuccessfully(AgreementResponse result) {
        if (result.isResult()) {
            actionBar.setTitle(result.getTitle());

            String mime = "text/html";
            String encoding = "utf-8";

            // With a null base URL, the page is loaded from the given string rather than fetched
            // from a URL.
            webContent.loadDataWithBaseURL(null, getAdviceHtml(result.getContent()), mime, encoding, null);
        }
    }

    private String getAdviceHtml(String content) {
        // Every occurrence of the marker is replaced. For example, a template
        // "<body>REPLACE_THIS</body>" with content "<p>Hi</p>" becomes "<body><p>Hi</p></body>".
        return ContextExtKt.readWebTemplateFile(this, "advice.html").replace(CONTENT_PLACEHOLDER, content);
    }
}
