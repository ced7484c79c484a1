/*
 * Shows the detail screen of one car advert: a photo pager, prices, characteristics, seller and
 * certificate data, and a set of optional widgets (price statistics, liquidity, ownership cost,
 * price drop, reviews, expert opinions, similar adverts, credit calculator) that load after the
 * advert itself. The advert arrives as an Advert argument, as an AdvertDetail fetched by id, or
 * both. setData fills the static part, and retrieveAdditionalData starts one request per widget.
 * Each widget result is cached in a WidgetModels holder, and setupView inflates the widget's
 * AsyncViewStub on a non-empty result or hides the view on an empty or failed one. A shared
 * counter drives the small progress row, and scroll and app bar listeners feed one-shot analytics
 * events, widget timers and the switch between the expanded and collapsed toolbar looks.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.AsyncLayoutInflater;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.apache.commons.lang3.text.StrBuilder;

import ru.am.likebutton.LikeButton;
import ru.albenix.amru.R;
import ru.albenix.amru.databinding.ViewCertificationBinding;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.AdvertDetail;
import ru.albenix.amru.model.CarCosts;
import ru.albenix.amru.model.Certificate;
import ru.albenix.amru.model.Contact;
import ru.albenix.amru.model.CostSettings;
import ru.albenix.amru.model.ExpertOpinions;
import ru.albenix.amru.model.Kladdr;
import ru.albenix.amru.model.Liquidity;
import ru.albenix.amru.model.PhotoCar;
import ru.albenix.amru.model.PriceDrop;
import ru.albenix.amru.model.PriceStat;
import ru.albenix.amru.model.PriceStatItem;
import ru.albenix.amru.model.PriceUnit;
import ru.albenix.amru.model.ReviewQuality;
import ru.albenix.amru.model.StatCategory;
import ru.albenix.amru.model.Statistic;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.Widget3dResponse;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.response.CalculatorDefaults;
import ru.albenix.amru.service.advert.AdvertComparator;
import ru.albenix.amru.ui.activities.GalleryActivity_;
import ru.albenix.amru.ui.activities.MapActivity_;
import ru.albenix.amru.ui.activities.SizesActivity;
import ru.albenix.amru.ui.activities.Widget3dActivity;
import ru.albenix.amru.ui.adapter.AdvertSimilarPagerAdapter;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.dialog.EmailDialog;
import ru.albenix.amru.ui.fragments.AdviceListFragment_;
import ru.albenix.amru.ui.fragments.ExpertOpinionFragment_;
import ru.albenix.amru.ui.fragments.ReviewQuotationsStandaloneFragment_;
import ru.albenix.amru.ui.fragments.ReviewQuotationsTabsFragment_;
import ru.albenix.amru.ui.fragments.cetelem.CreditCalculatorFragment;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.AdvertDetailExpandedView;
import ru.albenix.amru.ui.widgets.AsyncViewStub;
import ru.albenix.amru.ui.widgets.BasicCharacteristicsView;
import ru.albenix.amru.ui.widgets.ExpandCollapseLayout;
import ru.albenix.amru.ui.widgets.ExpertsOpinionView;
import ru.albenix.amru.ui.widgets.LiquidityView;
import ru.albenix.amru.ui.widgets.ResponsiveScrollView;
import ru.albenix.amru.ui.widgets.ReviewsView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.ui.widgets.cetelem.CetelemCalcView;
import ru.albenix.amru.ui.widgets.graphics.CarCostView;
import ru.albenix.amru.ui.widgets.graphics.PriceDropView;
import ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatSettings;
import ru.albenix.amru.ui.widgets.graphics.pricestat.PriceStatView;
import ru.albenix.amru.ui.widgets.hint.ComparisonHintHandler;
import ru.albenix.amru.ui.widgets.hint.HintView;
import ru.albenix.amru.ui.widgets.pagers.WrapContentViewPager;
import ru.albenix.amru.ui.widgets.rectangle.RectangleViewPager;
import ru.albenix.amru.utils.AdvertHelper;
import ru.albenix.amru.utils.Animations;
import ru.albenix.amru.utils.ContextExtKt;
import ru.albenix.amru.utils.Dates;
import ru.albenix.amru.utils.ExtensionsKt;
import ru.albenix.amru.utils.NavigationUtils;
import ru.albenix.amru.utils.ScrollViewHelper;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.UtilsKt;
import ru.albenix.amru.utils.ViewExtKt;
import ru.albenix.amru.utils.analytics.AnalyticsAdvice;
import ru.albenix.amru.utils.analytics.AnalyticsComparisonOld;
import ru.albenix.amru.utils.analytics.AnalyticsListings;
import ru.albenix.amru.utils.analytics.AnalyticsTimeWidget;
import ru.albenix.amru.utils.analytics.WidgetTimeTracker;
import ru.albenix.amru.utils.menu.MenuActions;
import ru.albenix.amru.utils.sugar.Action;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;
import ru.albenix.amru.utils.sugar.OnPageChangeListener;

/**
 * Subclasses supply the status block, the note block and the share text resource through the
 * abstract hooks. Loading, drawing and analytics of the common part are all handled here.
 */
@EFragment
public abstract class BaseAdvertDetailFragment
        extends NavigationFragment {

    /**
     * Request code for the phone-call permission. onRequestPermissionsResult reacts only to this
     * code, and results for any other code go to super and are otherwise ignored here.
     */
    static final int PERMISSION_REQUEST_CALL_PHONE = 1;
    /**
     * Used only when the denied-permission snackbar starts the app details settings screen.
     */
    private static final int REQUEST_CODE_PERMISSION_SETTING = 201;
    /**
     * Serves both as the key EmailDialog is created with and as the extra that
     * onAgreementEmailResult reads the entered address from.
     */
    static final String AGREEMENT_EXTRA = "agreement_extra";
    /**
     * Links the dialog opened in sendAgreement to onAgreementEmailResult.
     */
    static final int REQUEST_CODE_AGREEMENT = 202;
    /**
     * Built in field initializers so that onDestroyView removes exactly the instances that were
     * added. Removing a freshly built lambda would not match the registered listener and would
     * leave it attached.
     */
    final private AppBarLayout.OnOffsetChangedListener toolbarStateWatcher = getToolbarStateWatcher();
    private final AppBarLayout.OnOffsetChangedListener scrollAfterAppBarCollapsed = scrollAfterAppBarCollapsed();

    /**
     * Started in onStart and asked to stop in onStop, so it is active only while the fragment is
     * started.
     */
    protected SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    /**
     * Fallback id. getAdvertId uses it only while neither carBundle nor the loaded detail is
     * available.
     */
    @FragmentArg
    String advertId;
    @FragmentArg
    Advert carBundle;

    @FragmentArg
    String brandAndModel;

    @FragmentArg
    boolean isDealerAdvert = false;
    @FragmentArg
    boolean isFromMessages = false;
    /**
     * When true, afterViews still shows an advert passed as argument, or fetches it, but skips the
     * widget requests and analytics. They are then left to the public setupAdditionalData,
     * showAdvertAnalytics and enableWidgetAnalytics methods.
     */
    @FragmentArg
    boolean fromPager;
    /**
     * Height of the photo container, recorded in setData once the container has been measured and
     * kept across state restore.
     */
    @InstanceState
    int containerForPhotoHeight = 0;
    /**
     * Certificate matching the advert's certificate id. It is kept in instance state so setData
     * can reuse it instead of fetching the whole certificate list again.
     */
    @InstanceState
    Certificate certificate;
    /**
     * Read once at construction. init reloads it when the cost widget is already in the layout,
     * and onResultCostSettings replaces it.
     */
    CostSettings costSettings = Registry.registry().getUserSettings().getCostSettings();

    @ViewById
    RectangleViewPager viewPager;
    @ViewById
    TextView priceRubView;
    @ViewById
    TextView priceView;

    @ViewById
    LinearLayout noteLayout;
    @ViewById
    TextView carNameView;
    @ViewById
    TextView customCarView;
    @ViewById
    LinearLayout basicCharacteristicsLayout;
    @ViewById
    LinearLayout locationLayout;
    @ViewById
    TextView addressSellerView;
    @ViewById
    TextView nameSellerView;
    @ViewById
    LinearLayout techLayout;
    @ViewById
    LinearLayout complectationLayout;
    @ViewById
    LinearLayout descriptionLayout;
    @ViewById
    LinearLayout statusLayout;
    @ViewById
    CetelemCalcView clcvCreditCalculator;
    @ViewById
    Button bCreditPay;
    @ViewById
    LinearLayout llCredit;
    @ViewById
    AppBarLayout ablAppBar;
    @ViewById
    ResponsiveScrollView rsvScroll;

    /**
     * Each widget comes as a stub plus a view field. The view field stays null until setupView
     * inflates the stub, unless the layout already holds the view, so code reading these fields
     * has to allow for null.
     */
    @ViewById
    AsyncViewStub vsPriceStat;
    @ViewById
    PriceStatView psvPriceStat;

    @ViewById
    AsyncViewStub vsLiquidity;
    @ViewById
    LiquidityView lvLiquidity;

    @ViewById
    AsyncViewStub vsCarCost;
    @ViewById
    CarCostView ccvCarCost;

    @ViewById
    AsyncViewStub vsPriceDrop;
    @ViewById
    PriceDropView pdvPriceDrop;

    @ViewById
    AsyncViewStub vsSimilarAdverts;
    @ViewById
    ExpandCollapseLayout eclSimilarAdverts;
    @ViewById
    WrapContentViewPager vpSimilarAdverts;

    @ViewById
    AsyncViewStub vsExpertsOpinion;
    @ViewById
    ExpertsOpinionView eovExpertsOpinion;

    @ViewById
    LinearLayout llCertifiedContainer;
    @ViewById
    ViewGroup flCertificateViewContainer;
    @ViewById
    TextView generationView;
    @ViewById
    ImageView placeholderView;

    @ViewById
    FrameLayout containerForPhoto;
    @ViewById
    FrameLayout layoutToDisplayPhotos;
    @ViewById
    LinearLayout fullComplectationLayout;
    @ViewById
    LinearLayout fullProizvoditelLayout;
    @ViewById
    ExpandCollapseLayout eclAdvices;
    @ViewById
    AsyncViewStub vsReviews;
    @ViewById
    ReviewsView rvReviews;
    /**
     * Each of these views carries its content type string as its tag. load3dWidgetInfo matches the
     * tags against the 3D response, and clickOn3d forwards the tag to the opened screen.
     */
    @ViewsById({R.id.tv_360, R.id.tv_interior, R.id.tv_sizes})
    List<View> views3d;
    @ViewById(R.id.tv_360)
    TextView tv360;
    @ViewById
    TextView tvInterior;
    @ViewById
    TextView tvSizes;
    @ViewById(R.id.ll_3d_buttons)
    ViewGroup ll3dButtons;
    @ViewById
    TextView tvDescription;
    @ViewById
    View vDescriptionDivider;
    @ViewById
    CollapsingToolbarLayout ctlCollapsingToolbar;
    @ViewById
    HintView hvRequestResult;
    /**
     * Kept in instance state so a recreated fragment shows the 3D buttons without repeating the
     * request.
     */
    @InstanceState
    Widget3dResponse widget3dInfo;
    @ViewById
    ImageView ivMapIcon;
    /**
     * Phone-click statistic taken from the advert response and passed on to the map screen.
     */
    @InstanceState
    Statistic statisticClickPhone;
    /**
     * One-shot analytics flags. They are kept in instance state so each visible or scroll event is
     * sent at most once for the screen, even after recreation.
     */
    @InstanceState
    boolean carCostSent;
    @InstanceState
    boolean priceDropSent;
    @InstanceState
    boolean priceStatSent;
    @InstanceState
    boolean liquiditySent;
    @InstanceState
    boolean similarScrollSent;
    @InstanceState
    boolean similarSent;
    @InstanceState
    boolean expertsSent;
    @InstanceState
    boolean advicesSent;
    @InstanceState
    boolean reviewsSent;
    @InstanceState
    boolean creditCalculatorSent;
    @ViewById
    TextView numberPhotoView;

    @ViewById
    LinearLayout llPriceLayout;
    @ViewById
    LinearLayout llCarPrice;
    @ViewById
    View vCarPriceDivider;
    @ViewById
    TrafficLightProgressView tlpvProgress;
    @ViewById
    LinearLayout llAdditionalProgress;
    @ViewById
    View vAdditionalProgressDivider;
    /**
     * Number of widget requests still running. The additional-progress row and its divider are
     * visible while it is above zero.
     */
    int loadingAdditionalInfoCount;
    @ViewById
    CardView cvFavorite;
    @ViewById
    LikeButton lbFavorite;
    private WidgetTimeTracker timeTracker;
    /**
     * Per-widget cache of results. Any model whose exists flag is non-null is reused rather than
     * requested again, so data supplied through setWidgets skips those requests.
     */
    private WidgetModels widgets = new WidgetModels();

    /**
     * Starts true, so the first expanded offset from the app bar triggers styleExpandedToolbar.
     * prepareToolbar and afterViews also read it to pick the initial look.
     */
    protected boolean isToolbarCollapsed = true;

    private MenuItem comparisonMenuItem;
    private Drawable comparisonAddIcon;

    /**
     * Filter arguments returned by the price statistics settings dialog. The region name is also
     * cached here under region_name_extra. getPriceStatBundle creates it lazily.
     */
    private Bundle priceStatBundle;

    /**
     * Maps each expandable widget view to its analytics target for time tracking.
     * fillMapForAnalytics fills it for views already in the layout, and each stub's init action
     * adds views inflated later.
     */
    private Map<ExpandCollapseLayout, AnalyticsTimeWidget> analMap = new HashMap<>();
    /**
     * A single instance, so disableWidgetAnalytics removes exactly the listener that
     * enableWidgetAnalytics added.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollViewChangedListener = this::checkAnalyticsVisibilityAndStick;
    private final AdvertComparator advertComparator = Registry.registry().getAdvertComparator();
    private final ComparisonHintHandler comparisonHintHandler = new ComparisonHintHandler(advertComparator);

    private AdvertDetail advertDetail;

    /**
     * Sends the similar adverts scroll event once; it is attached to the similar pager whenever
     * that widget shows data.
     */
    private final ViewPager.OnPageChangeListener similarAdvertPageListener = createSimilarAdvertPageListener();

    @Override
    protected NavigationBuilder buildNavigation() {
        // The title falls back from the brandAndModel argument to the bundled advert's name and
        // then to an empty string. An empty title is later replaced with the loaded advert's name.
        NavigationBuilder builder = AutoLayoutNavigationBuilder.navigation(R.layout.fragment_advert_detail)
                .custom()
                .toolbarTitle(brandAndModel != null ? brandAndModel : carBundle != null ? carBundle.getBrandAndModel() : "");
        builder.menuRes(R.menu.menu_comparison, MenuActions.MenuActionItem.item(R.id.comparisonMenuItem, this::comparisonMenuItemClick));
        // The share item is added only when an advert was passed in and is published.
        // shareMenuItemClick additionally requires the loaded detail.
        if (carBundle != null && carBundle.isPublished()) {
            builder.menuRes(R.menu.menu_share_new, MenuActions.MenuActionItem.item(R.id.shareMenuItem, this::shareMenuItemClick));
        }
        return builder;
    }

    public void setWidgets(WidgetModels widgets) {
        // Null is ignored, so widgets always refers to a usable holder.
        if (widgets != null) {
            this.widgets = widgets;
        }
    }

    public WidgetModels getWidgets() {
        return widgets;
    }

    @AfterViews
    void setupViews() {
        // The watcher restyles the toolbar as the app bar scrolls. It is removed again in
        // onDestroyView.
        ablAppBar.addOnOffsetChangedListener(toolbarStateWatcher);
        // Overrides the layout gravity so the photo counter sits centred at the bottom of the
        // photo area.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) numberPhotoView.getLayoutParams();
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        numberPhotoView.setLayoutParams(params);
        ivMapIcon.setImageDrawable(ContextExtKt.getDrawableCompat(ivMapIcon.getContext(), R.drawable.ic_map_pin));
        // The hint view shows comparison and agreement messages. It is detached in onDestroyView.
        comparisonHintHandler.attachView(hvRequestResult);
    }

    @AfterViews
    void setupIconsFor3d() {
        BindingAdapterHelper.setDrawableStart(tv360, R.drawable.ic_view_exterior);
        BindingAdapterHelper.setDrawableStart(tvInterior, R.drawable.ic_view_interior);
        BindingAdapterHelper.setDrawableStart(tvSizes, R.drawable.ic_view_sizes);
    }

    private AppBarLayout.OnOffsetChangedListener getToolbarStateWatcher() {
        return (appBarLayout, verticalOffset) -> {
            // Offset at which the toolbar counts as collapsed: total scroll range minus the scrim
            // trigger plus the toolbar height. With a range of 600, a trigger of 200 and a toolbar
            // of 150 the threshold is 550, so an offset of -400 gives the expanded look and -560
            // the collapsed one.
            int expandedThreshold = ablAppBar.getTotalScrollRange() - ctlCollapsingToolbar.getScrimVisibleHeightTrigger() + getToolbar().getHeight();
            // Checking isToolbarCollapsed makes restyling happen only when the threshold is
            // crossed, not on every offset change.
            if ((Math.abs(verticalOffset) < expandedThreshold) && isToolbarCollapsed) {
                styleExpandedToolbar();
            } else if ((Math.abs(verticalOffset) >= expandedThreshold) && !isToolbarCollapsed) {
                styleCollapsedToolbar();
            }
        };
    }

    /**
     * Dark look: navigation, overflow and menu icons get the primary text tint, the favorite card
     * shrinks away, the favorite menu item appears, and the app bar gets a small shadow.
     */
    private void styleCollapsedToolbar() {
        isToolbarCollapsed = true;
        if (cvFavorite != null) Animations.scaleFadeDown(cvFavorite);
        setTint(getToolbar().getNavigationIcon(), ContextCompat.getColor(getContext(), R.color.t_primary));
        setTint(getToolbar().getOverflowIcon(), ContextCompat.getColor(getContext(), R.color.t_primary));
        ExtensionsKt.forEach(getToolbar().getMenu(), menuItem -> {
            Drawable menuItemIcon = menuItem.getIcon();
            if (menuItem.getItemId() == R.id.favoriteStateMenuItem) {
                menuItem.setVisible(true);
            } else if (menuItem.getItemId() == R.id.comparisonMenuItem && advertComparator.has(getAdvertId())) {
                menuItem.setIcon(R.drawable.ic_comparison_remove_new);
            } else if (menuItemIcon != null) {
                DrawableCompat.setTint(menuItemIcon, ContextCompat.getColor(getContext(), R.color.t_primary));
            }
            return Unit.INSTANCE;
        });
        if (ablAppBar != null) {
            ViewCompat.setElevation(ablAppBar, getResources().getDimension(R.dimen.shadow_height_small));
        }
    }

    /**
     * White look for the photo header: the same icons are tinted white, the favorite card is
     * revealed, the favorite menu item is hidden, and the app bar elevation drops to zero.
     */
    private void styleExpandedToolbar() {
        isToolbarCollapsed = false;
        if (cvFavorite != null) Animations.scaleRevealUp(cvFavorite);
        setTint(getToolbar().getNavigationIcon(), ContextCompat.getColor(getContext(), R.color.white));
        setTint(getToolbar().getOverflowIcon(), ContextCompat.getColor(getContext(), R.color.white));
        ExtensionsKt.forEach(getToolbar().getMenu(), menuItem -> {
            Drawable menuItemIcon = menuItem.getIcon();
            if (menuItem.getItemId() == R.id.favoriteStateMenuItem) {
                menuItem.setVisible(false);
            } else if (menuItem.getItemId() == R.id.comparisonMenuItem && advertComparator.has(getAdvertId())) {
                menuItem.setIcon(R.drawable.ic_comparison_remove_white);
            } else if (menuItemIcon != null) {
                DrawableCompat.setTint(menuItemIcon, ContextCompat.getColor(getContext(), R.color.white));
            }
            return Unit.INSTANCE;
        });
        if (ablAppBar != null) {
            ViewCompat.setElevation(ablAppBar, 0);
        }
    }

    private void setTint(@Nullable Drawable drawable, @ColorInt int color) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);
        }
    }

    @AfterViews
    protected void afterViews() {
        // init runs first because it creates the time tracker and wires the calculator and any
        // widget views already in the layout.
        init();
        llAdditionalProgress.setVisibility(View.GONE);
        vAdditionalProgressDivider.setVisibility(View.GONE);
        // Brings the favorite card to the state matching the current toolbar look without
        // animation: scale and alpha 0 when collapsed, 1 when expanded.
        float ratio = (isToolbarCollapsed) ? 0 : 1;
        cvFavorite.setAlpha(ratio);
        cvFavorite.setScaleX(ratio);
        cvFavorite.setScaleY(ratio);
        ViewCompat.setElevation(ablAppBar, (isToolbarCollapsed) ? getResources().getDimension(R.dimen.shadow_height_small) : 0);
        // An advert from the arguments is drawn at once. With none and fromPager set, the advert
        // is fetched here, because on a pager page setupAdditionalData may not run from this
        // method.
        if (getAdvert() != null) {
            setData(getAdvert());
        } else if (fromPager) {
            loadAdvertThenAdditionalInfo();
        }
        // Outside a pager the fragment starts its own widget loading and analytics. Inside one
        // these steps wait for the public methods.
        if (!fromPager) {
            setupAdditionalData();
            showAdvertAnalytics();
            enableWidgetAnalytics();
        }
    }

    /**
     * Picks the cheapest path to the widget data: reuse the full detail if already loaded, start
     * the widgets from the bundle while the detail loads, or fetch the advert first when nothing
     * is known.
     */
    public void setupAdditionalData() {
        uiExecutor.execute(() -> {
            if (advertDetail != null) {
                retrieveAdditionalData(advertDetail);
            } else if (carBundle != null) {
                showAdvertInfoWithLoadingAdditionalInfo();
            } else {
                loadAdvertThenAdditionalInfo();
            }
        });
    }

    private void showAdvertInfoWithLoadingAdditionalInfo() {
        //noinspection ConstantConditions
        retrieveAdditionalData(carBundle);
        // The full detail is fetched at the same time. When it arrives, the show statistic is sent
        // and the static part is redrawn with the richer data. Widget requests are not repeated,
        // because they were started with the bundle.
        serverApi.getAdvertResponseById(getAdvertId(), ExtendedRequestCallback.callback(advert -> {
            advertDetail = advert.getAdvert();
            statisticClickPhone = advert.getInfoStatsClickPhone();
            Statistic showStat = advert.getInfoStatsShowAdvert();
            if (showStat != null) Registry.registry().getStatisticSender().send(showStat);
            setData(advertDetail);
            // Only an empty title is replaced, so a title from the arguments stays.
            if (TextUtils.isEmpty(getToolbar().getTitle())) {
                invalidateNavigation(buildNavigation().toolbarTitle(advertDetail.getBrandAndModel()));
            }
        }));
    }

    private void loadAdvertThenAdditionalInfo() {
        // Hides the content and shows the full-screen progress until the second callback restores
        // the content.
        updateForceProgressVisibilityState(true);
        serverApi.getAdvertResponseById(getAdvertId(),
                ExtendedRequestCallback.callback(advert -> {
                            advertDetail = advert.getAdvert();
                            statisticClickPhone = advert.getInfoStatsClickPhone();
                            Statistic showStat = advert.getInfoStatsShowAdvert();
                            if (showStat != null) Registry.registry().getStatisticSender().send(showStat);
                            setData(advertDetail);
                            // On a pager page the widgets wait for setupAdditionalData, matching
                            // the skip in afterViews.
                            if (!fromPager) {
                                retrieveAdditionalData(advertDetail);
                            }
                            invalidateNavigation(buildNavigation().toolbarTitle(advertDetail.getBrandAndModel()));
                        },
                        () -> {
                            updateForceProgressVisibilityState(false);
                        }));
    }

    protected void updateForceProgressVisibilityState(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the layout's size, so the content does not jump when it
        // is revealed.
        ablAppBar.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        rsvScroll.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        tlpvProgress.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @AfterViews
    void fillMapForAnalytics() {
        // Only views already present in the layout are registered here. Stub-inflated widgets
        // register themselves in their init actions in setupView.
        if (psvPriceStat != null) {
            analMap.put(psvPriceStat, analytics.getStatPrice());
        }
        if (ccvCarCost != null) {
            analMap.put(ccvCarCost, analytics.getOwnCost());
        }
        if (pdvPriceDrop != null) {
            analMap.put(pdvPriceDrop, analytics.getDropValue());
        }
        if (eclSimilarAdverts != null) {
            analMap.put(eclSimilarAdverts, analytics.getSimilar());
        }
        if (eovExpertsOpinion != null) {
            analMap.put(eovExpertsOpinion, analytics.getExperts());
        }
        if (eclAdvices != null) {
            analMap.put(eclAdvices, analytics.getAdvice());
        }
        if (rvReviews != null) {
            analMap.put(rvReviews, analytics.getReview());
        }
        if (lvLiquidity != null) {
            analMap.put(lvLiquidity, analytics.getLiquidity());
        }
    }

    @AfterViews
    void load3dWidgetInfo() {
        // Without a cached response, the 3D info is requested and this method runs again from the
        // callback, now taking the else branch with the response in place.
        if (widget3dInfo == null) {
            serverApi.get3d(getAdvertId(), ExtendedRequestCallback.callback(requestResult -> {
                widget3dInfo = requestResult;
                load3dWidgetInfo();
            }));
        } else {
            boolean isViewsVisible = false;
            for (View view : views3d) {
                // A button whose tag appears in the response becomes visible. The row of buttons
                // is hidden only when none of the three tags match.
                boolean isVisible = widget3dInfo.contains((String) view.getTag());
                view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                isViewsVisible |= isVisible;
            }
            ll3dButtons.setVisibility(isViewsVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Click({R.id.tv_360, R.id.tv_interior, R.id.tv_sizes})
    void clickOn3d(View view) {
        // The sizes button opens the sizes screen with the size data from the 3D response. Any
        // other tag opens the 3D viewer with the advert id and the tag as content type.
        if ("sizeView".equals(view.getTag())) {
            Intent intent = new Intent(getActivity(), SizesActivity.class);
            intent.putExtra("data", widget3dInfo.getSizeView());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), Widget3dActivity.class);
            intent.putExtra("id", getAdvertId());
            intent.putExtra("contentType", (String) view.getTag());
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // shouldStop is paired with the start in onStart. Any open keyboard is also hidden when
        // the fragment stops.
        spiceManager.shouldStop();
        Util.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the hint and disabling analytics first finishes the running widget timers
        // while their views still exist.
        comparisonHintHandler.detachView();
        disableWidgetAnalytics();
        // Cleared because the keys are views of the destroyed hierarchy. A new hierarchy refills
        // the map through fillMapForAnalytics and the stub init actions.
        analMap.clear();
        if (pdvPriceDrop != null) {
            pdvPriceDrop.onDestroy();
        }
        // Both app bar listeners are removed using the same field instances they were added with.
        ablAppBar.removeOnOffsetChangedListener(toolbarStateWatcher);
        ablAppBar.removeOnOffsetChangedListener(scrollAfterAppBarCollapsed);
    }

    public void enableWidgetAnalytics() {
        // Posted through uiExecutor, like the other public setup methods, rather than attached
        // directly.
        uiExecutor.execute(() -> rsvScroll.getViewTreeObserver().addOnScrollChangedListener(scrollViewChangedListener));
    }

    public void disableWidgetAnalytics() {
        // Timers are finished before the listeners go, so widgets on screen at that moment still
        // record their time.
        finishAllTimeTracking();
        rsvScroll.setOnEndScrollListener(null);
        rsvScroll.getViewTreeObserver().removeOnScrollChangedListener(scrollViewChangedListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CALL_PHONE:
                // An empty result array shows nothing. Only a denial of the first requested
                // permission shows the snackbar.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDeniedSnackBar();
                }
                break;
        }
    }

    @Click(R.id.llOfferByAgreement)
    void sendAgreement() {
        showDialog(EmailDialog.create(R.string.docs_agreement_title, AGREEMENT_EXTRA), REQUEST_CODE_AGREEMENT);
    }

    @OnActivityResult(REQUEST_CODE_AGREEMENT)
    void onAgreementEmailResult(Intent data) {
        // Null data means the dialog returned no address, so nothing is sent and no analytics
        // event is logged.
        if (data != null) {
            analytics.getAdvice().agrEmail(AnalyticsAdvice.SendCloseLabel.SEND);
            String email = data.getStringExtra(AGREEMENT_EXTRA);
            tlpvProgress.setVisibility(View.VISIBLE);
            // The top progress bar is shown for the request and hidden by the third callback.
            // Success and failure each show their own hint.
            serverApi.sendAgreement(getAdvert().getId(), email, ExtendedRequestCallback.callback(
                    result -> showHappyHint(R.string.docs_agreement_success),
                    exception -> showSadHint(),
                    () -> tlpvProgress.setVisibility(View.GONE)));
        }
    }

    private void showSadHint() {
        hvRequestResult.showHint(R.drawable.ic_face_sad, R.string.error_something_wrong);
    }

    private void showHappyHint(@StringRes int message) {
        hvRequestResult.showHint(R.drawable.ic_face_happy, message);
    }

    @Click(R.id.llOfferByAdvices)
    void openAdvices() {
        analytics.getAdvice().open();
        addFragment(AdviceListFragment_.builder().advertId(getAdvert().getId()).build());
    }

    public void showAdvertAnalytics() {
        uiExecutor.execute(() -> analytics.getCover().advice());
    }

    protected abstract void showAdvertStatus(Advert advert);

    protected abstract void showNoteIfNeeded(Advert advert);

    @OnActivityResult(101)
    void onResultCostSettings(Intent data) {
        // Ignored when the dialog returned nothing or the cost widget was never created. Otherwise
        // the new settings are stored in the user settings first, so later screens start from
        // them.
        if (data != null && ccvCarCost != null) {
            costSettings = (CostSettings) data.getSerializableExtra("settings");
            Registry.registry().getUserSettings().setCostSettings(costSettings);
            // Only a real change refetches. The cached costs are cleared so that retrieveCarCost,
            // which reuses any model whose exists flag is set, goes to the server. The top
            // progress bar is used instead of the shared counter.
            if (!costSettings.equals(ccvCarCost.getSettings())) {
                analytics.getOwnCost().newParams(costSettings);
                ccvCarCost.setSettings(costSettings);
                widgets.getCarCosts().clear();
                retrieveCarCost(getAdvert(), () -> tlpvProgress.setVisibility(View.VISIBLE), () -> tlpvProgress.setVisibility(View.GONE));
            }
        }
    }

    @OnActivityResult(1)
    void onResultPriceStatWithFilters(int resultCode, @OnActivityResult.Extra("PRICE_STAT_EXTRA") PriceStat priceStat, @OnActivityResult.Extra("ARGS_EXTRA") Bundle bundle) {
        // The bundle is stored even when the dialog was cancelled, so its filters are kept for the
        // next opening. Only RESULT_OK redraws the chart, and the returned statistics go through
        // the same merge of the current advert as the first load.
        priceStatBundle = bundle;
        if (resultCode == Activity.RESULT_OK) {
            processPriceStatResponse(priceStat, getAdvert());
        }
    }

    @Override
    protected void prepareToolbar(Toolbar toolbar) {
        super.prepareToolbar(toolbar);
        comparisonMenuItem = toolbar.getMenu().findItem(R.id.comparisonMenuItem);
        // Drawables loaded from the same resource share state, so without mutate a tint applied
        // here would also change the same icons elsewhere in the app.
        ExtensionsKt.forEach(toolbar.getMenu(), menuItem -> {
            // Mutate icons before tinting them
            if (menuItem.getIcon() != null) menuItem.setIcon(menuItem.getIcon().mutate());
            return Unit.INSTANCE;
        });
        // The navigation icon is mutated unconditionally, so the toolbar must already have one
        // when this runs.
        toolbar.setNavigationIcon(toolbar.getNavigationIcon().mutate());

        // A dedicated mutated add icon. The style methods tint it through the generic branch, and
        // comparisonMenuItemClick tints it after a removal.
        comparisonAddIcon = ContextExtKt.getDrawableCompat(getContext(), R.drawable.ic_comparison_add_new).mutate();
        // If the advert is already in the comparison, the menu's own icon stays until a style
        // method swaps in a remove icon.
        if (!advertComparator.has(getAdvertId())) {
            comparisonMenuItem.setIcon(comparisonAddIcon);
        }

        // The current look is applied right away, because the offset watcher restyles only when
        // the threshold is crossed.
        if (isToolbarCollapsed) {
            styleCollapsedToolbar();
        } else {
            styleExpandedToolbar();
        }
    }

    protected void retrieveAdditionalData(Advert advert) {
        // Each widget request sent from here raises loadingAdditionalInfoCount and lowers it in
        // its own end callback, so onLoadingFinished fires when all of them have ended. Cached
        // widgets are redrawn without a request and do not touch the counter.
        retrievePriceStat(advert, false, false);
        retrieveLiquidity(advert);
        // Car cost takes its progress actions as arguments, so onResultCostSettings can reuse it
        // with the top progress bar.
        retrieveCarCost(advert, this::incrementAdditionalInfoCountLoading, this::decrementAdditionalInfoCountLoading);
        retrievePriceDrop(advert);
        retrieveReviewQualities(advert);
        retrieveExpertsOpinions(advert);
        retrieveSimilarAdverts(advert);

        retrieveRegionName(advert);
        retrieveDefaultCreditParams(advert);
    }

    private void retrieveDefaultCreditParams(Advert advert) {
        // Runs only for creditable adverts. On success the calculator becomes visible with its
        // defaults, which later lets setupCreditButtonIfNeeded reveal the credit button. Failure
        // only lowers the counter.
        if (advert.isCreditable()) {
            incrementAdditionalInfoCountLoading();
            serverApi.getCalculatorDefaults(advert.getId(), ExtendedRequestCallback.callback(credit -> {
                clcvCreditCalculator.setVisibility(View.VISIBLE);
                clcvCreditCalculator.setDefaults(credit);
                decrementAdditionalInfoCountLoading();
            }, t -> decrementAdditionalInfoCountLoading()));
        }
    }

    private void retrieveRegionName(Advert advert) {
        // Skipped when the bundle already has the key, even with a null value. A failed lookup
        // stored as null is therefore not retried.
        if (!getPriceStatBundle().containsKey("region_name_extra")) {
            incrementAdditionalInfoCountLoading();
            serverApi.getKladdrById(advert.getKladdrId(), false, ExtendedRequestCallback.callback(this::processKladdrResponse,
                    e -> processKladdrResponse(null),
                    BaseAdvertDetailFragment.this::decrementAdditionalInfoCountLoading));
        }
    }

    final void processKladdrResponse(Kladdr kladdr) {
        // The price statistics settings dialog is built from this bundle, so the name reaches it
        // without another request.
        getPriceStatBundle().putString("region_name_extra", kladdr == null ? null : kladdr.getName());
    }

    private void retrieveCarCost(Advert advert, Runnable startProgressAction, Runnable endProgressAction) {
        // A non-null exists flag means the costs were already resolved, whether empty or not, so
        // no request or progress action is needed.
        if (widgets.getCarCosts().getExists() != null) {
            setUpCarCostView(widgets.getCarCosts());
        } else {
            startProgressAction.run();
            // Settings already applied to the inflated widget take precedence over the field.
            CostSettings costSettings = ccvCarCost == null ? this.costSettings : ccvCarCost.getSettings();
            serverApi.getCosts(advert.getId(), costSettings.monthMileage(), costSettings.getAge(), costSettings.getXp(), ExtendedRequestCallback.callback(
                    BaseAdvertDetailFragment.this::processCarCostResponse, exception -> processCarCostResponse(null),
                    endProgressAction));
        }
    }

    final void processCarCostResponse(CarCosts carCosts) {
        widgets.getCarCosts().setModel(carCosts);
        // A response without filtered costs counts as empty, so the widget is hidden just as it is
        // for a failed request.
        widgets.getCarCosts().setExists(carCosts != null && !carCosts.getFilteredCosts().isEmpty());
        setUpCarCostView(widgets.getCarCosts());
    }

    private void setUpCarCostView(WidgetModel<CarCosts> carCosts) {
        // The first action runs once, right after the stub inflates, and wires the new view into
        // its field, the settings and analytics. The second runs every time data is shown.
        setupView(carCosts, ccvCarCost, vsCarCost, it -> {
            ccvCarCost = it;
            it.setNavigationFragment(BaseAdvertDetailFragment.this);
            it.setSettings(costSettings);
            analMap.put(it, analytics.getOwnCost());
        }, it -> {
            analytics.getCover().ownCost();
            it.setNewCosts(carCosts.getModel());
        });
    }

    private void retrieveLiquidity(Advert advert) {
        if (widgets.getLiquidity().getExists() != null) {
            setUpLiquidityView(widgets.getLiquidity());
        } else {
            incrementAdditionalInfoCountLoading();
            serverApi.getLiquidity(advert.getId(), ExtendedRequestCallback.callback(
                    BaseAdvertDetailFragment.this::processLiquidityResponse,
                    e -> processLiquidityResponse(null),
                    BaseAdvertDetailFragment.this::decrementAdditionalInfoCountLoading));
        }
    }

    final void processLiquidityResponse(Liquidity liquidity) {
        widgets.getLiquidity().setModel(liquidity);
        widgets.getLiquidity().setExists(liquidity != null);
        setUpLiquidityView(widgets.getLiquidity());
    }

    private void setUpLiquidityView(WidgetModel<Liquidity> liquidity) {
        setupView(liquidity, lvLiquidity, vsLiquidity, it -> {
            lvLiquidity = it;
            analMap.put(it, analytics.getLiquidity());
        }, it -> {
            analytics.getCover().liquidity();
            it.setLiquidity(liquidity.getModel());
        });
    }

    @SuppressWarnings("SameParameterValue")
    private void retrievePriceStat(Advert advert, boolean sameCity, boolean sameGeneration) {
        // sameCity and sameGeneration are always false from retrieveAdditionalData. The number of
        // points requested comes from an integer resource.
        if (widgets.getPriceStat().getExists() != null) {
            setUpPriceStatView(widgets.getPriceStat(), advert.getId());
        } else {
            int count = getContext().getResources().getInteger(R.integer.price_stat_count);
            incrementAdditionalInfoCountLoading();
            serverApi.getPriceStat(advert.getId(), count, sameCity, sameGeneration, ExtendedRequestCallback.callback(
                    priceStat -> processPriceStatResponse(priceStat, advert),
                    exception -> processPriceStatResponse(null, advert),
                    this::decrementAdditionalInfoCountLoading));
        }
    }

    private void processPriceStatResponse(PriceStat priceStat, Advert advert) {
        // The current advert is merged before the exists check. A statistics response with an
        // empty price list therefore becomes non-empty when the current advert yields an item, and
        // the widget is shown with that single point.
        tryAddCurrentPrice(priceStat, advert);
        widgets.getPriceStat().setModel(priceStat);
        widgets.getPriceStat().setExists(priceStat != null && !priceStat.getPrices().isEmpty());
        setUpPriceStatView(widgets.getPriceStat(), advert.getId());
    }

    private void setUpPriceStatView(WidgetModel<PriceStat> priceStat, String currentId) {
        setupView(priceStat, psvPriceStat, vsPriceStat, it -> {
            psvPriceStat = it;
            it.setNavigation(BaseAdvertDetailFragment.this);
            // Opens the settings dialog with request code 1, which onResultPriceStatWithFilters
            // answers.
            it.setOnSettingsClickListener(v -> {
                PriceStatSettings.Args args = new PriceStatSettings.Args(getPriceStatBundle());
                args.setAdvertId(getAdvert().getId());
                PriceStatSettings bottomDialog = PriceStatSettings.newInstance(args);
                bottomDialog.show(this, 1);
            });
            analMap.put(it, analytics.getStatPrice());
        }, it -> {
            analytics.getCover().statPrice();
            it.setData(priceStat.getModel(), currentId);
        });
    }

    private void tryAddCurrentPrice(@Nullable PriceStat stat, Advert advert) {
        PriceStatItem currentStatItem = currentAdvertToStatItem(advert);
        // The advert's own point replaces any entry with the same advert id, in the same position,
        // or is appended. For example, prices A, B, C with B matching become A, current, C. The
        // price list is changed in place, so it must be mutable.
        if (currentStatItem != null && stat != null) {
            PriceStatItem currentItemFromPriceStat = CollectionsKt.firstOrNull(
                    CollectionsKt.filter(stat.getPrices(), priceStatItem -> Objects.equal(priceStatItem.getAdvertId(), currentStatItem.getAdvertId())));
            if (currentItemFromPriceStat != null) {
                int index = stat.getPrices().indexOf(currentItemFromPriceStat);
                stat.getPrices().remove(index);
                stat.getPrices().add(index, currentStatItem);
            } else {
                stat.getPrices().add(currentStatItem);
            }
        }
    }

    private PriceStatItem currentAdvertToStatItem(Advert advert) {
        int advMileage = advertMileageInt(advert);
        // Returns null when the mileage cannot be read, so no current point is added. The ruble
        // price is converted with an int cast.
        return advMileage != -1 ? new PriceStatItem(advert.getId(), (int) advert.getPrices().getRUR(), advMileage, StatCategory.CURRENT,
                advert.getBrand(), advert.getModel(), advert.getGeneration(), advert.getYear(), null) : null;
    }

    private int advertMileageInt(Advert advert) {
        int advMileage;
        try {
            // New cars count as 0 km whatever the mileage field holds. Text that Integer.parseInt
            // rejects, including null, gives -1: "45000" becomes 45000, but "45 000" becomes -1.
            advMileage = advert.isNew() ? 0 : Integer.parseInt(advert.getMileage());
        } catch (NumberFormatException e) {
            advMileage = -1;
        }
        return advMileage;
    }

    private void retrievePriceDrop(Advert advert) {
        if (widgets.getPriceDrop().getExists() != null) {
            setupPriceDropView(widgets.getPriceDrop(), advert);
        } else {
            // The number of years requested comes from an integer resource.
            int yearCount = getContext().getResources().getInteger(R.integer.price_drop_year_count);
            incrementAdditionalInfoCountLoading();
            serverApi.getPrices(advert.getId(), yearCount, ExtendedRequestCallback.callback(
                    priceDrop -> processPriceDropResponse(priceDrop, advert),
                    e -> processPriceDropResponse(null, advert),
                    this::decrementAdditionalInfoCountLoading));
        }
    }

    private void processPriceDropResponse(PriceDrop priceDrop, Advert advert) {
        widgets.getPriceDrop().setModel(priceDrop);
        // A response without prices counts as empty, so the chart is hidden.
        widgets.getPriceDrop().setExists(priceDrop != null && !priceDrop.getPrices().isEmpty());
        setupPriceDropView(widgets.getPriceDrop(), advert);
    }

    private void setupPriceDropView(WidgetModel<PriceDrop> priceDrop, Advert advert) {
        setupView(priceDrop, pdvPriceDrop, vsPriceDrop, it -> {
            pdvPriceDrop = it;
            analMap.put(it, analytics.getDropValue());
        }, it -> {
            analytics.getCover().dropValue();
            // The chart also receives the year taken from the advert's date.
            it.setNewPrices(priceDrop.getModel(), Dates.yearOf(advert.getDateMs()));
        });
    }

    private void retrieveReviewQualities(Advert advert) {
        if (widgets.getReviews().getExists() != null) {
            setReviewQualities(widgets.getReviews(), advert);
        } else {
            incrementAdditionalInfoCountLoading();
            serverApi.getReviewQualities(advert.getBrandId(), advert.getModelId(), advert.getGenerationId(),
                    ExtendedRequestCallback.callback(BaseAdvertDetailFragment.this::processReviewQualitiesResponse,
                            e -> processReviewQualitiesResponse(null),
                            BaseAdvertDetailFragment.this::decrementAdditionalInfoCountLoading));
        }
    }

    final void processReviewQualitiesResponse(List<ReviewQuality> reviewQualities) {
        // The response is copied into a new ArrayList, and null becomes an empty list, so the
        // model is never null.
        widgets.getReviews().setModel(reviewQualities == null ? new ArrayList<>() : new ArrayList<>(reviewQualities));
        widgets.getReviews().setExists(reviewQualities != null && !reviewQualities.isEmpty());
        setReviewQualities(widgets.getReviews(), getAdvert());
    }

    private void setReviewQualities(WidgetModel<ArrayList<ReviewQuality>> reviewQualities, Advert advert) {
        setupView(reviewQualities, rvReviews, vsReviews, it -> {
            rvReviews = it;
            analMap.put(it, analytics.getReview());
        }, it -> {
            analytics.getCover().review();
            it.setListener(quality -> {
                analytics.getReview().selectParam(quality.getName());
                // Qualities with both positive and negative quotes open the tabbed screen.
                // Otherwise a single list opens, typed "+" when there are positive quotes and "-"
                // otherwise. So 3 and 0 gives "+", and 0 and 0 gives "-".
                if (quality.getPositiveCounts() > 0 && quality.getNegativeCounts() > 0) {
                    addFragment(ReviewQuotationsTabsFragment_.builder().quality(quality).advert(advert).build());
                } else {
                    addFragment(ReviewQuotationsStandaloneFragment_.builder().advert(advert).quality(quality).type(quality.getPositiveCounts() > 0 ? "+" : "-").build());
                }
            });
            it.setData(reviewQualities.getModel());
        });
    }

    protected abstract int getShareTextRes();

    private void retrieveExpertsOpinions(Advert advert) {
        if (widgets.getExpertOpinions().getExists() != null) {
            setUpExpertOpinionViews(widgets.getExpertOpinions());
        } else if (!advert.canRetrieveExperts()) {
            setUpExpertOpinion(null);
        } else {
            incrementAdditionalInfoCountLoading();
            serverApi.getWidgetExpert(advert.getBrandId(), advert.getModelId(), advert.getGenerationId(), ExtendedRequestCallback.callback(
                    BaseAdvertDetailFragment.this::setUpExpertOpinion,
                    e -> setUpExpertOpinion(null),
                    BaseAdvertDetailFragment.this::decrementAdditionalInfoCountLoading));
        }
    }

    final void setUpExpertOpinion(ExpertOpinions data) {
        widgets.getExpertOpinions().setModel(data);
        // Null or empty opinions set exists to false, which hides an already inflated view.
        widgets.getExpertOpinions().setExists(data != null && !data.isEmpty());
        setUpExpertOpinionViews(widgets.getExpertOpinions());
    }

    private void setUpExpertOpinionViews(WidgetModel<ExpertOpinions> expertOpinions) {
        setupView(expertOpinions, eovExpertsOpinion, vsExpertsOpinion, it -> {
            eovExpertsOpinion = it;
            analMap.put(it, analytics.getExperts());
        }, it -> {
            analytics.getCover().experts();
            it.opinions(expertOpinions.getModel());
            it.opinionClickListener((opinionType, info) -> {
                analytics.getExperts().selectArticle();
                // Each article opens in its own fragment with the opinion type as title and the
                // article url.
                addFragment(ExpertOpinionFragment_.builder().title(opinionType).url(info.url()).build());
            });
        });
    }

    protected void init() {
        // Built from two resource values, a millisecond threshold and an overlap flag, and used by
        // trackTime and finishAllTimeTracking.
        timeTracker = new WidgetTimeTracker(getResources().getInteger(R.integer.widget_showing_min_threshold_millis),
                getResources().getBoolean(R.bool.use_time_tracking_overlap));
        // Does for a price statistics view already in the layout what the init action in
        // setUpPriceStatView does for one inflated from its stub.
        if (psvPriceStat != null) {
            psvPriceStat.setNavigation(BaseAdvertDetailFragment.this);
            psvPriceStat.setOnSettingsClickListener(v -> {
                PriceStatSettings.Args args = new PriceStatSettings.Args(getPriceStatBundle());
                args.setAdvertId(getAdvert().getId());
                PriceStatSettings bottomDialog = PriceStatSettings.newInstance(args);
                bottomDialog.show(this, 1);
            });
        }
        // Reloads the stored cost settings so the widget starts from the user's last choice.
        if (ccvCarCost != null) {
            costSettings = Registry.registry().getUserSettings().getCostSettings();
            ccvCarCost.setNavigationFragment(BaseAdvertDetailFragment.this);
            ccvCarCost.setSettings(costSettings);
        }
        // Every calculation shows the calculator's progress state and sends both payments together
        // with the insurance and salary options from the defaults. The defaults must already be
        // loaded before any calculation is requested.
        clcvCreditCalculator.setCalculationListener((firstPayment, monthPayment, showContract) -> {
            clcvCreditCalculator.showProgressState();
            CalculatorDefaults defaults = clcvCreditCalculator.getDefaultResponse();
            serverApi.calculateCredit(getAdvertId(), firstPayment, monthPayment, defaults.getSalaryApprovement(), defaults.getWithKasko(),
                    defaults.getWithLifeInsurance(), ExtendedRequestCallback.callback(result -> {
                        // When the contract is requested, the result opens the full credit screen
                        // with the same parameters. Otherwise the calculator returns to its
                        // default state. Errors show the error state.
                        if (showContract) {
                            addFragment(CreditCalculatorFragment.newInstance(new CreditCalculatorFragment.Args(getAdvertId(), firstPayment, monthPayment,
                                    defaults.getWithKasko(), defaults.getWithLifeInsurance(), defaults.getSalaryApprovement()), result));
                        } else {
                            clcvCreditCalculator.showDefaultState();
                        }
                    }, t -> clcvCreditCalculator.showErrorState()));
        });
    }

    @SuppressWarnings("WeakerAccess")
    final void shareMenuItemClick() {
        // Shares only once the full detail is loaded and published. The text is the subclass's
        // share string, a space and the advert link.
        if (advertDetail != null && advertDetail.isPublished()) {
            String shareText = getActivity().getResources().getString(getShareTextRes()) + " " + advertDetail.getLink();
            NavigationUtils.openAppChooser(getActivity(), shareText);
        }
    }

    @SuppressWarnings("WeakerAccess")
    final void comparisonMenuItemClick() {
        // The icon is changed only when remove or add reports success. After a removal the add
        // icon is tinted by hand, because the style methods run only when the toolbar look
        // changes.
        if (advertComparator.has(getAdvertId())) {
            if (advertComparator.remove(getAdvertId())) {
                AnalyticsComparisonOld.comparisonDeleteAdvertDetail();
                comparisonMenuItem.setIcon(comparisonAddIcon);
                int colorRes = isToolbarCollapsed ? R.color.t_primary : R.color.white;
                DrawableCompat.setTint(comparisonMenuItem.getIcon(), ContextCompat.getColor(getContext(), colorRes));
            }
        } else {
            // When add refuses the advert, the comparison hint handler shows its limit hint
            // instead.
            if (advertComparator.add(getAdvert())) {
                AnalyticsComparisonOld.comparisonAddAdvertDetail();
                comparisonMenuItem.setIcon(isToolbarCollapsed ? R.drawable.ic_comparison_remove_new : R.drawable.ic_comparison_remove_white);
            } else {
                comparisonHintHandler.showMaxHint();
            }
        }
    }

    private void showPermissionDeniedSnackBar() {
        // Offers a shortcut to this app's details page in the system settings, where the user can
        // grant the call permission.
        Snackbar
                .make(getActivity().findViewById(android.R.id.content), R.string.call_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_action_settings, view -> {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING);
                })
                .show();
    }

    public void setData(AdvertDetail advert) {
        // The base advert is drawn first, so the basic characteristics are filled and any extra
        // rows are hidden. Only then can getFirstCharacteristicOrCreate reuse the first hidden row
        // for the owners count without being overwritten.
        setData((Advert) advert);
        //noinspection WrongConstant
        getFirstCharacteristicOrCreate(basicCharacteristicsLayout).setCharacteristicsValue(getString(R.string.owners_count), advert.getOwners());

        String description = advert.getDescription();
        if (description != null && !description.isEmpty()) {
            tvDescription.setVisibility(View.VISIBLE);
            vDescriptionDivider.setVisibility(View.VISIBLE);
            tvDescription.setText(description);
            // A long description collapses to 3 lines with more and less toggles.
            UtilsKt.makeTextViewExpandable(tvDescription, 3, getString(R.string.more), getString(R.string.less), true);
        } else {
            tvDescription.setVisibility(View.GONE);
            vDescriptionDivider.setVisibility(View.GONE);
        }

        // Option and tech sections are only revealed here. An empty list leaves the section's
        // visibility as it was.
        if (!advert.getOptions().isEmpty()) {
            fullComplectationLayout.setVisibility(View.VISIBLE);
            fillLayoutWithOptions(complectationLayout, advert.getOptions());
        }
        if (!advert.getTechStruct().isEmpty()) {
            fullProizvoditelLayout.setVisibility(View.VISIBLE);
            fillLayoutWithOptions(techLayout, advert.getTechStruct());
        }
    }


    public void setData(Advert advert) {
        // Keeps the bundled advert's comments flag in step with the advert being drawn.
        if (carBundle != null) carBundle.setCommentsEnabled(advert.getCommentsEnabled());

        // The gallery gets the L size of each photo, or M when L is null, and opens at the pager's
        // current page.
        View.OnClickListener photoClickListener = v -> {
            ArrayList<PhotoCar> photoCars = advert.getPhotos();
            ArrayList<String> photoPathList = new ArrayList<>();
            for (PhotoCar photoCar : photoCars) {
                photoPathList.add(photoCar.getL() == null ? photoCar.getM() : photoCar.getL());
            }

            GalleryActivity_.intent(v.getContext())
                    .currentPosition(viewPager.getCurrentItem())
                    .photoPathList(photoPathList)
                    .start();
        };

        AdvertHelper.setPhotoToViewPager(getActivity(), advert, placeholderView, layoutToDisplayPhotos, viewPager, numberPhotoView, photoClickListener);
        // The height is only known after layout, so it is read in an after-measure callback.
        ViewExtKt.afterMeasured(containerForPhoto, container -> {
            containerForPhotoHeight = container.getHeight();
            return Unit.INSTANCE;
        });

        carNameView.setText(advert.getFullCarName());
        AdvertHelper.setGeneration(advert, generationView);
        customCarView.setVisibility(!advert.isCustom() ? View.VISIBLE : View.GONE);

        PriceUnit priceUnit = advert.getPrices();
        // The ruble price goes to its own view. USD and EUR share the second line, separated by
        // four spaces when both are present. If one is empty only the other shows, and if both are
        // empty the line is empty.
        if (priceUnit != null) {
            priceRubView.setText(priceUnit.getPriceInRUR(getActivity()));
            StrBuilder strBuilder = new StrBuilder();
            String priceUSD = priceUnit.getPriceInUSD();
            String priceEUR = priceUnit.getPriceInEUR();
            if (!priceUSD.isEmpty()) {
                strBuilder.append(priceUSD);
            }
            if (!priceEUR.isEmpty()) {
                if (!strBuilder.isEmpty()) strBuilder.append("    ");
                strBuilder.append(priceEUR);
            }
            priceView.setText(strBuilder.toString());
        }

        // Cleared first, because setData can run twice, first for the bundle and then for the
        // detail, and certificate views would otherwise stack.
        flCertificateViewContainer.removeAllViews();
        //noinspection WrongConstant
        ViewExtKt.setVisible(vCarPriceDivider, advert.isCarPriceCertified());
        //noinspection WrongConstant
        ViewExtKt.setVisible(llCarPrice, advert.isCarPriceCertified());

        // A certified price hides the certificate block. Otherwise a certified advert shows its
        // certificate card.
        if (advert.isCarPriceCertified()) {
            ViewExtKt.setVisible(llCertifiedContainer, false);
        } else if (advert.isCertified()) {
            // The full list is fetched only when nothing is cached or the cached certificate has
            // another id. The first matching certificate is stored and shown, and when nothing
            // matches the block is left unchanged.
            if (certificate == null || certificate.getCertificateId() != advert.getCertificateId()) {
                serverApi.getCertificates(ExtendedRequestCallback.callback(certificates -> {
                    for (Certificate certificate : certificates) {
                        if (certificate.getCertificateId() == advert.getCertificateId()) {
                            BaseAdvertDetailFragment.this.certificate = certificate;
                            setCertificateView();
                            break;
                        }
                    }
                }));
            } else {
                setCertificateView();
            }
        }

        Contact contact = advert.getContacts();
        if (contact != null) {
            String sellerName = contact.getSeller();
            // A missing seller name hides the name view.
            if (sellerName == null || sellerName.isEmpty()) {
                nameSellerView.setVisibility(View.GONE);
            } else {
                nameSellerView.setText(contact.getSeller());
                // For dealer adverts the similar adverts title names the seller.
                // setupSimilarAdvertsView does the same when that widget inflates after this
                // point.
                if (advert.isSellerAutoSalon() && eclSimilarAdverts != null) {
                    //noinspection ConstantConditions
                    eclSimilarAdverts.setTitle(R.string.more_adverts_by, contact.getSeller());
                }
            }
            addressSellerView.setText(contact.getFullAddress());

            // The map screen gets the current advert, the phone-click statistic and the messages
            // flag.
            locationLayout.setOnClickListener(v -> {
                AnalyticsListings.openMapAction();
                MapActivity_
                        .intent(getActivity())
                        .advert(getAdvert())
                        .statisticClickPhone(statisticClickPhone)
                        .isFromMessages(isFromMessages)
                        .start();
            });
        }

        // Subclass hooks run with the advert being drawn, so they may run twice as well: once for
        // the bundle and once for the detail.
        showNoteIfNeeded(advert);

        LinkedHashMap<Integer, CharSequence> characteristics = getCharacteristics(advert);
        fillLayoutWithCharacteristics(basicCharacteristicsLayout, characteristics);

        showAdvertStatus(advert);
    }

    private LinkedHashMap<Integer, CharSequence> getCharacteristics(Advert advert) {
        // A LinkedHashMap keeps insertion order, so the rows appear in the order they are put
        // here. Keys are string resources used as row labels.
        LinkedHashMap<Integer, CharSequence> result = new LinkedHashMap<>();
        result.put(R.string.year, advert.getYear());
        result.put(R.string.mileage, advert.getMileageWithUnit());
        result.put(R.string.state, advert.getCondition());
        result.put(R.string.cusov, advert.getBodyType());
        result.put(R.string.color, advert.getFullColorName());
        result.put(R.string.modification, advert.getModification());
        result.put(R.string.box, advert.getTransmission());
        result.put(R.string.engine_type, advert.getEngineFullName(getActivity()));
        result.put(R.string.drive_type, advert.getDriveType());
        return result;
    }

    private void fillLayoutWithCharacteristics(ViewGroup layout, Map<Integer, CharSequence> characteristics) {
        // Rows beyond the number of entries are hidden, then each entry fills the row at its
        // position, added by getForceChildOrAdd when needed. With 11 existing rows and 9 entries,
        // rows 9 and 10 become GONE.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(i < characteristics.size() ? View.VISIBLE : View.GONE);
        }
        int i = 0;
        for (Map.Entry<Integer, CharSequence> entry : characteristics.entrySet()) {
            BasicCharacteristicsView child = ViewExtKt.getForceChildOrAdd(layout, i, BasicCharacteristicsView::new);
            child.setCharacteristicsValue(getString(entry.getKey()), entry.getValue());
            i++;
        }
    }

    private void fillLayoutWithOptions(ViewGroup layout, List<AdvertDetail.Option> optionList) {
        // Works like fillLayoutWithCharacteristics, but for option rows.
        for (int childIndex = 0; childIndex < layout.getChildCount(); childIndex++) {
            layout.getChildAt(childIndex).setVisibility(childIndex < optionList.size() ? View.VISIBLE : View.GONE);
        }
        int i = 0;
        for (AdvertDetail.Option entry : optionList) {
            AdvertDetailExpandedView child = ViewExtKt.getForceChildOrAdd(layout, i, AdvertDetailExpandedView::new);
            child.setData(entry);
            i++;
        }
    }

    private BasicCharacteristicsView getFirstCharacteristicOrCreate(ViewGroup layout) {
        // Reuses the first hidden row, making it visible. If none is hidden, a new row is added at
        // the end.
        for (int childIndex = 0; childIndex < layout.getChildCount(); childIndex++) {
            View view = layout.getChildAt(childIndex);
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                return (BasicCharacteristicsView) view;
            }
        }
        return ViewExtKt.getForceChildOrAdd(layout, layout.getChildCount(), BasicCharacteristicsView::new);
    }

    private void retrieveSimilarAdverts(Advert advert) {
        // Same cache, request and counter pattern as the other widgets.
        if (widgets.getSimilar().getExists() != null) {
            setupSimilarAdvertsView(widgets.getSimilar());
        } else {
            incrementAdditionalInfoCountLoading();
            serverApi.getSimilarAdverts(advert.getId(), ExtendedRequestCallback.callback(
                    BaseAdvertDetailFragment.this::processSimilarAdvertsResponse,
                    exception -> processSimilarAdvertsResponse(null),
                    BaseAdvertDetailFragment.this::decrementAdditionalInfoCountLoading));
        }
    }

    final void processSimilarAdvertsResponse(@Nullable List<Advert> adverts) {
        // Copied into a new list, with null becoming an empty list, so the model is never null.
        widgets.getSimilar().setModel(adverts == null ? new ArrayList<>() : new ArrayList<>(adverts));
        widgets.getSimilar().setExists(adverts != null && !adverts.isEmpty());
        setupSimilarAdvertsView(widgets.getSimilar());
    }

    private void setupSimilarAdvertsView(WidgetModel<ArrayList<Advert>> similarAdverts) {
        setupView(similarAdverts, eclSimilarAdverts, vsSimilarAdverts, it -> {
            eclSimilarAdverts = it;
            // Every link in the chain is null-checked, so an advert without contacts or seller
            // keeps the default title.
            if (getAdvert() != null && getAdvert().isSellerAutoSalon() && getAdvert().getContacts() != null && getAdvert().getContacts().getSeller() != null) {
                //noinspection ConstantConditions
                it.setTitle(R.string.more_adverts_by, getAdvert().getContacts().getSeller());
            }
            // The pager lives inside the inflated layout, so it is looked up here instead of being
            // injected.
            vpSimilarAdverts = (WrapContentViewPager) it.findViewById(R.id.vp_similar_adverts);
            analMap.put(it, analytics.getSimilar());
        }, it -> {
            analytics.getCover().similarads();
            vpSimilarAdverts.setPageFactor(.75f);
            setUpNewList(vpSimilarAdverts, similarAdverts.getModel());
            vpSimilarAdverts.addOnPageChangeListener(similarAdvertPageListener);
        });
    }

    private void setUpNewList(ViewPager vpSimilar, List<Advert> newList) {
        // An existing adapter receives the new list. Otherwise one is created whose clicks open
        // another detail fragment for the chosen advert.
        if (vpSimilar.getAdapter() != null) {
            ((AdvertSimilarPagerAdapter) vpSimilar.getAdapter()).updateSimilarAdverts(newList);
        } else {
            vpSimilar.setAdapter(new AdvertSimilarPagerAdapter(newList, (advert, position) -> {
                addFragment(AdvertDetailFragment_.builder().carBundle(advert).build());
                // The label is the advert id with the position appended as text, so id "x" at
                // position 2 gives "x2".
                analytics.getSimilar().select(advert.getId() + position);
            }));
        }
    }

    /**
     * Shows the widget for a model whose exists flag is true. When there is no view yet, the stub
     * is inflated asynchronously, then init stores and wires the new view and action fills it.
     * When a view exists it is made visible and refilled. A false or null flag hides the view if
     * there is one.
     */
    private <L extends View, R> void setupView(WidgetModel<R> model, L prevView, AsyncViewStub stub, Action<L> init, Action<L> action) {
        if (model.getExists() != null && model.getExists()) {
            if (prevView == null) {
                stub.inflate(callbackHolder.wrap((view, resid, parent) -> {
                    //noinspection unchecked
                    L newPrevView = (L) view;
                    init.apply(newPrevView);
                    applyForPrevView(newPrevView, action);
                }, AsyncLayoutInflater.OnInflateFinishedListener.class));
            } else {
                applyForPrevView(prevView, action);
            }
        } else if (prevView != null) {
            prevView.setVisibility(View.GONE);
        }
    }

    private <L extends View> void applyForPrevView(L prevView, Action<L> action) {
        // The view is made visible before the action runs, so a widget hidden by an earlier empty
        // result reappears with its new data.
        prevView.setVisibility(View.VISIBLE);
        action.apply(prevView);
    }

    private void setCertificateView() {
        //noinspection WrongConstant
        ViewExtKt.setVisible(llCertifiedContainer, true);
        // A new binding is inflated on each call. The container is cleared in setData, so only one
        // card shows at a time.
        ViewCertificationBinding inflate = ViewCertificationBinding.inflate(LayoutInflater.from(getActivity()));
        flCertificateViewContainer.addView(inflate.getRoot());
        inflate.setCertificate(certificate);
        inflate.setClick(v -> {
            // Opens the certificate details for the cached certificate.
            addFragment(new CertificateFragment().setCertificate(certificate));
        });
    }

    final void checkAnalyticsVisibilityAndStick() {
        // Runs on every scroll change of rsvScroll: the timers are updated first, then the
        // one-shot visibility events are sent.
        trackTime();
        sendWidgetVisibilityAnalytics();
    }

    private void sendWidgetVisibilityAnalytics() {
        // Each widget sends its visible event the first time any part of it is on screen. Widgets
        // that are not inflated yet have null views and are skipped until they appear.
        if (!priceStatSent && isViewShown(psvPriceStat)) {
            priceStatSent = true;
            analytics.getStatPrice().visible();
        }
        if (!carCostSent && isViewShown(ccvCarCost)) {
            carCostSent = true;
            analytics.getOwnCost().visible();
        }
        if (!priceDropSent && isViewShown(pdvPriceDrop)) {
            priceDropSent = true;
            analytics.getDropValue().visible();
        }
        if (!liquiditySent && isViewShown(lvLiquidity)) {
            liquiditySent = true;
            analytics.getLiquidity().visible();
        }
        if (!similarSent && isViewShown(vpSimilarAdverts)) {
            similarSent = true;
            analytics.getSimilar().visible();
        }
        if (!expertsSent && isViewShown(eovExpertsOpinion)) {
            expertsSent = true;
            analytics.getExperts().visible();
        }
        if (!advicesSent && isViewShown(eclAdvices)) {
            advicesSent = true;
            analytics.getAdvice().visible();
        }
        if (!reviewsSent && isViewShown(rvReviews)) {
            reviewsSent = true;
            analytics.getReview().visible();
        }
        if (!creditCalculatorSent && isViewShown(clcvCreditCalculator)) {
            creditCalculatorSent = true;
            analytics.getSatelem().addVisible();
        }
    }

    public String getAdvertId() {
        // Prefers the id of the advert being shown and falls back to the id argument.
        return getAdvert() == null ? advertId : getAdvert().getId();
    }

    protected Advert getAdvert() {
        // The full detail wins over the bundled advert once it has been loaded.
        return advertDetail == null ? carBundle : advertDetail;
    }

    private void trackTime() {
        for (Map.Entry<ExpandCollapseLayout, AnalyticsTimeWidget> entry : analMap.entrySet()) {
            // An expanded widget that is generally on screen has its timer started. A collapsed or
            // off-screen widget has its timer finished.
            if (!entry.getKey().isCollapsed() && ScrollViewHelper.isViewGenerallyOnAScreen(rsvScroll, entry.getKey())) {
                timeTracker.start(entry.getValue());
            } else {
                timeTracker.finish(entry.getValue());
            }
        }
    }

    private void finishAllTimeTracking() {
        for (AnalyticsTimeWidget analyticsTimeWidget : analMap.values()) {
            timeTracker.finish(analyticsTimeWidget);
        }
    }

    private boolean isViewShown(View view) {
        boolean isVisible = false;
        // A null view counts as not shown. Otherwise getLocalVisibleRect reports whether any part
        // of the view is visible.
        if (view != null) {
            Rect scrollBounds = new Rect();
            rsvScroll.getHitRect(scrollBounds);
            isVisible = view.getLocalVisibleRect(scrollBounds);
        }
        return isVisible;
    }

    protected void incrementAdditionalInfoCountLoading() {
        // The progress row appears only when the count goes from 0 to 1, so parallel requests do
        // not toggle it.
        if (loadingAdditionalInfoCount == 0) {
            llAdditionalProgress.setVisibility(View.VISIBLE);
            vAdditionalProgressDivider.setVisibility(View.VISIBLE);
        }
        loadingAdditionalInfoCount++;
    }

    protected void decrementAdditionalInfoCountLoading() {
        // With three requests the count goes 0, 1, 2, 3 and back down. Only the step to 0 hides
        // the row and calls onLoadingFinished, so each increment needs exactly one decrement.
        loadingAdditionalInfoCount--;
        if (loadingAdditionalInfoCount == 0) {
            llAdditionalProgress.setVisibility(View.GONE);
            vAdditionalProgressDivider.setVisibility(View.GONE);
            onLoadingFinished();
        }
    }

    private void onLoadingFinished() {
        setupCreditButtonIfNeeded();
    }

    private void setupCreditButtonIfNeeded() {
        // The credit button appears only when calculator defaults were loaded. Clicking it
        // collapses the app bar and registers the one-shot scroll listener.
        if (clcvCreditCalculator.getDefaultResponse() != null) {
            llCredit.setVisibility(View.VISIBLE);
            bCreditPay.setOnClickListener(v -> {
                ablAppBar.setExpanded(false, true);
                ablAppBar.addOnOffsetChangedListener(scrollAfterAppBarCollapsed);
            });
        }
    }

    private AppBarLayout.OnOffsetChangedListener scrollAfterAppBarCollapsed() {
        return (appBarLayout, verticalOffset) -> {
            // One-shot: the listener removes itself at the first offset callback, then scrolls the
            // calculator into view with no extra offset.
            ablAppBar.removeOnOffsetChangedListener(scrollAfterAppBarCollapsed);
            ScrollViewHelper.scrollToDeepChild(rsvScroll, clcvCreditCalculator, 0);
        };
    }

    private Bundle getPriceStatBundle() {
        // Created lazily so the region lookup and the settings dialog always have a bundle to use.
        if (priceStatBundle == null) {
            priceStatBundle = new Bundle();
        }
        return priceStatBundle;
    }

    private ViewPager.OnPageChangeListener createSimilarAdvertPageListener() {
        return OnPageChangeListener.onPageChangeListener()
                .onPageScrollStateChangedAction(state -> {
                    // Only the first drag sends the event. The flag is kept in instance state, so
                    // it is not sent again after recreation.
                    if (!similarScrollSent && state == ViewPager.SCROLL_STATE_DRAGGING) {
                        similarScrollSent = true;
                        analytics.getSimilar().scroll();
                    }
                });
    }
}
