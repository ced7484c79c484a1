/*
 * Builds the advert detail screen on top of AdvertDetailFragment by hooking into the Android
 * fragment lifecycle. It copies construction arguments into fields and saves and restores
 * per-instance state. Once the layout exists it binds every view field by resource id, attaches
 * click handlers and runs the parent's setup methods in a fixed order. In onCreate it makes its
 * own OnViewChangedNotifier current while init_ registers this fragment, so onViewCreated can
 * later fire that notifier and reach onViewChanged. onDestroyView drops the root view and every
 * bound field. Activity results are routed by request code, and a nested builder packs arguments
 * into a Bundle for a new instance.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.am.likebutton.LikeButton;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Certificate;
import ru.albenix.amru.model.PriceStat;
import ru.albenix.amru.model.Statistic;
import ru.albenix.amru.net.Widget3dResponse;
import ru.albenix.amru.ui.widgets.AsyncViewStub;
import ru.albenix.amru.ui.widgets.ChatCallLayout;
import ru.albenix.amru.ui.widgets.ComplaintButtonView;
import ru.albenix.amru.ui.widgets.ExpandCollapseLayout;
import ru.albenix.amru.ui.widgets.ExpertsOpinionView;
import ru.albenix.amru.ui.widgets.LiquidityView;
import ru.albenix.amru.ui.widgets.ResponsiveScrollView;
import ru.albenix.amru.ui.widgets.ReviewsView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.cetelem.CetelemCalcView;
import ru.albenix.amru.ui.widgets.graphics.CarCostView;
import ru.albenix.amru.ui.widgets.graphics.PriceDropView;
import ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatView;
import ru.albenix.amru.ui.widgets.hint.HintView;
import ru.albenix.amru.ui.widgets.pagers.WrapContentViewPager;
import ru.albenix.amru.ui.widgets.rectangle.RectangleViewPager;

public final class AdvertDetailFragment_
    extends AdvertDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them back, so both sides change together if a key is renamed.
     */
    public final static String ADVERT_ID_ARG = "advertId";
    public final static String CAR_BUNDLE_ARG = "carBundle";
    public final static String FROM_PAGER_ARG = "fromPager";
    public final static String IS_DEALER_ADVERT_ARG = "isDealerAdvert";
    public final static String IS_FROM_MESSAGES_ARG = "isFromMessages";
    public final static String BRAND_AND_MODEL_ARG = "brandAndModel";
    /**
     * These two values match the literal keys onActivityResult reads from the result extras for
     * request code 1.
     */
    public final static String ARGSEXTRA = "ARGS_EXTRA";
    public final static String PRICESTATEXTRA = "PRICE_STAT_EXTRA";
    /**
     * Root view returned by the parent's onCreateView; it is non-null only between onCreateView
     * and onDestroyView, and findViewById depends on it.
     */
    private View contentView_;
    /**
     * Owned by this instance; the listener registered during onCreate is attached to it, and
     * onViewCreated fires it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current and returns the one it replaced,
        // so the registration inside init_ lands on onViewChangedNotifier_. init_ runs before
        // super.onCreate so arguments and restored state are already in the fields when the
        // parent's onCreate reads them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back after super.onCreate keeps later registrations by
        // other components off this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null rather than failing when called before onCreateView or after onDestroyView,
        // since lookups go through the current root only.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is left to the parent; the root is kept so that onViewChanged, through
        // findViewById, searches this fragment's own layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's teardown runs first, while the fields still point at live views.
        super.onDestroyView();
        // Clearing the root and every field bound in onViewChanged stops the fragment from holding
        // the old layout between view recreations; a view field added to onViewChanged must also
        // be cleared here.
        contentView_ = null;
        ablAppBar = null;
        ctlCollapsingToolbar = null;
        cvFavorite = null;
        lbFavorite = null;
        tlpvProgress = null;
        carNameView = null;
        generationView = null;
        customCarView = null;
        priceRubView = null;
        priceView = null;
        llCertifiedContainer = null;
        flCertificateViewContainer = null;
        nameSellerView = null;
        addressSellerView = null;
        locationLayout = null;
        ivMapIcon = null;
        basicCharacteristicsLayout = null;
        noteLayout = null;
        descriptionLayout = null;
        tvDescription = null;
        vDescriptionDivider = null;
        viewPager = null;
        placeholderView = null;
        numberPhotoView = null;
        fullProizvoditelLayout = null;
        techLayout = null;
        llPriceLayout = null;
        eclSimilarAdverts = null;
        vpSimilarAdverts = null;
        fullComplectationLayout = null;
        complectationLayout = null;
        layoutToDisplayPhotos = null;
        rsvScroll = null;
        containerForPhoto = null;
        statusLayout = null;
        bCreditPay = null;
        llCredit = null;
        vCarPriceDivider = null;
        llCarPrice = null;
        vsPriceDrop = null;
        vsPriceStat = null;
        vsCarCost = null;
        vsLiquidity = null;
        vsExpertsOpinion = null;
        vsSimilarAdverts = null;
        vsReviews = null;
        eovExpertsOpinion = null;
        rvReviews = null;
        eclAdvices = null;
        pdvPriceDrop = null;
        psvPriceStat = null;
        ccvCarCost = null;
        lvLiquidity = null;
        hvRequestResult = null;
        llAdditionalProgress = null;
        vAdditionalProgressDivider = null;
        ll3dButtons = null;
        tv360 = null;
        tvInterior = null;
        tvSizes = null;
        clcvCreditCalculator = null;
        chatCallLayout = null;
        generalLayout = null;
        chatCallLayoutContainer = null;
        cbvComplaint = null;
    }

    /**
     * Registration must happen while onCreate has this fragment's notifier installed. Arguments
     * are read before saved state is restored, and the two steps touch different fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs before the notification, so its own view work is done
        // before fields are bound.
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the HasViews source, so each lookup goes
        // through findViewById and contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use chains setters and ends with build, for example
     * builder().advertId(id).fromPager(true).build(), which yields a fragment whose arguments hold
     * exactly those two keys.
     */
    public static AdvertDetailFragment_.FragmentBuilder_ builder() {
        return new AdvertDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the inflated layout. An id missing from the layout
        // leaves its field null, and a view of a different type than the cast throws
        // ClassCastException here.
        ablAppBar = ((AppBarLayout) hasViews.findViewById(ru.albenix.amru.R.id.abl_app_bar));
        ctlCollapsingToolbar = ((CollapsingToolbarLayout) hasViews.findViewById(ru.albenix.amru.R.id.ctl_collapsing_toolbar));
        cvFavorite = ((CardView) hasViews.findViewById(ru.albenix.amru.R.id.cv_favorite));
        lbFavorite = ((LikeButton) hasViews.findViewById(ru.albenix.amru.R.id.lb_favorite));
        tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(ru.albenix.amru.R.id.tlpv_progress));
        carNameView = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.carNameView));
        generationView = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.generationView));
        customCarView = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.customCarView));
        priceRubView = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.priceRubView));
        priceView = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.priceView));
        llCertifiedContainer = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.ll_certified_container));
        flCertificateViewContainer = ((ViewGroup) hasViews.findViewById(ru.albenix.amru.R.id.fl_certificate_view_container));
        nameSellerView = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.nameSellerView));
        addressSellerView = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.addressSellerView));
        locationLayout = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.locationLayout));
        ivMapIcon = ((ImageView) hasViews.findViewById(ru.albenix.amru.R.id.iv_map_icon));
        basicCharacteristicsLayout = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.basicCharacteristicsLayout));
        noteLayout = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.noteLayout));
        descriptionLayout = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.descriptionLayout));
        tvDescription = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.tv_description));
        // Divider-like views are kept as plain View, so any view type at these ids is accepted.
        vDescriptionDivider = (hasViews.findViewById(ru.albenix.amru.R.id.v_description_divider));
        viewPager = ((RectangleViewPager) hasViews.findViewById(ru.albenix.amru.R.id.viewPager));
        placeholderView = ((ImageView) hasViews.findViewById(ru.albenix.amru.R.id.placeholderView));
        numberPhotoView = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.numberPhotoView));
        fullProizvoditelLayout = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.fullProizvoditelLayout));
        techLayout = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.techLayout));
        llPriceLayout = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.ll_price_layout));
        eclSimilarAdverts = ((ExpandCollapseLayout) hasViews.findViewById(ru.albenix.amru.R.id.ecl_similar_adverts));
        vpSimilarAdverts = ((WrapContentViewPager) hasViews.findViewById(ru.albenix.amru.R.id.vp_similar_adverts));
        fullComplectationLayout = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.fullComplectationLayout));
        complectationLayout = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.complectationLayout));
        layoutToDisplayPhotos = ((FrameLayout) hasViews.findViewById(ru.albenix.amru.R.id.layoutToDisplayPhotos));
        rsvScroll = ((ResponsiveScrollView) hasViews.findViewById(ru.albenix.amru.R.id.rsv_scroll));
        containerForPhoto = ((FrameLayout) hasViews.findViewById(ru.albenix.amru.R.id.containerForPhoto));
        statusLayout = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.statusLayout));
        bCreditPay = ((Button) hasViews.findViewById(ru.albenix.amru.R.id.b_credit_pay));
        llCredit = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.ll_credit));
        vCarPriceDivider = (hasViews.findViewById(ru.albenix.amru.R.id.v_car_price_divider));
        llCarPrice = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.ll_car_price));
        vsPriceDrop = ((AsyncViewStub) hasViews.findViewById(ru.albenix.amru.R.id.vs_price_drop));
        vsPriceStat = ((AsyncViewStub) hasViews.findViewById(ru.albenix.amru.R.id.vs_price_stat));
        vsCarCost = ((AsyncViewStub) hasViews.findViewById(ru.albenix.amru.R.id.vs_car_cost));
        vsLiquidity = ((AsyncViewStub) hasViews.findViewById(ru.albenix.amru.R.id.vs_liquidity));
        vsExpertsOpinion = ((AsyncViewStub) hasViews.findViewById(ru.albenix.amru.R.id.vs_experts_opinion));
        vsSimilarAdverts = ((AsyncViewStub) hasViews.findViewById(ru.albenix.amru.R.id.vs_similar_adverts));
        vsReviews = ((AsyncViewStub) hasViews.findViewById(ru.albenix.amru.R.id.vs_reviews));
        eovExpertsOpinion = ((ExpertsOpinionView) hasViews.findViewById(ru.albenix.amru.R.id.eov_experts_opinion));
        rvReviews = ((ReviewsView) hasViews.findViewById(ru.albenix.amru.R.id.rv_reviews));
        eclAdvices = ((ExpandCollapseLayout) hasViews.findViewById(ru.albenix.amru.R.id.ecl_advices));
        pdvPriceDrop = ((PriceDropView) hasViews.findViewById(ru.albenix.amru.R.id.pdv_price_drop));
        psvPriceStat = ((PriceStatView) hasViews.findViewById(ru.albenix.amru.R.id.psv_price_stat));
        ccvCarCost = ((CarCostView) hasViews.findViewById(ru.albenix.amru.R.id.ccv_car_cost));
        lvLiquidity = ((LiquidityView) hasViews.findViewById(ru.albenix.amru.R.id.lv_liquidity));
        hvRequestResult = ((HintView) hasViews.findViewById(ru.albenix.amru.R.id.hv_request_result));
        llAdditionalProgress = ((LinearLayout) hasViews.findViewById(ru.albenix.amru.R.id.ll_additional_progress));
        vAdditionalProgressDivider = (hasViews.findViewById(ru.albenix.amru.R.id.v_additional_progress_divider));
        ll3dButtons = ((ViewGroup) hasViews.findViewById(ru.albenix.amru.R.id.ll_3d_buttons));
        tv360 = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.tv_360));
        tvInterior = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.tv_interior));
        tvSizes = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.tv_sizes));
        clcvCreditCalculator = ((CetelemCalcView) hasViews.findViewById(ru.albenix.amru.R.id.clcv_credit_calculator));
        chatCallLayout = ((ChatCallLayout) hasViews.findViewById(ru.albenix.amru.R.id.chatCallLayout));
        generalLayout = (hasViews.findViewById(ru.albenix.amru.R.id.generalLayout));
        chatCallLayoutContainer = (hasViews.findViewById(ru.albenix.amru.R.id.chatCallLayoutContainer));
        cbvComplaint = ((ComplaintButtonView) hasViews.findViewById(ru.albenix.amru.R.id.cbv_complaint));
        // Collects only the 3D labels that exist, in the order 360, interior, sizes; if the layout
        // lacked tv_interior the list would be [tv360, tvSizes], and with none of them it is empty
        // rather than null.
        ArrayList<View> list_views3d = new ArrayList<View>();
        // These two buttons only receive click handlers and are not kept in fields.
        View view_btnSendAgreement = hasViews.findViewById(ru.albenix.amru.R.id.btnSendAgreement);
        View view_btnDocsDetails = hasViews.findViewById(ru.albenix.amru.R.id.btnDocsDetails);
        if (tv360 != null) {
            list_views3d.add(tv360);
            // All three 3D labels share clickOn3d, and the clicked view is passed through so the
            // parent can tell which one was tapped.
            tv360.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdvertDetailFragment_.this.clickOn3d(view);
                }

            });
        }
        if (tvInterior != null) {
            list_views3d.add(tvInterior);
            tvInterior.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AdvertDetailFragment_.this.clickOn3d(view);
                }

            });
        }
        if (tvSizes != null) {
            list_views3d.add(tvSizes);
            tvSizes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AdvertDetailFragment_.this.clickOn3d(view);
                }

            });
        }
        // Assigned only after all three checks, so views3d is complete before setupIconsFor3d runs
        // below.
        views3d = list_views3d;
        // Handlers are attached only to views present in the layout, so a layout without one of
        // these buttons simply gets no handler for it.
        if (view_btnSendAgreement!= null) {
            view_btnSendAgreement.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdvertDetailFragment_.this.sendAgreement();
                }

            });
        }
        if (view_btnDocsDetails!= null) {
            view_btnDocsDetails.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdvertDetailFragment_.this.openAdvices();
                }

            });
        }
        if (cbvComplaint!= null) {
            cbvComplaint.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AdvertDetailFragment_.this.complaint();
                }

            });
        }
        // Runs after every field and listener above is set, in this fixed order: setupViews,
        // setupIconsFor3d, afterViews, fillMapForAnalytics, load3dWidgetInfo, showFab,
        // initDictionaries, initRoomManager. Moving a call above the bindings would let it see
        // null fields.
        setupViews();
        setupIconsFor3d();
        afterViews();
        fillMapForAnalytics();
        load3dWidgetInfo();
        showFab();
        initDictionaries();
        initRoomManager();
    }

    private void injectFragmentArguments_() {
        // Arguments are null when the fragment was created without the builder; then no field is
        // touched and all keep the parent's initial values.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(CAR_BUNDLE_ARG)) {
                // The stored value is cast to Advert, so a non-Advert object under this key throws
                // ClassCastException.
                carBundle = ((Advert) args_.getSerializable(CAR_BUNDLE_ARG));
            }
            if (args_.containsKey(ADVERT_ID_ARG)) {
                advertId = args_.getString(ADVERT_ID_ARG);
            }
            if (args_.containsKey(BRAND_AND_MODEL_ARG)) {
                brandAndModel = args_.getString(BRAND_AND_MODEL_ARG);
            }
            // The containsKey checks separate an absent key from an explicit false, so an unset
            // flag keeps its initial value instead of becoming false.
            if (args_.containsKey(IS_DEALER_ADVERT_ARG)) {
                isDealerAdvert = args_.getBoolean(IS_DEALER_ADVERT_ARG);
            }
            if (args_.containsKey(IS_FROM_MESSAGES_ARG)) {
                isFromMessages = args_.getBoolean(IS_FROM_MESSAGES_ARG);
            }
            if (args_.containsKey(FROM_PAGER_ARG)) {
                fromPager = args_.getBoolean(FROM_PAGER_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        // The parent saves its state first; each key below is the field's own name and must match
        // the key read in restoreSavedInstanceState_.
        super.onSaveInstanceState(bundle_);
        // Serializable entries may be null, and a null goes back into the field unchanged on
        // restore.
        bundle_.putSerializable("statisticClickPhone", statisticClickPhone);
        // Stored as a primitive, so after restore the field is a number and never null.
        bundle_.putInt("containerForPhotoHeight", containerForPhotoHeight);
        bundle_.putSerializable("widget3dInfo", widget3dInfo);
        bundle_.putSerializable("certificate", certificate);
        bundle_.putBoolean("priceStatSent", priceStatSent);
        bundle_.putBoolean("carCostSent", carCostSent);
        bundle_.putBoolean("priceDropSent", priceDropSent);
        bundle_.putBoolean("liquiditySent", liquiditySent);
        bundle_.putBoolean("similarSent", similarSent);
        bundle_.putBoolean("expertsSent", expertsSent);
        bundle_.putBoolean("similarScrollSent", similarScrollSent);
        bundle_.putBoolean("advicesSent", advicesSent);
        bundle_.putBoolean("reviewsSent", reviewsSent);
        bundle_.putBoolean("creditCalculatorSent", creditCalculatorSent);
        bundle_.putString("dailyHashForComplaint", dailyHashForComplaint);
        bundle_.putBoolean("navigateToChat", navigateToChat);
        // Kept as a Serializable Boolean rather than a primitive, so a null value survives the
        // round trip, unlike the other flags.
        bundle_.putSerializable("migCreditShowing", migCreditShowing);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on first creation, and then every field keeps its initial value.
        if (savedInstanceState != null) {
            statisticClickPhone = ((Statistic) savedInstanceState.getSerializable("statisticClickPhone"));
            // getInt and getBoolean fall back to 0 and false if a key is missing from the bundle.
            containerForPhotoHeight = savedInstanceState.getInt("containerForPhotoHeight");
            widget3dInfo = ((Widget3dResponse) savedInstanceState.getSerializable("widget3dInfo"));
            certificate = ((Certificate) savedInstanceState.getSerializable("certificate"));
            priceStatSent = savedInstanceState.getBoolean("priceStatSent");
            carCostSent = savedInstanceState.getBoolean("carCostSent");
            priceDropSent = savedInstanceState.getBoolean("priceDropSent");
            liquiditySent = savedInstanceState.getBoolean("liquiditySent");
            similarSent = savedInstanceState.getBoolean("similarSent");
            expertsSent = savedInstanceState.getBoolean("expertsSent");
            similarScrollSent = savedInstanceState.getBoolean("similarScrollSent");
            advicesSent = savedInstanceState.getBoolean("advicesSent");
            reviewsSent = savedInstanceState.getBoolean("reviewsSent");
            creditCalculatorSent = savedInstanceState.getBoolean("creditCalculatorSent");
            dailyHashForComplaint = savedInstanceState.getString("dailyHashForComplaint");
            navigateToChat = savedInstanceState.getBoolean("navigateToChat");
            // The cast to Boolean keeps a saved null as null instead of unboxing it.
            migCreditShowing = ((Boolean) savedInstanceState.getSerializable("migCreditShowing"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; only the request codes listed below get extra
        // routing, and any other code is passed over here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 must match the code used when the price-statistics screen was started
            // for a result.
            case 1:
                Bundle extras;
                // A missing intent or missing extras become an empty Bundle so the lookups below
                // return null instead of throwing; for example a result with null data passes
                // priceStat = null and bundle = null together with resultCode.
                if ((data == null)||(data.getExtras() == null)) {
                    extras = new Bundle();
                } else {
                    extras = data.getExtras();
                }
                // Uses the same text as PRICESTATEXTRA and ARGSEXTRA; the cast requires a
                // PriceStat object under that key.
                PriceStat priceStat = ((PriceStat) extras.getSerializable("PRICE_STAT_EXTRA"));
                Bundle bundle = extras.getBundle("ARGS_EXTRA");
                onResultPriceStatWithFilters(resultCode, priceStat, bundle);
                break;
            // Codes 101, 202 and 222 pass the raw intent, which may be null, so their handlers
            // receive it unchecked.
            case 101:
                onResultCostSettings(data);
                break;
            case 202:
                onAgreementEmailResult(data);
                break;
            case 221:
                // Only the result code is forwarded for 221; any returned intent is ignored.
                onAuthResult(resultCode);
                break;
            case 222:
                onAddNoteResult(data);
                break;
        }
    }

    /**
     * Gathers arguments in the inherited args bundle; each setter writes one key and returns the
     * builder so calls can be chained. Keys never set stay absent, so injectFragmentArguments_
     * leaves those fields at their initial values.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<AdvertDetailFragment_.FragmentBuilder_, AdvertDetailFragment>
    {


        @Override
        public AdvertDetailFragment build() {
            // The declared return type is the parent class, but the object created is this
            // subclass, so the lifecycle hooks above run for it.
            AdvertDetailFragment_ fragment_ = new AdvertDetailFragment_();
            // The arguments must be attached before the fragment is added, since onCreate reads
            // them through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * A later call with the same key replaces the earlier value, so only the last value passed
         * is delivered.
         */
        public AdvertDetailFragment_.FragmentBuilder_ carBundle(Advert carBundle) {
            args.putSerializable(CAR_BUNDLE_ARG, carBundle);
            return this;
        }

        public AdvertDetailFragment_.FragmentBuilder_ advertId(String advertId) {
            args.putString(ADVERT_ID_ARG, advertId);
            return this;
        }

        public AdvertDetailFragment_.FragmentBuilder_ brandAndModel(String brandAndModel) {
            args.putString(BRAND_AND_MODEL_ARG, brandAndModel);
            return this;
        }

        /**
         * Booleans are written explicitly, so calling isDealerAdvert(false) stores a key and
         * overrides the field's initial value, unlike not calling it at all.
         */
        public AdvertDetailFragment_.FragmentBuilder_ isDealerAdvert(boolean isDealerAdvert) {
            args.putBoolean(IS_DEALER_ADVERT_ARG, isDealerAdvert);
            return this;
        }

        public AdvertDetailFragment_.FragmentBuilder_ isFromMessages(boolean isFromMessages) {
            args.putBoolean(IS_FROM_MESSAGES_ARG, isFromMessages);
            return this;
        }

        public AdvertDetailFragment_.FragmentBuilder_ fromPager(boolean fromPager) {
            args.putBoolean(FROM_PAGER_ARG, fromPager);
            return this;
        }

    }

}
