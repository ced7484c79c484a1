/*
 * Creates a fragment with a title and a url argument and hands it its web view and progress view
 * before its setup runs. builder() fills a Bundle through title() and url(), and build() attaches
 * it to a new instance. onCreate registers with this instance's notifier and copies the arguments
 * into fields ahead of the base onCreate. After the base onViewCreated, the notifier calls
 * onViewChanged, which binds webContent and tlpvProgress through findViewById and then calls
 * init(). Both view fields are nulled in onDestroyView.
 */
package ru.albenix.amru.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;

/**
 * Binds the views of WebViewFragment, then runs init(). Reads the fragment arguments into fields.
 * Create it through builder().
 */
public final class WebViewFragment_
    extends WebViewFragment
    implements HasViews, OnViewChangedListener
{

    public final static String TITLE_ARG = "title";
    public final static String URL_ARG = "url";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration goes to the current notifier, so this instance's notifier is made
        // current for init_ and the previous one is restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // title and url are set before super.onCreate, so the base class's onCreate can use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no view yet, or after onDestroyView, every id lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Released with the view so the old WebView is not referenced after its view tree is
        // destroyed; onViewChanged rebinds on the next view.
        webContent = null;
        tlpvProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, binding views and calling init() once per created
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webContent = ((WebView) hasViews.findViewById(R.id.webContent));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A key that is missing leaves its field at its initial value. For example, building
            // with only url() gives a null-free url but leaves title untouched.
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getCharSequence(TITLE_ARG);
            }
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WebViewFragment>
    {


        @Override
        public WebViewFragment build() {
            WebViewFragment_ fragment_ = new WebViewFragment_();
            // The arguments set here are the Bundle that title() and url() filled, read back by
            // injectFragmentArguments_ in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ title(CharSequence title) {
            args.putCharSequence(TITLE_ARG, title);
            return this;
        }

        public FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

    }

}
