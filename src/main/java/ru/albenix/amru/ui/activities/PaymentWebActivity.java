/*
 * Loads a payment page in a WebView and watches its navigation for the payment processing address
 * taken from the app settings. When that address is hit, the status query parameter decides the
 * outcome: "success" finishes with RESULT_CODE_PAYMENT_OK after a two-second delay, and anything
 * else shows a non-cancelable error dialog that finishes on OK. The success flag is shared by both
 * paths, so once an error is reported, a pending delayed success does nothing. Back keys walk the
 * WebView history before leaving.
 */
package ru.albenix.amru.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

@EActivity(R.layout.activity_payment_web)
public class PaymentWebActivity extends BaseActivity {

    /**
     * A public request code and a custom result code for callers' onActivityResult;
     * RESULT_CODE_PAYMENT_OK is used both for a confirmed payment and for the return button.
     */
    public static final int REQUEST_CODE_PAYMENT = 0x100;
    public static final int RESULT_CODE_PAYMENT_OK = 0x101;

    /**
     * Keys of the extras that finishActivityWithSuccess puts into the result intent.
     */
    public static final String ADVERT_ID_RESULT = "advert_id_result";
    public static final String CAR_NAME_RESULT = "car_name_result";
    public static final String SHOW_CERTIFICATE_RESULT = "show_certificate_result";

    @Extra
    String url;
    @Extra
    boolean showButton;

    /**
     * advertId and carName are sent back only when both are non-null, and showCertificate goes
     * back with them.
     */
    @Extra
    String advertId;
    @Extra
    String carName;
    @Extra
    boolean showCertificate;

    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TrafficLightProgressView tlpvProgress;
    @ViewById
    WebView webContent;
    @ViewById
    TextView buttonToUserAdverts;

    /**
     * Starts true and only finishActivityWithError sets it to false; finishActivityWithSuccess
     * checks it when it runs.
     */
    boolean success = true;

    @AfterViews
    protected void afterViews() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (showButton) {
            buttonToUserAdverts.setVisibility(View.VISIBLE);
        } else {
            buttonToUserAdverts.setVisibility(View.GONE);
        }

        ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.shadow_height_small));

        webContent.getSettings().setSupportZoom(true);
        webContent.getSettings().setBuiltInZoomControls(true);
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webContent.getSettings().setLoadWithOverviewMode(true);
        webContent.getSettings().setUseWideViewPort(true);

        webContent.loadUrl(url);
        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A substring test, so any URL that contains the processing address is
                // intercepted, query string included. For example, "<processing
                // address>?status=success&id=7" parses to status=[success] and takes the success
                // path.
                if (url.contains(Registry.registry().getAppSettings().getPaymentProcessingUrl())) {
                    List<String> status;
                    Map<String, List<String>> params = getQueryParams(url);
                    if (params != null) {
                        status = params.get("status");
                    } else {
                        status = null;
                    }

                    // Only the first status value counts. A missing status, an empty list or any
                    // other value such as "fail" goes to the error path.
                    if (status != null && !status.isEmpty() && "success".equals(status.get(0))) {
                        // Success is deferred by 2000 ms on uiExecutor, and the success flag is
                        // read only when the task runs.
                        uiExecutor.executeDelayed(2000L, () -> finishActivityWithSuccess());
                    } else {
                        finishActivityWithError(getString(R.string.error_something_wrong));
                    }
                    // Returning true keeps the WebView from navigating to the processing address
                    // itself.
                    webContent.stopLoading();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The toolbar title follows the title of each loaded page.
                toolbar.setTitle(view.getTitle());

                super.onPageFinished(view, url);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Click(R.id.buttonToUserAdverts)
    protected void returnToUserAdverts() {
        setResult(RESULT_CODE_PAYMENT_OK);
        finish();
    }

    /**
     * Only the ACTION_DOWN of KEYCODE_BACK is consumed. It goes back in the WebView history, or
     * finishes without a result when there is no history; every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (webContent.canGoBack()) {
                            webContent.goBack();
                        } else {
                            finish();
                        }
                        return true;
                }
                break;
            case KeyEvent.ACTION_UP:
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing after an error has been reported. The result intent stays null unless both
     * advertId and carName are set, so callers can receive null data with the OK code.
     */
    final void finishActivityWithSuccess() {
        if (success) {
            Toast.makeText(this, R.string.toast_message_payment_success, Toast.LENGTH_LONG).show();
            Intent intent = null;
            if (advertId != null && carName != null) {
                intent = new Intent();
                intent.putExtra(ADVERT_ID_RESULT, advertId);
                intent.putExtra(CAR_NAME_RESULT, carName);
                intent.putExtra(SHOW_CERTIFICATE_RESULT, showCertificate);
            }
            setResult(RESULT_CODE_PAYMENT_OK, intent);
            finish();
        }
    }

    final void finishActivityWithError(String errorMessage) {
        success = false;
        // Every '+' is removed, escaped because replaceAll takes a regex; for example "a+b"
        // becomes "ab".
        showPaymentErrorDialog(errorMessage.replaceAll("\\+", ""));
    }

    /**
     * The success, error dialog, back key and return button paths all end here, so the window's
     * views, including the WebView, are detached before the activity closes.
     */
    @Override
    public void finish() {
        ViewGroup view = (ViewGroup)getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    private void showPaymentErrorDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(R.string.title_dialog_payment_error)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.action_ok, (dialogInterface, i) -> finish());
        builder.create().show();
    }

    /**
     * Parses the text after the first '?' (and before any second one) into key-to-values lists.
     * For example "x?status=success&status=ok&flag" gives {status:[success, ok], flag:[""]}. A URL
     * with no '?' gives an empty map; null is returned only when UTF-8 decoding throws.
     */
    final Map<String, List<String>> getQueryParams(String url) {
        try {
            Map<String, List<String>> params = new HashMap<String, List<String>>();
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String query = urlParts[1];
                for (String param : query.split("&")) {
                    // A value containing '=' keeps only the part before its next '='; for example
                    // "k=a=b" yields the value "a".
                    String[] pair = param.split("=");
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }
                    List<String> values = params.get(key);
                    if (values == null) {
                        values = new ArrayList<>();
                        params.put(key, values);
                    }
                    values.add(value);
                }
            }
            return params;
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
