/*
 * Adds the wiring the advert-detail chat fragment depends on: it reads launch arguments, saves and
 * restores instance state, binds view fields from the inflated layout, attaches click handlers and
 * routes activity results. onCreate registers this object with a private view-change notifier,
 * then injects arguments and restores saved state before the superclass onCreate runs. Once the
 * view exists, onViewCreated fires the notifier, which calls onViewChanged. onViewChanged looks up
 * every view, wires the clicks and then runs the superclass setup methods in a fixed order.
 * onDestroyView drops the view references, and instances come from FragmentBuilder_, which writes
 * arguments under the same keys injectFragmentArguments_ reads.
 */
package ru.albenix.amru.ui.fragments.advertdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import ru.albenix.amru.R;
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

public final class AdvertDetailChatFragment_ extends AdvertDetailChatFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Keys read from the result Intent's extras for request code 1 in onActivityResult: one holds
   * the price statistic, the other a nested argument bundle.
   */
  public final static String ARGSEXTRA = "ARGS_EXTRA";
  public final static String PRICESTATEXTRA = "PRICE_STAT_EXTRA";
  /**
   * Argument keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
   * which reads them; changing a string on one side only leaves the field at its default.
   */
  public final static String CAR_BUNDLE_ARG = "carBundle";
  public final static String ADVERT_ID_ARG = "advertId";
  public final static String BRAND_AND_MODEL_ARG = "brandAndModel";
  public final static String IS_DEALER_ADVERT_ARG = "isDealerAdvert";
  public final static String IS_FROM_MESSAGES_ARG = "isFromMessages";
  public final static String FROM_PAGER_ARG = "fromPager";
  /**
   * Root view returned by onCreateView; findViewById searches only inside it and returns null
   * while it is null, that is before onCreateView and after onDestroyView.
   */
  private View contentView_;
  /**
   * Per-instance notifier: onCreate makes it the current one so the registration in init_ lands
   * here, and onViewCreated uses it to trigger onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is current only for init_ and super.onCreate, and the previous one
    // is put back afterwards so other components set up at the same time keep theirs. Arguments
    // and saved state are injected before the superclass onCreate reads the fields.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // View lookup goes through the fragment's own content view, which is what onViewChanged
    // queries through the HasViews interface.
    return ((contentView_ == null)?null:contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass gets the first chance to supply the view; only when it returns null is
    // fragment_advert_detail inflated, unattached (false) because the fragment manager adds it to
    // container itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_advert_detail, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // After the superclass teardown, each bound view reference is cleared so the old view
    // hierarchy is not held while the fragment instance lives on, for example in the back stack;
    // onViewChanged assigns them again on the next view creation.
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
    chatCallLayout = null;
    generalLayout = null;
    chatCallLayoutContainer = null;
    cbvComplaint = null;
  }

  /**
   * Runs from onCreate while this fragment's notifier is current, so the registration makes
   * onViewChanged the listener that notifyViewChanged calls. Saved state is restored after the
   * arguments are injected.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The notification comes after the superclass handles onViewCreated; by then contentView_ is
    // set, so the lookups in onViewChanged can resolve views.
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Entry point for creating the fragment with arguments, for example
   * builder().advertId(id).isFromMessages(true).build().
   */
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast assumes the layout's view type: a view with the id but another class throws
    // ClassCastException, while an id absent from the layout just leaves the field null.
    ablAppBar = ((AppBarLayout) hasViews.findViewById(R.id.abl_app_bar));
    ctlCollapsingToolbar = ((CollapsingToolbarLayout) hasViews.findViewById(R.id.ctl_collapsing_toolbar));
    cvFavorite = ((CardView) hasViews.findViewById(R.id.cv_favorite));
    lbFavorite = ((LikeButton) hasViews.findViewById(R.id.lb_favorite));
    tlpvProgress = ((TrafficLightProgressView) hasViews.findViewById(R.id.tlpv_progress));
    carNameView = ((TextView) hasViews.findViewById(R.id.carNameView));
    generationView = ((TextView) hasViews.findViewById(R.id.generationView));
    customCarView = ((TextView) hasViews.findViewById(R.id.customCarView));
    priceRubView = ((TextView) hasViews.findViewById(R.id.priceRubView));
    priceView = ((TextView) hasViews.findViewById(R.id.priceView));
    llCertifiedContainer = ((LinearLayout) hasViews.findViewById(R.id.ll_certified_container));
    flCertificateViewContainer = ((ViewGroup) hasViews.findViewById(R.id.fl_certificate_view_container));
    nameSellerView = ((TextView) hasViews.findViewById(R.id.nameSellerView));
    addressSellerView = ((TextView) hasViews.findViewById(R.id.addressSellerView));
    locationLayout = ((LinearLayout) hasViews.findViewById(R.id.locationLayout));
    ivMapIcon = ((ImageView) hasViews.findViewById(R.id.iv_map_icon));
    basicCharacteristicsLayout = ((LinearLayout) hasViews.findViewById(R.id.basicCharacteristicsLayout));
    noteLayout = ((LinearLayout) hasViews.findViewById(R.id.noteLayout));
    descriptionLayout = ((LinearLayout) hasViews.findViewById(R.id.descriptionLayout));
    tvDescription = ((TextView) hasViews.findViewById(R.id.tv_description));
    vDescriptionDivider = hasViews.findViewById(R.id.v_description_divider);
    viewPager = ((RectangleViewPager) hasViews.findViewById(R.id.viewPager));
    placeholderView = ((ImageView) hasViews.findViewById(R.id.placeholderView));
    numberPhotoView = ((TextView) hasViews.findViewById(R.id.numberPhotoView));
    fullProizvoditelLayout = ((LinearLayout) hasViews.findViewById(R.id.fullProizvoditelLayout));
    techLayout = ((LinearLayout) hasViews.findViewById(R.id.techLayout));
    llPriceLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_price_layout));
    eclSimilarAdverts = ((ExpandCollapseLayout) hasViews.findViewById(R.id.ecl_similar_adverts));
    vpSimilarAdverts = ((WrapContentViewPager) hasViews.findViewById(R.id.vp_similar_adverts));
    fullComplectationLayout = ((LinearLayout) hasViews.findViewById(R.id.fullComplectationLayout));
    complectationLayout = ((LinearLayout) hasViews.findViewById(R.id.complectationLayout));
    layoutToDisplayPhotos = ((FrameLayout) hasViews.findViewById(R.id.layoutToDisplayPhotos));
    rsvScroll = ((ResponsiveScrollView) hasViews.findViewById(R.id.rsv_scroll));
    containerForPhoto = ((FrameLayout) hasViews.findViewById(R.id.containerForPhoto));
    statusLayout = ((LinearLayout) hasViews.findViewById(R.id.statusLayout));
    bCreditPay = ((Button) hasViews.findViewById(R.id.b_credit_pay));
    llCredit = ((LinearLayout) hasViews.findViewById(R.id.ll_credit));
    vCarPriceDivider = hasViews.findViewById(R.id.v_car_price_divider);
    llCarPrice = ((LinearLayout) hasViews.findViewById(R.id.ll_car_price));
    vsPriceDrop = ((AsyncViewStub) hasViews.findViewById(R.id.vs_price_drop));
    vsPriceStat = ((AsyncViewStub) hasViews.findViewById(R.id.vs_price_stat));
    vsCarCost = ((AsyncViewStub) hasViews.findViewById(R.id.vs_car_cost));
    vsLiquidity = ((AsyncViewStub) hasViews.findViewById(R.id.vs_liquidity));
    vsExpertsOpinion = ((AsyncViewStub) hasViews.findViewById(R.id.vs_experts_opinion));
    vsSimilarAdverts = ((AsyncViewStub) hasViews.findViewById(R.id.vs_similar_adverts));
    vsReviews = ((AsyncViewStub) hasViews.findViewById(R.id.vs_reviews));
    eovExpertsOpinion = ((ExpertsOpinionView) hasViews.findViewById(R.id.eov_experts_opinion));
    rvReviews = ((ReviewsView) hasViews.findViewById(R.id.rv_reviews));
    eclAdvices = ((ExpandCollapseLayout) hasViews.findViewById(R.id.ecl_advices));
    pdvPriceDrop = ((PriceDropView) hasViews.findViewById(R.id.pdv_price_drop));
    psvPriceStat = ((PriceStatView) hasViews.findViewById(R.id.psv_price_stat));
    ccvCarCost = ((CarCostView) hasViews.findViewById(R.id.ccv_car_cost));
    lvLiquidity = ((LiquidityView) hasViews.findViewById(R.id.lv_liquidity));
    hvRequestResult = ((HintView) hasViews.findViewById(R.id.hv_request_result));
    llAdditionalProgress = ((LinearLayout) hasViews.findViewById(R.id.ll_additional_progress));
    vAdditionalProgressDivider = hasViews.findViewById(R.id.v_additional_progress_divider);
    ll3dButtons = ((ViewGroup) hasViews.findViewById(R.id.ll_3d_buttons));
    tv360 = ((TextView) hasViews.findViewById(R.id.tv_360));
    tvInterior = ((TextView) hasViews.findViewById(R.id.tv_interior));
    tvSizes = ((TextView) hasViews.findViewById(R.id.tv_sizes));
    clcvCreditCalculator = ((CetelemCalcView) hasViews.findViewById(R.id.clcv_credit_calculator));
    chatCallLayout = ((ChatCallLayout) hasViews.findViewById(R.id.chatCallLayout));
    generalLayout = hasViews.findViewById(R.id.generalLayout);
    chatCallLayoutContainer = hasViews.findViewById(R.id.chatCallLayoutContainer);
    cbvComplaint = ((ComplaintButtonView) hasViews.findViewById(R.id.cbv_complaint));
    // The 3d text views that exist are collected in the order tv360, tvInterior, tvSizes. All
    // three share clickOn3d, which receives the clicked view to tell them apart. If none exist,
    // views3d becomes an empty list rather than null.
    ArrayList<View> list_views3d = new ArrayList<View>();
    // These two buttons are looked up only to attach handlers and are not kept in fields.
    View view_btnSendAgreement = hasViews.findViewById(R.id.btnSendAgreement);
    View view_btnDocsDetails = hasViews.findViewById(R.id.btnDocsDetails);
    // Each null check lets the same binding run on a layout that lacks some of these views; a
    // missing view gets no listener and is not added to the list.
    if (tv360!= null) {
      list_views3d.add(tv360);
      tv360 .setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          AdvertDetailChatFragment_.this.clickOn3d(view);
        }

      }
      );
    }
    if (tvInterior!= null) {
      list_views3d.add(tvInterior);
      tvInterior .setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          AdvertDetailChatFragment_.this.clickOn3d(view);
        }

      }
      );
    }
    if (tvSizes!= null) {
      list_views3d.add(tvSizes);
      tvSizes .setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          AdvertDetailChatFragment_.this.clickOn3d(view);
        }

      }
      );
    }
    // Assigned before setupIconsFor3d runs below, so that method sees the collected list.
    views3d = list_views3d;
    {
      View view = view_btnSendAgreement;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {


          @Override
          public void onClick(View view) {
            AdvertDetailChatFragment_.this.sendAgreement();
          }

        }
        );
      }
    }
    {
      View view = view_btnDocsDetails;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {


          @Override
          public void onClick(View view) {
            AdvertDetailChatFragment_.this.openAdvices();
          }

        }
        );
      }
    }
    {
      // cbvComplaint is both a stored field and a click target that calls complaint.
      View view = cbvComplaint;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {


          @Override
          public void onClick(View view) {
            AdvertDetailChatFragment_.this.complaint();
          }

        }
        );
      }
    }
    // Superclass setup runs only after every field and listener above is assigned, in this order:
    // setupViews, the 3d icons, afterViews, the analytics map, the 3d widget load, the fab,
    // dictionaries, then the room manager.
    setupViews();
    setupIconsFor3d();
    afterViews();
    fillMapForAnalytics();
    load3dWidgetInfo();
    showFab();
    initDictionaries();
    initRoomManager();
  }

  /**
   * Each field is assigned only when its key is present, so a missing key keeps the superclass's
   * initial value instead of forcing null or false; with no arguments at all, nothing is touched.
   */
  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey(CAR_BUNDLE_ARG)) {
        // The advert is stored as Serializable and cast back here; a value of another type under
        // this key throws ClassCastException.
        carBundle = ((Advert) args_.getSerializable(CAR_BUNDLE_ARG));
      }
      if (args_.containsKey(ADVERT_ID_ARG)) {
        advertId = args_.getString(ADVERT_ID_ARG);
      }
      if (args_.containsKey(BRAND_AND_MODEL_ARG)) {
        brandAndModel = args_.getString(BRAND_AND_MODEL_ARG);
      }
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
    // Superclass state is saved first. Each flag and cached value is then stored under its field
    // name, matching restoreSavedInstanceState_ key for key, so renaming a key on one side only
    // loses that value on restore.
    super.onSaveInstanceState(bundle_);
    bundle_.putSerializable("statisticClickPhone", statisticClickPhone);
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
    // migCreditShowing is a boxed Boolean written as Serializable, so null survives the round
    // trip; putBoolean would not allow that.
    bundle_.putSerializable("migCreditShowing", migCreditShowing);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // Null on first creation, so the fields keep their initial values; on recreation every key is
    // read back, with getInt and getBoolean giving 0 and false for any key that is absent.
    if (savedInstanceState!= null) {
      statisticClickPhone = ((Statistic) savedInstanceState.getSerializable("statisticClickPhone"));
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
      // The cast from Serializable keeps a stored null instead of turning it into false.
      migCreditShowing = ((Boolean) savedInstanceState.getSerializable("migCreditShowing"));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes are dispatched to superclass handlers after the superclass has seen the
    // result, and codes not listed are ignored here. Only case 1 unpacks extras itself; the other
    // cases pass on the raw Intent or just the result code.
    switch (requestCode) {
      case  1 :
        Bundle extras;
        // A null Intent or null extras is replaced by an empty Bundle, so both lookups below
        // return null instead of throwing. For example, a result with no data ends up as
        // onResultPriceStatWithFilters(resultCode, null, null).
        if ((data == null)||(data.getExtras() == null)) {
          extras = new Bundle();
        } else {
          extras = data.getExtras();
        }
        PriceStat priceStat = ((PriceStat) extras.getSerializable(PRICESTATEXTRA));
        Bundle bundle = extras.getBundle(ARGSEXTRA);
        onResultPriceStatWithFilters(resultCode, priceStat, bundle);
        break;
      case  221 :
        onAuthResult(resultCode);
        break;
      case  101 :
        // The Intent is passed through unchanged here and may be null.
        onResultCostSettings(data);
        break;
      case  222 :
        onAddNoteResult(data);
        break;
      case  202 :
        onAgreementEmailResult(data);
        break;
    }
  }

  /**
   * Fluent builder: each setter writes one argument into the inherited args bundle and returns the
   * builder for chaining, and build attaches that bundle to a new instance. Keys that are never
   * set stay absent, so injection leaves their fields at their initial values.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, AdvertDetailChatFragment>
  {


    @Override
    public AdvertDetailChatFragment build() {
      // The subclass is what gets instantiated, so argument injection and view binding apply, even
      // though the declared return type is the superclass.
      AdvertDetailChatFragment_ fragment_ = new AdvertDetailChatFragment_();
      // Arguments are attached here, before the fragment is added, because onCreate reads them
      // through getArguments.
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Stored as Serializable; injectFragmentArguments_ reads it with getSerializable and casts it
     * to Advert.
     */
    public FragmentBuilder_ carBundle(Advert carBundle) {
      args.putSerializable(CAR_BUNDLE_ARG, carBundle);
      return this;
    }

    public FragmentBuilder_ advertId(String advertId) {
      args.putString(ADVERT_ID_ARG, advertId);
      return this;
    }

    public FragmentBuilder_ brandAndModel(String brandAndModel) {
      args.putString(BRAND_AND_MODEL_ARG, brandAndModel);
      return this;
    }

    /**
     * Primitive booleans: once a flag is set, injection overwrites the field even when the value
     * is false.
     */
    public FragmentBuilder_ isDealerAdvert(boolean isDealerAdvert) {
      args.putBoolean(IS_DEALER_ADVERT_ARG, isDealerAdvert);
      return this;
    }

    public FragmentBuilder_ isFromMessages(boolean isFromMessages) {
      args.putBoolean(IS_FROM_MESSAGES_ARG, isFromMessages);
      return this;
    }

    public FragmentBuilder_ fromPager(boolean fromPager) {
      args.putBoolean(FROM_PAGER_ARG, fromPager);
      return this;
    }

  }

}
