/*
 * Subclass of AdviceFragment that fills advertId, adviceList and currentAdviceIndex from the
 * arguments Bundle, binds the view fields and click handlers, and routes activity results. In
 * onCreate it registers itself on its own notifier, injects the arguments and then calls the base
 * onCreate. onCreateView keeps the root that findViewById searches. onViewCreated fires the
 * notifier, and onViewChanged binds views, attaches the click handlers and then runs
 * setupAdviceWeb and setUpTvAgreement. onActivityResult passes request codes 101 and 102 to the
 * email result handlers, and the nested builder puts values into the Bundle that build attaches.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.albenix.amru.R;
import ru.albenix.amru.model.PlanItem;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.hint.HintView;

public final class AdviceFragment_
    extends AdviceFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder setters and injectFragmentArguments_; both sides must use the
     * same string.
     */
    public final static String ADVERT_ID_ARG = "advertId";
    public final static String ADVICE_LIST_ARG = "adviceList";
    public final static String CURRENT_ADVICE_INDEX_ARG = "currentAdviceIndex";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ registers the listener, then
        // puts the previous notifier back once the base onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no view exists, so bindings run then come out null instead of
        // throwing.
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
        // The base onDestroyView runs first, while wvContent is still set, because it uses that
        // field to detach the WebView client.
        super.onDestroyView();
        contentView_ = null;
        tlpvProgress = null;
        hvRequestResult = null;
        wvContent = null;
        llNextAdviceLayout = null;
        tvNextAdvice = null;
        tvAgreement = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AdviceFragment_.FragmentBuilder_ builder() {
        return new AdviceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in the layout, or a ClassCastException is thrown; a
        // missing id leaves the field null.
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
        hvRequestResult = ((HintView) hasViews.findViewById(R.id.hv_request_result));
        wvContent = ((WebView) hasViews.findViewById(R.id.wv_content));
        llNextAdviceLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_next_advice_layout));
        tvNextAdvice = ((TextView) hasViews.findViewById(R.id.tv_next_advice));
        tvAgreement = ((TextView) hasViews.findViewById(R.id.tv_agreement));
        // tv_send has no field, so it is looked up only to attach the handler; if it is absent,
        // the send action has no handler and no error occurs.
        View view_tv_send = hasViews.findViewById(R.id.tv_send);
        if (view_tv_send!= null) {
            view_tv_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdviceFragment_.this.sendAdviceList();
                }

            }
            );
        }
        if (tvAgreement!= null) {
            tvAgreement.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdviceFragment_.this.sendAgreement();
                }

            }
            );
        }
        if (tvNextAdvice!= null) {
            tvNextAdvice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdviceFragment_.this.openNextAdvice();
                }

            }
            );
        }
        // These two run only after every field above is bound, since both read the bound views;
        // setupAdviceWeb loads the page and setUpTvAgreement sets the agreement link's visibility.
        setupAdviceWeb();
        setUpTvAgreement();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // advertId is not declared in AdviceFragment itself; the field it fills is the one
            // used for the agreement request and passed on to the next advice.
            if (args_.containsKey(ADVERT_ID_ARG)) {
                advertId = args_.getString(ADVERT_ID_ARG);
            }
            if (args_.containsKey(ADVICE_LIST_ARG)) {
                adviceList = ((ArrayList<PlanItem> ) args_.getSerializable(ADVICE_LIST_ARG));
            }
            if (args_.containsKey(CURRENT_ADVICE_INDEX_ARG)) {
                currentAdviceIndex = args_.getInt(CURRENT_ADVICE_INDEX_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base handler runs first, then only the request code selects the handler: 101 goes to
        // onAdviceEmailResult and 102 matches REQUEST_CODE_AGREEMENT. resultCode is not checked,
        // and any other code is ignored.
        switch (requestCode) {
            case 101:
                onAdviceEmailResult(data);
                break;
            case 102:
                onAgreementEmailResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * Chained setters store the arguments in the inherited Bundle; adviceList is stored as a
     * Serializable, which is why callers pass an ArrayList.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<AdviceFragment_.FragmentBuilder_, AdviceFragment>
    {


        @Override
        public AdviceFragment build() {
            // build creates this subclass so that the injection, binding and result routing above
            // all apply.
            AdviceFragment_ fragment_ = new AdviceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AdviceFragment_.FragmentBuilder_ advertId(String advertId) {
            args.putString(ADVERT_ID_ARG, advertId);
            return this;
        }

        public AdviceFragment_.FragmentBuilder_ adviceList(ArrayList<PlanItem> adviceList) {
            args.putSerializable(ADVICE_LIST_ARG, adviceList);
            return this;
        }

        public AdviceFragment_.FragmentBuilder_ currentAdviceIndex(int currentAdviceIndex) {
            args.putInt(CURRENT_ADVICE_INDEX_ARG, currentAdviceIndex);
            return this;
        }

    }

}
