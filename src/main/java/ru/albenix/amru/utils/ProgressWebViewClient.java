package ru.albenix.amru.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the progress view while a page loads and hides it when the page is finished.
 */
public class ProgressWebViewClient extends WebViewClient {
    private final View progressView;

    public ProgressWebViewClient(View progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressView.setVisibility(View.GONE);
    }
}
