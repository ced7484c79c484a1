/*
 * Shows one advice from a list in a WebView, loading a local HTML template with the advice body
 * inserted into it. Any agreement link in the body is taken out of the HTML and offered as a
 * separate TextView instead. Tapping it opens an email dialog, whose result arrives under request
 * code 102 and sends the agreement to the server. Links tapped in the page open inside the app if
 * the URL contains "journal" and go to an ACTION_VIEW intent otherwise. After each page load, a
 * "next advice" row appears if the list has a later item, and tapping it pushes a new fragment for
 * the next index.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.PlanItem;
import ru.albenix.amru.ui.dialog.EmailDialog;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.utils.ContextExtKt;
import ru.albenix.amru.utils.ProgressWebViewClient;
import ru.albenix.amru.utils.analytics.AnalyticsAdvice;

@EFragment
public class AdviceFragment extends BaseAdviceFragment {

    /**
     * Used with AGREEMENT_HREF_TAG to cut the first agreement link out of the content; the opening
     * tag must match the advice content character for character.
     */
    private static final String A_END_TAG = "</a>";
    private static final String AGREEMENT_HREF_TAG = "<a href=\"#agreement\">";

    /**
     * Token in advice.html that is replaced with the advice body.
     */
    private static final String ADVICE_CONTENT_PLACEHOLDER = "REPLACE_THIS";

    /**
     * Key passed to EmailDialog.create and read back from the result Intent to get the entered
     * email.
     */
    private static final String AGREEMENT_EXTRA = "agreement_extra";
    /**
     * onActivityResult in the subclass routes code 102 to onAgreementEmailResult.
     */
    private static final int REQUEST_CODE_AGREEMENT = 102;

    /**
     * Index into adviceList; currentAdvice and nextAdviceTitle call get directly, so it must lie
     * inside the list.
     */
    @FragmentArg
    int currentAdviceIndex;
    @FragmentArg
    ArrayList<PlanItem> adviceList;

    @ViewById
    WebView wvContent;
    @ViewById
    TextView tvNextAdvice;
    @ViewById
    LinearLayout llNextAdviceLayout;
    @ViewById
    TextView tvAgreement;

    @Override
    protected NavigationBuilder buildNavigation() {
        // The toolbar title comes from the current advice, so adviceList and currentAdviceIndex
        // must already be injected when navigation is built.
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_advice)
                .toolbarTitle(currentAdvice().title());
    }

    @AfterViews
    void setupAdviceWeb() {
        // Zoom, overview mode and the wide viewport are turned off, so the template is laid out at
        // the WebView's own width and cannot be zoomed.
        final WebSettings wvAdviceSettings = wvContent.getSettings();
        wvAdviceSettings.setSupportZoom(false);
        wvAdviceSettings.setBuiltInZoomControls(false);
        wvContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wvAdviceSettings.setLoadWithOverviewMode(false);
        wvAdviceSettings.setUseWideViewPort(false);
        wvContent.loadDataWithBaseURL("", getAdviceHtml(), "text/html", "", "");
        wvContent.setWebViewClient(createAdviceWebViewClient());
    }

    @Override
    public void onDestroyView() {
        // The client is detached before the base teardown, so page callbacks no longer reach views
        // such as llNextAdviceLayout once they have been released.
        wvContent.setWebViewClient(null);
        super.onDestroyView();
    }

    private String getAdviceHtml() {
        return ContextExtKt.readWebTemplateFile(getContext(), "advice.html")
                .replace(ADVICE_CONTENT_PLACEHOLDER, getAdviceContentWithoutAgreement());
    }

    private WebViewClient createAdviceWebViewClient() {
        return new ProgressWebViewClient(tlpvProgress) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The next-advice row stays hidden while a page loads; onPageFinished decides
                // whether to show it again.
                llNextAdviceLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setupNextAdviceButton();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing "journal" anywhere opens in an in-app WebViewFragment, and
                // every other URL goes to an external viewer; returning true means the WebView
                // itself never navigates to a tapped link.
                if (url.contains("journal")) {
                    openJournal(url);
                } else {
                    openDefaultUrl(url);
                }
                return true;
            }
        };
    }

    private void setupNextAdviceButton() {
        // With 3 items, index 2 gives 3 >= 3 and the row is hidden; index 1 shows the row with the
        // title of item 2.
        if (currentAdviceIndex + 1 >= adviceList.size()) {
            llNextAdviceLayout.setVisibility(View.GONE);
        } else {
            llNextAdviceLayout.setVisibility(View.VISIBLE);
            final Drawable arrow = VectorDrawableCompat.create(tvNextAdvice.getResources(),
                    R.drawable.ic_chevron_right, tvNextAdvice.getContext().getTheme());
            tvNextAdvice.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            tvNextAdvice.setText(nextAdviceTitle());
        }
    }

    private void openJournal(String url) {
        // The suffix is added as literal text, so a URL ending in /guide becomes
        // /guide/?from=application.
        final String urlWithParameters = url + "/?from=application";
        final String title = getString(R.string.docs_advices_choose_used_section);
        this.addFragment(WebViewFragment_.builder().title(title).url(urlWithParameters).build());
    }

    private void openDefaultUrl(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @AfterViews
    void setUpTvAgreement() {
        // Uses the same tag test as getAdviceContentWithoutAgreement, so the TextView is visible
        // exactly when the link has been taken out of the HTML.
        final boolean agreementShouldBeShown =
                currentAdvice().content().contains(AGREEMENT_HREF_TAG);
        tvAgreement.setVisibility(agreementShouldBeShown ? View.VISIBLE : View.GONE);
    }

    private CharSequence getAdviceContentWithoutAgreement() {
        final String content = currentAdvice().content();
        return content.contains(AGREEMENT_HREF_TAG)
                ? cutAgreementHrefFromAdviceContent(content)
                : content;
    }

    /**
     * Drops the opening tag, the link text and the closing tag of the first occurrence only; for
     * "A<a href=\"#agreement\">Terms</a>B" the prefix is "A" and the suffix is "Terms</a>B",
     * "</a>" is found at 5, the cut starts at 9, and the result is "AB".
     */
    private CharSequence cutAgreementHrefFromAdviceContent(String adviceContent) {
        final int agreementHrefPosition = adviceContent.indexOf(AGREEMENT_HREF_TAG);
        final String prefix = adviceContent.substring(0, agreementHrefPosition);
        final String suffix = adviceContent.substring(
                agreementHrefPosition + AGREEMENT_HREF_TAG.length(),
                adviceContent.length()
        );
        final int agreementEndPosition = suffix.indexOf(A_END_TAG);
        final String suffixWithoutAgreementEnd = suffix.substring(
                agreementEndPosition + A_END_TAG.length()
        );
        return prefix + suffixWithoutAgreementEnd;
    }

    @Click(R.id.tv_send)
    void sendAdviceList() {
        showSendAdvicesDialog();
    }

    @Click(R.id.tv_agreement)
    void sendAgreement() {
        showDialog(EmailDialog.create(R.string.docs_agreement_title, AGREEMENT_EXTRA),
                REQUEST_CODE_AGREEMENT);
    }

    @OnActivityResult(REQUEST_CODE_AGREEMENT)
    void onAgreementEmailResult(Intent data) {
        // Only a non-null result logs the analytics event and starts the request; otherwise
        // nothing happens.
        if (data != null) {
            analytics.getAdvice().agrEmail(AnalyticsAdvice.SendCloseLabel.SEND);
            final String email = data.getStringExtra(AGREEMENT_EXTRA);
            // The progress view is shown before the call so it covers the time the server request
            // takes.
            tlpvProgress.setVisibility(View.VISIBLE);
            serverApi.sendAgreement(this.advertId, email,
                    createSendCallback(R.string.docs_agreement_success));
        }
    }

    @Click(R.id.tv_next_advice)
    void openNextAdvice() {
        analytics.getAdvice().nextStepArticle(nextAdviceTitle());
        // The new fragment gets the same list and the next index, so each tap pushes one more
        // AdviceFragment through addFragment.
        final Fragment adviceFragment = AdviceFragment_.builder()
                .adviceList(adviceList)
                .currentAdviceIndex(currentAdviceIndex + 1)
                .advertId(advertId)
                .build();
        this.addFragment(adviceFragment);
    }

    private PlanItem currentAdvice() {
        return adviceList.get(currentAdviceIndex);
    }

    /**
     * Valid only when currentAdviceIndex + 1 < adviceList.size(); its callers run it only once
     * that holds, inside setupNextAdviceButton or from the button, which is visible only then.
     */
    private String nextAdviceTitle() {
        return adviceList.get(currentAdviceIndex + 1).title();
    }
}
