/*
 * This fragment shows the page at the url argument in a WebView, titled from the title argument.
 * init sets zoom, JavaScript and wide-viewport options, loads the url and attaches a client. The
 * client shows the traffic-light progress view while a page loads and hides it when loading
 * finishes. back walks the WebView history first and leaves the screen only when no history
 * remains.
 */
package ru.albenix.amru.ui.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

@EFragment
public class WebViewFragment extends NavigationFragment {

    @ViewById
    WebView webContent;
    @ViewById
    TrafficLightProgressView tlpvProgress;

    @FragmentArg
    CharSequence title;

    @FragmentArg
    String url;


    @Override
    protected NavigationBuilder<?> buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_web_view)
                .toolbarTitle(title);
    }


    @AfterViews
    void init() {

        // Zoom support with built-in controls, together with overview mode and a wide viewport
        // below, lets wide pages open fitted to the screen width and still be zoomed.
        webContent.getSettings().setSupportZoom(true);
        webContent.getSettings().setBuiltInZoomControls(true);
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webContent.getSettings().setLoadWithOverviewMode(true);
        webContent.getSettings().setUseWideViewPort(true);
        webContent.loadUrl(url);
        webContent.setWebViewClient(new WebViewClientImpl());
    }

    /**
     * This returns true when the step back was handled inside the page history; otherwise it
     * returns the navigation result from super.back().
     */
    @Override
    public boolean back() {
        boolean result = false;
        if (webContent.canGoBack()) {
            webContent.goBack();
            result = true;
        } else {
            result = super.back();
        }

        return result;
    }

    class WebViewClientImpl extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The view field is checked for null because callbacks can arrive when it is not
            // bound.
            if (tlpvProgress != null) {
                tlpvProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (tlpvProgress != null) {
                tlpvProgress.setVisibility(View.GONE);
            }
        }

    }

}
