/*
 * Extends the advert detail fragment with its lifecycle wiring. It passes fragment arguments in
 * and out through a Bundle, binds view fields from the inflated layout, attaches click handlers,
 * saves and restores instance state, and routes activity results. FragmentBuilder_ writes
 * arguments under the shared key constants. onCreate then installs this instance's
 * OnViewChangedNotifier, registers the fragment with it, injects arguments and restores saved
 * state before the base onCreate runs. Once the view exists, onViewCreated fires the notifier, and
 * onViewChanged binds every field and then calls the base setup methods in a fixed order.
 * onDestroyView releases the view references again.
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

/**
 * Implements HasViews so that onViewChanged can look up views through this fragment's own
 * findViewById, and OnViewChangedListener so the notifier can call back into it.
 */
public final class UserAdvertDetailFragment_
    extends UserAdvertDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Extras keys read from the result Intent in the request-code-1 branch of onActivityResult.
     */
    public final static String PRICESTATEXTRA = "PRICE_STAT_EXTRA";
    public final static String ARGSEXTRA = "ARGS_EXTRA";
    /**
     * Argument keys shared by the builder setters and injectFragmentArguments_, so writer and
     * reader always use the same strings.
     */
    public final static String BRAND_AND_MODEL_ARG = "brandAndModel";
    public final static String ADVERT_ID_ARG = "advertId";
    public final static String FROM_PAGER_ARG = "fromPager";
    public final static String IS_DEALER_ADVERT_ARG = "isDealerAdvert";
    public final static String CAR_BUNDLE_ARG = "carBundle";
    public final static String IS_FROM_MESSAGES_ARG = "isFromMessages";
    /**
     * Root view returned by the base onCreateView. It is null before onCreateView and after
     * onDestroyView, and findViewById relies on that.
     */
    private View contentView_;
    /**
     * Owned by this instance; listeners registered in init_ land here because this notifier is the
     * current one at that moment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current static one and returns the
        // one it replaced, so registerOnViewChangedListener inside init_ attaches to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after arguments are injected and saved state is restored, so the base onCreate
        // already sees those field values.
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that registrations made later elsewhere do not go into
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Without a content view there is nothing to search. During binding every lookup then
        // yields null and each field ends up null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; keeping the root lets findViewById search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base teardown runs first, while the view fields are still set. Clearing them
        // afterwards stops the fragment from holding a destroyed view hierarchy while it is kept
        // without a view.
        super.onDestroyView();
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
        btnAction = null;
    }

    /**
     * Registration must come first so that the later notifyViewChanged reaches this fragment.
     * Arguments and saved state fill separate fields, so their order does not matter.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // contentView_ is already set here, because onCreateView runs before onViewCreated.
        // Notifying after super therefore lets onViewChanged find every view in the new hierarchy.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call returns a fresh builder with its own argument Bundle.
     */
    public static UserAdvertDetailFragment_.FragmentBuilder_ builder() {
        return new UserAdvertDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the inflated layout makes the lookup return null; casting null is
        // allowed, so the field simply stays null.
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
        // Dividers are bound as plain Views because no subtype is needed.
        vDescriptionDivider = hasViews.findViewById(ru.albenix.amru.R.id.v_description_divider);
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
        vCarPriceDivider = hasViews.findViewById(ru.albenix.amru.R.id.v_car_price_divider);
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
        vAdditionalProgressDivider = hasViews.findViewById(ru.albenix.amru.R.id.v_additional_progress_divider);
        ll3dButtons = ((ViewGroup) hasViews.findViewById(ru.albenix.amru.R.id.ll_3d_buttons));
        tv360 = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.tv_360));
        tvInterior = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.tv_interior));
        tvSizes = ((TextView) hasViews.findViewById(ru.albenix.amru.R.id.tv_sizes));
        clcvCreditCalculator = ((CetelemCalcView) hasViews.findViewById(ru.albenix.amru.R.id.clcv_credit_calculator));
        btnAction = ((Button) hasViews.findViewById(ru.albenix.amru.R.id.btnAction));
        // Collects the 3D option views that are present, in the order 360, interior, sizes, so it
        // holds zero to three entries. For example, with tv_interior absent it becomes [tv360,
        // tvSizes].
        final ArrayList<View> list_views3d = new ArrayList<View>();
        // These two buttons are only given click handlers and are not kept in fields.
        View view_btnSendAgreement = hasViews.findViewById(ru.albenix.amru.R.id.btnSendAgreement);
        View view_btnDocsDetails = hasViews.findViewById(ru.albenix.amru.R.id.btnDocsDetails);
        if (tv360 != null) {
            list_views3d.add(tv360);
            // All three options share clickOn3d, which receives the clicked view and can use it to
            // tell them apart.
            tv360.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserAdvertDetailFragment_.this.clickOn3d(view);
                }

            }
            );
        }
        if (tvInterior!= null) {
            list_views3d.add(tvInterior);
            tvInterior.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserAdvertDetailFragment_.this.clickOn3d(view);
                }

            }
            );
        }
        if (tvSizes!= null) {
            list_views3d.add(tvSizes);
            tvSizes.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserAdvertDetailFragment_.this.clickOn3d(view);
                }

            }
            );
        }
        // Assigned even when the list is empty, so views3d is non-null once binding has run.
        views3d = list_views3d;
        // Each handler is attached only when the button exists in the layout.
        if (view_btnSendAgreement!= null) {
            view_btnSendAgreement.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Calls back into the base class on each click; the handler takes no view
                    // argument.
                    UserAdvertDetailFragment_.this.sendAgreement();
                }

            }
            );
        }
        if (view_btnDocsDetails!= null) {
            view_btnDocsDetails.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Also delegates directly to the base class.
                    UserAdvertDetailFragment_.this.openAdvices();
                }

            }
            );
        }
        // The setup calls run only after every field is bound and every listener is attached.
        // setupIconsFor3d follows the assignment of views3d, and the order of the five calls is
        // preserved on every view creation.
        setupViews();
        setupIconsFor3d();
        afterViews();
        fillMapForAnalytics();
        load3dWidgetInfo();
    }

    /**
     * Only keys that are present overwrite fields; an absent key leaves the field at its current
     * value. getArguments is null when the fragment was created without arguments, and then
     * nothing changes.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(CAR_BUNDLE_ARG)) {
                // The builder stores the Advert with putSerializable, so it is read back with
                // getSerializable and cast.
                carBundle = ((Advert) args.getSerializable(CAR_BUNDLE_ARG));
            }
            if (args.containsKey(ADVERT_ID_ARG)) {
                advertId = args.getString(ADVERT_ID_ARG);
            }
            if (args.containsKey(BRAND_AND_MODEL_ARG)) {
                brandAndModel = args.getString(BRAND_AND_MODEL_ARG);
            }
            if (args.containsKey(IS_DEALER_ADVERT_ARG)) {
                // Stored with putBoolean, so they are read with getBoolean under the same key.
                isDealerAdvert = args.getBoolean(IS_DEALER_ADVERT_ARG);
            }
            if (args.containsKey(IS_FROM_MESSAGES_ARG)) {
                isFromMessages = args.getBoolean(IS_FROM_MESSAGES_ARG);
            }
            if (args.containsKey(FROM_PAGER_ARG)) {
                fromPager = args.getBoolean(FROM_PAGER_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The string keys here must match the literals in restoreSavedInstanceState_ exactly. A
        // mismatch silently restores null, 0 or false instead of the saved value.
        outState.putSerializable("statisticClickPhone", statisticClickPhone);
        outState.putInt("containerForPhotoHeight", containerForPhotoHeight);
        outState.putSerializable("widget3dInfo", widget3dInfo);
        outState.putSerializable("certificate", certificate);
        // Every boolean flag is saved so that its value survives recreation of the fragment.
        outState.putBoolean("priceStatSent", priceStatSent);
        outState.putBoolean("carCostSent", carCostSent);
        outState.putBoolean("priceDropSent", priceDropSent);
        outState.putBoolean("liquiditySent", liquiditySent);
        outState.putBoolean("similarSent", similarSent);
        outState.putBoolean("expertsSent", expertsSent);
        outState.putBoolean("similarScrollSent", similarScrollSent);
        outState.putBoolean("advicesSent", advicesSent);
        outState.putBoolean("reviewsSent", reviewsSent);
        outState.putBoolean("creditCalculatorSent", creditCalculatorSent);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Only a recreated fragment has a Bundle; on a first creation the fields keep their
        // initial values.
        if (savedInstanceState!= null) {
            // Runs inside onCreate before the base onCreate, so restored values are in place for
            // it and for the later view setup.
            statisticClickPhone = ((Statistic) savedInstanceState.getSerializable("statisticClickPhone"));
            // getInt returns 0 and getBoolean returns false when a key is absent.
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
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first. Each known request code is then sent to its handler, and
        // unknown codes fall to default and are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The handler receives only the Intent, which may be null, and not the result code.
            case 156:
                onResultWheelType(data);
                break;
            // This is the only branch that forwards the result code, together with two values
            // unpacked from the extras.
            case 1:
            {
                Bundle bundleData;
                // A null Intent or an Intent without extras is replaced by an empty Bundle, so
                // both lookups return null instead of throwing. The handler then receives null for
                // both the PriceStat and the filter Bundle.
                if ((data == null)||(data.getExtras() == null)) {
                    bundleData = new Bundle();
                } else {
                    bundleData = data.getExtras();
                }
                // The cast succeeds on null, but a value of another type under this key would
                // throw ClassCastException.
                PriceStat priceStat = ((PriceStat) bundleData.getSerializable(PRICESTATEXTRA));
                Bundle filterBundle = bundleData.getBundle(ARGSEXTRA);
                onResultPriceStatWithFilters(resultCode, priceStat, filterBundle);
                break;
            }
            // Like 156 and 202, this branch passes only the raw Intent.
            case 101:
                onResultCostSettings(data);
                break;
            case 202:
                onAgreementEmailResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * Setters add entries to the args Bundle inherited from FragmentBuilder. Only keys that were
     * set reach injectFragmentArguments_.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<UserAdvertDetailFragment_.FragmentBuilder_, UserAdvertDetailFragment>
    {


        @Override
        public UserAdvertDetailFragment build() {
            // Builds the subclass even though the declared return type is the base fragment, so
            // the lifecycle wiring above is always in effect.
            UserAdvertDetailFragment_ fragment_ = new UserAdvertDetailFragment_();
            // The arguments are attached before the fragment is returned, while it is not yet
            // added to any manager.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining. For example,
         * builder().advertId("a1").fromPager(true).build() yields arguments with exactly those two
         * keys, and the other four fields keep their defaults.
         */
        public UserAdvertDetailFragment_.FragmentBuilder_ carBundle(Advert carBundle) {
            args.putSerializable(CAR_BUNDLE_ARG, carBundle);
            return this;
        }

        /**
         * Calling a setter twice overwrites the earlier value under the same key.
         */
        public UserAdvertDetailFragment_.FragmentBuilder_ advertId(String advertId) {
            args.putString(ADVERT_ID_ARG, advertId);
            return this;
        }

        public UserAdvertDetailFragment_.FragmentBuilder_ brandAndModel(String brandAndModel) {
            args.putString(BRAND_AND_MODEL_ARG, brandAndModel);
            return this;
        }

        /**
         * Boolean setters store primitive values; a flag that is never set is not written to the
         * Bundle.
         */
        public UserAdvertDetailFragment_.FragmentBuilder_ isDealerAdvert(boolean isDealerAdvert) {
            args.putBoolean(IS_DEALER_ADVERT_ARG, isDealerAdvert);
            return this;
        }

        public UserAdvertDetailFragment_.FragmentBuilder_ isFromMessages(boolean isFromMessages) {
            args.putBoolean(IS_FROM_MESSAGES_ARG, isFromMessages);
            return this;
        }

        public UserAdvertDetailFragment_.FragmentBuilder_ fromPager(boolean fromPager) {
            args.putBoolean(FROM_PAGER_ARG, fromPager);
            return this;
        }

    }

}
