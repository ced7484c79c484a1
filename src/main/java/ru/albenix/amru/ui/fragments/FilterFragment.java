/*
 * Lets the user edit a shared car-search filter and shows how many adverts match it. Clicks on
 * each parameter row open a picker (an activity, the brand fragment or a dialog). Each picker
 * returns its choice under an extra key and request code, and the matching handler writes it into
 * the SearchOptions instance and logs it to analytics. While the fragment is started,
 * SearchOptions events arriving on the EventBus redraw every row through updateUI and start a new
 * count request through updateAdvertCount. The search button asks the target results fragment to
 * reload when the query changed, then goes back.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Brand;
import ru.albenix.amru.model.Certificate;
import ru.albenix.amru.model.ConcreteModel;
import ru.albenix.amru.model.DictRange;
import ru.albenix.amru.model.Generation;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Price;
import ru.albenix.amru.model.Query;
import ru.albenix.amru.model.Range;
import ru.albenix.amru.model.Region;
import ru.albenix.amru.model.SearchOptions;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.AdvertCountsRequest;
import ru.albenix.amru.net.response.AdvertCountResponse;
import ru.albenix.amru.net.response.DictionariesResponse;
import ru.albenix.amru.ui.activities.GenerationActivity_;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.ModelActivity_;
import ru.albenix.amru.ui.activities.RegionActivity_;
import ru.albenix.amru.ui.adapter.serp.DisplaySearchType;
import ru.albenix.amru.ui.broadcast.NetworkChangeReceiver;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.serp.BaseSearchResultsFragment;
import ru.albenix.amru.ui.listener.DictionariesResponseListener;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.ParameterViewWithEdit;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;
import ru.albenix.amru.ui.widgets.ShakeView;
import ru.albenix.amru.ui.widgets.ShowAdvertsButton;
import ru.albenix.amru.utils.ControlsVisibilityHandler;
import ru.albenix.amru.utils.ScrollViewHelper;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.ViewExtKt;
import ru.albenix.amru.utils.analytics.AnalyticsSale;
import ru.albenix.amru.utils.analytics.AnalyticsScreen;
import ru.albenix.amru.utils.menu.MenuActions;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment
public class FilterFragment extends ParameterListFragment {

	/**
	 * Extra keys are handed to each picker as its name and analytics extras, and the result
	 * handlers read the choice back under the same key. An analytics extra is a flag that picks
	 * the "search form" or the "select" analytics call.
	 */
	private static final String MODEL_EXTRA = "model";
	private static final String GENERATION_EXTRA = "generation";
	private static final String MODEL_ANALYTICS_EXTRA = "model_analytics";
	private static final String GENERATION_ANALYTICS_EXTRA = "generation_analytics";
	private static final String REGION_ANALYTICS_EXTRA = "region_analytics";
	private static final String BRAND_EXTRA = "brand";
	private static final String BRAND_ANALYTICS_EXTRA = "brand_analytics";
	private static final String REGION_EXTRA = "region";

	private static final int REGION_REQUEST_CODE = 101;
	private static final int MODEL_REQUEST_CODE = 103;
	private static final int GENERATION_REQUEST_CODE = 104;

    /**
     * Query the results screen was built from; onBtnSearchResultsClick compares it with
     * searchOptions.toQuery() to decide whether the results must be requested again.
     */
    @FragmentArg
    Query serpActualQuery;

	/**
	 * When non-empty, leaving through the search button always makes the results fragment reload,
	 * even if the query is unchanged.
	 */
	@FragmentArg
	String selectedSeller;

	/**
	 * When true, init hides the add-advert panel.
	 */
	@FragmentArg
	boolean fromUser;

    /**
     * Cache key of the advert-count request in flight, or null when none is pending. It is set in
     * updateAdvertCount, cleared in onRequestFinish, and kept across recreation as instance state.
     */
    @InstanceState
	protected String queryKey = null;

    /**
     * Last advert count received; -1 means none yet, so init requests a count instead of redrawing
     * a saved one.
     */
    @InstanceState
	int advertsCount = -1;

    @ViewById
    ParameterView regionView;
    @ViewById
    ParameterView brandView;
    @ViewById
    ParameterView modelView;
    @ViewById
    ParameterView generationView;
    @ViewById
    ParameterView bodyTypesView;
    @ViewById
    ParameterView driveTypesView;
    @ViewById
    ParameterView sellersView;
    @ViewById
    ParameterView doorsNumView;
    @ViewById
    ParameterView seatsCountView;
    @ViewById
    ParameterView carColorsView;
    @ViewById
    ParameterView engineTypeView;
    @ViewById
    ParameterView gearTypesView;
    @ViewById
    ParameterView carStateView;
    @ViewById
    ParameterView ptsView;
    @ViewById
    ParameterView wheelTypeView;
    @ViewById
    ParameterView mileageView;
    @ViewById
    ParameterView yearsView;
    @ViewById
    ParameterView enginePowerView;
    @ViewById
    ParameterView engineVolView;
    @ViewById
    ParameterView certificationView;
    @ViewById
    ParameterWithCheckBoxView onlyWithPhotoView;
    @ViewById
    ParameterWithCheckBoxView onlyCustomsView;
    @ViewById
    ParameterWithCheckBoxView onlyDealerHasCarView;
    @ViewById
    ParameterViewWithEdit priceMaxView;
    @ViewById
    ParameterViewWithEdit priceMinView;
    @ViewById
    ParameterView searchOrderView;
    @ViewById
    ParameterView publicationView;
    @ViewById
    TabLayout tabLayout;

    @ViewById
    View flAddAdvert;
    @ViewById
    View btnAddAdvert;
    @ViewById
    ScrollView scrollView;

    @ViewById
    ShowAdvertsButton btnSearchResults;

    /**
     * Same extra-key and request-code pairing as above, one pair for each picker row opened from
     * init.
     */
    private static final String BODY_TYPES_EXTRA = "body_types";
    private static final int BODY_TYPES_REQUEST_CODE = 105;
    private static final String DRIVE_TYPES_EXTRA = "drive_types";
    private static final int DRIVE_TYPES_REQUEST_CODE = 106;
    private static final String SEATS_COUNT_EXTRA = "seats_count";
    private static final int SEATS_COUNT_REQUEST_CODE = 107;
    private static final String DOORS_NUM_EXTRA = "doors_num";
    private static final int DOORS_NUM_REQUEST_CODE = 108;
    public static final String CAR_COLORS_EXTRA = "car_colors";
    private static final int CAR_COLORS_REQUEST_CODE = 109;
    private static final String ENGINE_TYPE_EXTRA = "engine_type";
    private static final int ENGINE_TYPE_REQUEST_CODE = 110;
    private static final String CAR_STATE_EXTRA = "car_state";
    private static final int CAR_STATE_REQUEST_CODE = 111;
    private static final String PTS_EXTRA = "pts";
    private static final int PTS_REQUEST_CODE = 112;
    private static final String SELLERS_EXTRA = "sellers";
    private static final int SELLERS_REQUEST_CODE = 113;
    private static final String WHEEL_TYPE_EXTRA = "wheel_type";
    private static final int WHEEL_TYPE_REQUEST_CODE = 114;
    private static final String MILEAGE_EXTRA = "mileage";
    private static final int MILEAGE_REQUEST_CODE = 115;
    private static final String YEARS_EXTRA = "years";
    private static final int YEARS_REQUEST_CODE = 116;
    private static final String SEARCH_ORDER_EXTRA = "search_order";
    private static final int SEARCH_ORDER_REQUEST_CODE = 117;
    private static final String PUBLICATION_EXTRA = "publication";
    private static final int PUBLICATION_REQUEST_CODE = 118;
    private static final String ENGINE_VOL_EXTRA = "engine_vol";
    private static final int ENGINE_VOL_REQUEST_CODE = 119;
    private static final String ENGINE_POWER_EXTRA = "engine_power";
    private static final int ENGINE_POWER_REQUEST_CODE = 120;
    private static final String GEAR_TYPES_EXTRA = "gear_types";
    private static final int GEAR_TYPES_REQUEST_CODE = 121;
    private static final int PERMISSIONS_COARSE_LOCATION = 123;
	/**
	 * Sent to analytics in place of an empty selection, a null single choice or a blank range
	 * bound.
	 */
	private static final String ANALYTICS_NULL = "Not specified";
	private static final String CERTIFICATION_EXTRA = "certification";
	private static final int CERTIFICATION_REQUEST_CODE = 124;

	/**
	 * Shared filter state: every result handler and checkbox listener writes here, updateUI and
	 * updateMenuTitles read it, and the clean menu item calls its clean method.
	 */
	SearchOptions searchOptions = SearchOptions.getInstance();

    /**
     * Looked up in prepareToolbar and nulled in onDestroyView, so updateMenuTitles only touches it
     * while a toolbar menu exists.
     */
    private MenuItem cleanMenuItem;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so both @Subscribe handlers fire only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
	    // A price field may still hold focus with the keyboard open when the screen is left.
	    Util.hideKeyboard(getActivity());
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cleanMenuItem = null;
	}

	@Override
	protected NavigationBuilder buildNavigation() {
		// The clean action is bound as a method reference on searchOptions when the navigation is
		// built.
		return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_search_options)
				.toolbarTitleRes(R.string.title_filter_screen)
				.toolbarNavigationIcon(1)
				.menuRes(R.menu.menu_general_search, new MenuActions.MenuActionItem[]{
						MenuActions.MenuActionItem.item(R.id.cleanMenuItem, searchOptions::clean)});
	}

	@Override
	protected void prepareToolbar(Toolbar toolbar) {
		super.prepareToolbar(toolbar);
		cleanMenuItem = toolbar.getMenu().findItem(R.id.cleanMenuItem);
	}

	@AfterViews
    protected void init() {
		// The add-advert panel is shown only when the screen was not opened with fromUser set.
		ViewExtKt.setVisible(flAddAdvert, !fromUser);
		ViewCompat.setElevation(flAddAdvert, getResources().getDimension(R.dimen.shadow_height_small));

		// A tab chosen by the user becomes the search type. updateUI selects a tab only if it is
		// not selected already, so a redraw does not fire this listener again with the same type.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				searchOptions.setSearchType(getSearchTypeByTabIndex(tab.getPosition()));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

        // One controller hides the bottom controls while a price field is being edited and shows
        // them afterwards. FocusChangeCompositor lets each price field send the same focus change
        // to this controller and then to its own price check.
        final ControlsVisibilityHandler controlsVisibilityHandler = new ControlsVisibilityHandler(
                () -> showControlsWhenEditIsFinished(),
                () -> hideControlsWhenEdit());

        priceMaxView.setOnFocusChangeListener(new FocusChangeCompositor(controlsVisibilityHandler, new FocusMaxPriceChangeListener()));
		priceMinView.setOnFocusChangeListener(new FocusChangeCompositor(controlsVisibilityHandler, new FocusMinPriceChangeListener()));
		// The Done key only closes the keyboard; the price itself is saved by the focus listeners
		// when the field loses focus.
		priceMaxView.setOnEditorActionListener(new OnEditCompletedListener());
		priceMinView.setOnEditorActionListener(new OnEditCompletedListener());
        final Activity activity = getActivity();
		onlyDealerHasCarView.setClickListener(activity, new OnlyDealerHasCarListener());
        onlyCustomsView.setClickListener(activity, new OnlyCustomsListener());
        onlyWithPhotoView.setClickListener(activity, new OnlyPhotoListener());

        // The picker starts with the current region marked, and onResultRegion receives the
        // choice.
        setClickListener(regionView, () -> RegionActivity_.intent(FilterFragment.this)
                .selectedRegion(searchOptions.getRegion())
                .nameExtra(REGION_EXTRA)
                .analyticsFromSearchExtra(REGION_ANALYTICS_EXTRA)
                .startForResult(REGION_REQUEST_CODE));

		// Brand is picked in a fragment, not an activity, so its choice comes back through
		// onFragmentResult under BRAND_EXTRA.
		setClickListener(brandView, () -> {
			addFragment(new BrandFragment(searchOptions.getBrand(), BRAND_EXTRA, BRAND_ANALYTICS_EXTRA));
		});

		setClickListener(modelView, () -> {
			ModelActivity_.intent(FilterFragment.this)
			              .brand(searchOptions.getBrand())
						  .selectedConcreteModel(searchOptions.getConcreteModel())
					      .nameExtra(MODEL_EXTRA)
					      .analyticsFromSearchExtra(MODEL_ANALYTICS_EXTRA)
					      .startForResult(MODEL_REQUEST_CODE);
		});

		// Reads the model from the current concrete model. updateUI enables generationView only
		// when that model has a full name, and touches on the disabled row go to tryFocusOnView
		// instead.
		setClickListener(generationView, () -> {
			GenerationActivity_.intent(FilterFragment.this)
			                   .brand(searchOptions.getBrand())
			                   .model(searchOptions.getConcreteModel().getModel())
			                   .generation(searchOptions.getGeneration())
					           .nameExtra(GENERATION_EXTRA)
					           .analyticsFromSearchExtra(GENERATION_ANALYTICS_EXTRA)
					           .startForResult(GENERATION_REQUEST_CODE);
		});

		// Each lambda reads dictionaries only when clicked, so it sees dictionaries that loaded
		// after init. The dialog gets the options list, the current selection, a title, and the
		// key and code under which its result comes back.
		setClickListener(bodyTypesView, () -> {
			showMultSelectionBodyTypeDialog(dictionaries.getBodyTypesShortenedList(),
			                       searchOptions.getBodyTypes(),
			                       R.string.body_types, BODY_TYPES_EXTRA, BODY_TYPES_REQUEST_CODE);
		});

		setClickListener(driveTypesView, () -> {
			showMultSelectionDialog(dictionaries.getDriveTypes(),
			                        searchOptions.getDriveTypes(),
			                        R.string.drive_type, DRIVE_TYPES_EXTRA, DRIVE_TYPES_REQUEST_CODE);
		});

		setClickListener(doorsNumView, () -> {
			showMultSelectionDialog(dictionaries.getDoorsNumList(),
			                        searchOptions.getDoorsNum(),
			                        R.string.doors, DOORS_NUM_EXTRA, DOORS_NUM_REQUEST_CODE);
		});

		setClickListener(seatsCountView, () -> {
			showMultSelectionDialog(dictionaries.getSeatsCountList(),
			                        searchOptions.getSeatsCount(),
			                        R.string.seats, SEATS_COUNT_EXTRA, SEATS_COUNT_REQUEST_CODE);
		});

		setClickListener(carColorsView, () -> {
			showMultSelectionColorDialog(dictionaries.getCarColorsList(),
			                        searchOptions.getCarColors(),
			                        R.string.color, CAR_COLORS_EXTRA, CAR_COLORS_REQUEST_CODE);
		});

		setClickListener(engineTypeView, () -> {
			showMultSelectionDialog(dictionaries.getEngineTypes(),
			                        searchOptions.getEngineTypes(),
			                        R.string.engine_type, ENGINE_TYPE_EXTRA, ENGINE_TYPE_REQUEST_CODE);
		});

		setClickListener(gearTypesView, () -> {
			showMultSelectionDialog(dictionaries.getGearTypes(),
			                        searchOptions.getGearTypes(),
			                        R.string.gear_type, GEAR_TYPES_EXTRA, GEAR_TYPES_REQUEST_CODE);
		});

		setClickListener(carStateView, () -> {
			showMultSelectionDialog(dictionaries.getCarStateList(),
			                        searchOptions.getCarState(),
			                        R.string.state, CAR_STATE_EXTRA, CAR_STATE_REQUEST_CODE);
		});

		// Single-choice dialogs return one Item, or null, which the handlers below treat as no
		// choice.
		setClickListener(ptsView, () -> {
			showSingleSelectionDialog(dictionaries.getPtsListForSearchOptions(), searchOptions.getPts(),
			                          R.string.owner, PTS_EXTRA, PTS_REQUEST_CODE);
		});

		setClickListener(sellersView, () -> {
			showSingleSelectionDialog(dictionaries.getSellers(), searchOptions.getSeller(),
			                          R.string.seller, SELLERS_EXTRA, SELLERS_REQUEST_CODE);
		});

		setClickListener(searchOrderView, () -> {
			showSingleSelectionDialog(dictionaries.getSearchOrderList(), searchOptions.getSearchOrder(),
                                      R.string.sorting,
			                          SEARCH_ORDER_EXTRA, SEARCH_ORDER_REQUEST_CODE);
		});

		setClickListener(publicationView, () -> {
			showSingleSelectionDialog(dictionaries.getPublicationList(), searchOptions.getPublication(),
			                          R.string.publication_date, PUBLICATION_EXTRA, PUBLICATION_REQUEST_CODE);
		});

		setClickListener(wheelTypeView, () -> {
			showSingleSelectionDialog(dictionaries.getWheelTypes(),
			                          searchOptions.getWheelType(),
			                          R.string.wheel, WHEEL_TYPE_EXTRA, WHEEL_TYPE_REQUEST_CODE);
		});

		// Mileage and years call the overload that takes two extra flags, with opposite values;
		// engine power and volume use the overload without them.
		setClickListener(mileageView, () -> {
			showNumberDialog(dictionaries.getMileage(), searchOptions.getMileage(), true, false, R.string.mileage,
			                 MILEAGE_EXTRA, MILEAGE_REQUEST_CODE);
		});

		setClickListener(yearsView, () -> {
			// The year range is built here, starting at 1900, instead of coming from the
			// dictionaries.
			DictRange yearRange = DictRange.createYearsFrom(1900);
			showNumberDialog(yearRange, searchOptions.getYears(), false, true, R.string.year, YEARS_EXTRA,
			                 YEARS_REQUEST_CODE);
		});

		setClickListener(enginePowerView, () -> {
			showNumberDialog(dictionaries.getEnginePowerList(), searchOptions.getEnginePower(),
			                 R.string.power, ENGINE_POWER_EXTRA, ENGINE_POWER_REQUEST_CODE);
		});

		setClickListener(engineVolView, () -> {
			showNumberDialog(dictionaries.getEngineVolList(), searchOptions.getEngineVol(), R.string.volume,
			                 ENGINE_VOL_EXTRA, ENGINE_VOL_REQUEST_CODE);
		});

        // Starts the dictionary load and draws every row from the current options. It then fetches
        // a new count only if none was saved (-1); otherwise it redraws the saved count without a
        // request.
        requestDictionaries();
        btnSearchResults.showProgress();
        updateUI(searchOptions);
        if (advertsCount == -1) {
            updateAdvertCount(searchOptions);
        } else {
            updateSearchResult();
        }

        // Touching a disabled row scrolls to and shakes the row that must be filled first: brand
        // for model, and model or brand for generation.
        modelView.setOnTouchWhenDisabledListener(() -> tryFocusOnView(brandView));
        generationView.setOnTouchWhenDisabledListener(() -> {
        	if (modelView.isEnabled()) {
        		tryFocusOnView(modelView);
	        } else {
        		tryFocusOnView(brandView);
	        }
        });

        // Certificates are loaded from the server only here.
        setUpCertificationDictionary();
    }

	/**
	 * certificationView gets its click listener only once the certificate list arrives. The list
	 * is also stored in searchOptions, and the dialog maps it to dictionary items with the
	 * registry's string provider.
	 */
	private void setUpCertificationDictionary() {
		serverApi.getCertificates(ExtendedRequestCallback.callback((List<Certificate> certificates) -> {
			setClickListener(certificationView, () -> {
				showSingleSelectionDialog(Certificate.mapToDictionaryItems(certificates,
						Registry.registry().getStringProvider()), searchOptions.getCertificateId(),
						R.string.certificated, CERTIFICATION_EXTRA, CERTIFICATION_REQUEST_CODE);
			});
			searchOptions.setCertificates(certificates);
		}));
	}

	/**
	 * Reverses getSearchTypeByTabIndex: "" → 0, "1" → 1, "0" → 2. Any other value throws, which
	 * also makes updateUI throw.
	 */
	private int getTabIndexBySearchType(final String searchType) {
		int index;
		switch (searchType) {
			case "":
				index = 0;
				break;
			case "1":
				index = 1;
				break;
			case "0":
				index = 2;
				break;
			default:
				throw new IllegalArgumentException("There is no index for search type = " + searchType);
		}
		return index;
	}

	/**
	 * Tab 0 → "", tab 1 → "1", tab 2 → "0". Selecting a tab with index 3 or more throws.
	 */
	private String getSearchTypeByTabIndex(final int tabIndex) {
		String searchType;
		switch (tabIndex) {
			case 0:
				searchType = "";
				break;
			case 1:
				searchType = "1";
				break;
			case 2:
				searchType = "0";
				break;
			default:
				throw new IllegalArgumentException("There is no search type for tab index = " + tabIndex);
		}
		return searchType;
	}

	@Subscribe
    public void onEvent(NetworkChangeReceiver.NetworkAvailability availability) {
        // A count request may have failed while offline, so a restored connection asks for the
        // count again.
        if (availability.isAvailable() && searchOptions != null) {
            updateAdvertCount(searchOptions);
        }
    }

    @Override
    public void onFragmentResult(Bundle params) {
        // Before saving the brand, setBrandOriginAndGetBrand may set the brand origin. For the
        // "select all" entry it returns null, so no brand is stored.
        final Brand brand = (Brand) params.getSerializable(BRAND_EXTRA);
		final boolean tabClickedFromSearch = params.getBoolean(BRAND_ANALYTICS_EXTRA, false);
        final Brand brandWithOrigin = setBrandOriginAndGetBrand(brand);
        searchOptions.setBrandNullIdAllowed(brandWithOrigin);
		if (tabClickedFromSearch) {
			// A null brand is logged with a fixed placeholder label instead of a name.
			analytics.getFilter().markSearchform(brandWithOrigin != null ? brandWithOrigin.getName() : "Любая");
		} else {
			analytics.getFilter().markSelect(brandWithOrigin != null ? brandWithOrigin.getName() : "Любая");
		}
    }


    @OnActivityResult(REGION_REQUEST_CODE)
    void onResultRegion(final Intent intent) {
	    // A null intent leaves the stored region unchanged. A picker result is written to
	    // searchOptions before it is logged.
	    if (intent != null) {
		    Region region = (Region) intent.getSerializableExtra(REGION_EXTRA);
		    boolean fromSearch = intent.getBooleanExtra(REGION_ANALYTICS_EXTRA, false);
		    searchOptions.setRegion(region);
		    if (fromSearch) {
			    analytics.getFilter().regionSearchform(region.getName());
		    } else {
                analytics.getFilter().regionSelect(region.getName());
            }
	    }
    }

	@OnActivityResult(MODEL_REQUEST_CODE)
    void onResultModel(final Intent intent) {
    	// Same order as the region handler: null intent ignored, model saved, then logged as
    	// search-form or select depending on the returned flag.
    	if (intent != null) {
		    ConcreteModel model = (ConcreteModel) intent.getSerializableExtra(MODEL_EXTRA);
            final boolean tabClickedFromSearch = intent.getBooleanExtra(MODEL_ANALYTICS_EXTRA, false);
		    searchOptions.setConcreteModel(model);
            if (tabClickedFromSearch) {
                analytics.getFilter().modelSearchform(model.getFullName());
            } else {
                analytics.getFilter().modelSelect(model.getFullName());
            }
	    }
    }

	@OnActivityResult(GENERATION_REQUEST_CODE)
    void onResultGeneration(final Intent intent) {
		// A null intent leaves the generation unchanged; otherwise the generation is saved and its
		// name logged.
		if (intent != null) {
			Generation gen = (Generation) intent.getSerializableExtra(GENERATION_EXTRA);
			boolean fromSearch = intent.getBooleanExtra(GENERATION_ANALYTICS_EXTRA, false);
			searchOptions.setGeneration(gen);
			if (fromSearch) {
				analytics.getFilter().generationSearchform(gen.getName());
			} else {
				analytics.getFilter().generationSelect(gen.getName());
			}
		}
    }

	@OnActivityResult(BODY_TYPES_REQUEST_CODE)
    void onResultBodyTypes(final Intent intent) {
    	// Multi-select handlers log an empty list once as ANALYTICS_NULL and otherwise send one
    	// event per item; for example, choosing two body types sends two typeBody events.
    	if (intent != null) {
		    ArrayList<Item> bodyTypes = (ArrayList<Item>) intent.getSerializableExtra(BODY_TYPES_EXTRA);
		    searchOptions.setBodyTypes(bodyTypes);
		    if (bodyTypes.isEmpty()) {
                analytics.getFilter().typeBody(ANALYTICS_NULL);
            } else {
                for (Item bodyType : bodyTypes) {
                    analytics.getFilter().typeBody(bodyType.getName());
                }
            }
	    }
    }

	@OnActivityResult(DRIVE_TYPES_REQUEST_CODE)
	void onResultDriveTypes(final Intent intent) {
		// Same empty-or-each logging rule as the body types handler.
		if (intent != null) {
			ArrayList<Item> driveTypes = (ArrayList<Item>) intent.getSerializableExtra(DRIVE_TYPES_EXTRA);
			searchOptions.setDriveTypes(driveTypes);
			if (driveTypes.isEmpty()) {
                analytics.getFilter().driveUnit(ANALYTICS_NULL);
            } else {
                for (Item driveType : driveTypes) {
                    analytics.getFilter().driveUnit(driveType.getName());
                }
            }
		}
	}

	@OnActivityResult(DOORS_NUM_REQUEST_CODE)
	void onResultDoorsNum(final Intent intent) {
		// Same empty-or-each logging rule, sent as countDoor events.
		if (intent != null) {
			ArrayList<Item> doorsNum = (ArrayList<Item>) intent.getSerializableExtra(DOORS_NUM_EXTRA);
			searchOptions.setDoorsNum(doorsNum);
			if (doorsNum.isEmpty()) {
                analytics.getFilter().countDoor(ANALYTICS_NULL);
            } else {
                for (Item door : doorsNum) {
                    analytics.getFilter().countDoor(door.getName());
                }
            }
		}
	}

	@OnActivityResult(SEATS_COUNT_REQUEST_CODE)
	void onResultSeatsCount(final Intent intent) {
		// Same empty-or-each logging rule, sent as countSeat events.
		if (intent != null) {
			ArrayList<Item> seatsCount = (ArrayList<Item>) intent.getSerializableExtra(SEATS_COUNT_EXTRA);
			searchOptions.setSeatsCount(seatsCount);
			if (seatsCount.isEmpty()) {
                analytics.getFilter().countSeat(ANALYTICS_NULL);
            } else {
                for (Item seat : seatsCount) {
                    analytics.getFilter().countSeat(seat.getName());
                }
            }
		}
	}

	@OnActivityResult(CAR_COLORS_REQUEST_CODE)
	void onResultCarColors(final Intent intent) {
		// Same empty-or-each logging rule, sent as color events.
		if (intent != null) {
			ArrayList<Item> carColors = (ArrayList<Item>) intent.getSerializableExtra(CAR_COLORS_EXTRA);
			searchOptions.setCarColors(carColors);
			if (carColors.isEmpty()) {
                analytics.getFilter().color(ANALYTICS_NULL);
            } else {
                for (Item color : carColors) {
                    analytics.getFilter().color(color.getName());
                }
            }
		}
	}

	@OnActivityResult(ENGINE_TYPE_REQUEST_CODE)
	void onResultEngineType(final Intent intent) {
		// Same empty-or-each logging rule, sent as engine events.
		if (intent != null) {
			ArrayList<Item> engineType = (ArrayList<Item>) intent.getSerializableExtra(ENGINE_TYPE_EXTRA);
			searchOptions.setEngineTypes(engineType);
			if (engineType.isEmpty()) {
                analytics.getFilter().engine(ANALYTICS_NULL);
            } else {
                for (Item engine : engineType) {
                    analytics.getFilter().engine(engine.getName());
                }
            }
		}
	}

	@OnActivityResult(GEAR_TYPES_REQUEST_CODE)
	void onResultGearTypesView(final Intent intent) {
		// Same empty-or-each logging rule, sent as kpp events.
		if (intent != null) {
			ArrayList<Item> kpp = (ArrayList<Item>) intent.getSerializableExtra(GEAR_TYPES_EXTRA);
			searchOptions.setGearTypes(kpp);
			if (kpp.isEmpty()) {
                analytics.getFilter().kpp(ANALYTICS_NULL);
            } else {
                for (Item gear : kpp) {
                    analytics.getFilter().kpp(gear.getName());
                }
            }
		}
	}

	@OnActivityResult(CAR_STATE_REQUEST_CODE)
	void onResultCarStateView(final Intent intent) {
		// Same empty-or-each logging rule, sent as state events.
		if (intent != null) {
			ArrayList<Item> carState = (ArrayList<Item>) intent.getSerializableExtra(CAR_STATE_EXTRA);
			searchOptions.setCarState(carState);
			if (carState.isEmpty()) {
                analytics.getFilter().state(ANALYTICS_NULL);
            } else {
                for (Item state : carState) {
                    analytics.getFilter().state(state.getName());
                }
            }
		}
	}

	@OnActivityResult(PTS_REQUEST_CODE)
	void onResultPtsView(final Intent intent) {
		// Single-choice handlers store the Item as returned, null included, and log null as
		// ANALYTICS_NULL.
		if (intent != null) {
			Item pts = (Item) intent.getSerializableExtra(PTS_EXTRA);
			searchOptions.setPts(pts);
            analytics.getFilter().pts(pts == null ? ANALYTICS_NULL : pts.getName());
		}
	}

	@OnActivityResult(SELLERS_REQUEST_CODE)
	void onResultSellersView(final Intent intent) {
		// Same null rule as the pts handler, sent as a seller event.
		if (intent != null) {
			Item sellers = (Item) intent.getSerializableExtra(SELLERS_EXTRA);
			searchOptions.setSeller(sellers);
			analytics.getFilter().seller(sellers == null ? ANALYTICS_NULL : sellers.getName());
		}
	}

	@OnActivityResult(SEARCH_ORDER_REQUEST_CODE)
	void onResultSearchOrder(final Intent intent) {
		// Same null rule, sent as a displaySort event.
		if (intent != null) {
			Item searchOrder = (Item) intent.getSerializableExtra(SEARCH_ORDER_EXTRA);
			searchOptions.setSearchOrder(searchOrder);
			analytics.getFilter().displaySort(searchOrder == null ? ANALYTICS_NULL : searchOrder.getName());
		}
	}

	@OnActivityResult(PUBLICATION_REQUEST_CODE)
	void onResultPublicationView(final Intent intent) {
		// Same null rule, sent as a displayDate event.
		if (intent != null) {
			Item publication = (Item) intent.getSerializableExtra(PUBLICATION_EXTRA);
			searchOptions.setPublication(publication);
			analytics.getFilter().displayDate(publication == null ? ANALYTICS_NULL : publication.getName());
		}
	}

	@OnActivityResult(WHEEL_TYPE_REQUEST_CODE)
	void onResultWheelTypeView(final Intent intent) {
		// Same null rule, sent as a rule event.
		if (intent != null) {
			Item wheelType = (Item) intent.getSerializableExtra(WHEEL_TYPE_EXTRA);
			searchOptions.setWheelType(wheelType);
			analytics.getFilter().rule(wheelType == null ? ANALYTICS_NULL : wheelType.getName());
		}
	}

	@OnActivityResult(MILEAGE_REQUEST_CODE)
	void onResultMileageView(final Intent intent) {
		// Range handlers log each bound on its own, and TextUtils.isEmpty treats null and ""
		// alike. Example: min "10000" and max "" send kmFrom("10000") and kmTo(ANALYTICS_NULL).
		if (intent != null) {
			Range mileage = (Range) intent.getSerializableExtra(MILEAGE_EXTRA);
			searchOptions.setMileage(mileage);
            analytics.getFilter().kmFrom(TextUtils.isEmpty(mileage.getMin()) ? ANALYTICS_NULL : mileage.getMin());
            analytics.getFilter().kmTo(TextUtils.isEmpty(mileage.getMax()) ? ANALYTICS_NULL : mileage.getMax());
		}
	}

	@OnActivityResult(YEARS_REQUEST_CODE)
	void onResultYearsView(final Intent intent) {
		// Same per-bound logging as mileage, sent as yearFrom and yearTo.
		if (intent != null) {
			Range years = (Range) intent.getSerializableExtra(YEARS_EXTRA);
			searchOptions.setYears(years);
            analytics.getFilter().yearFrom(TextUtils.isEmpty(years.getMin()) ? ANALYTICS_NULL : years.getMin());
            analytics.getFilter().yearTo(TextUtils.isEmpty(years.getMax()) ? ANALYTICS_NULL : years.getMax());
		}
	}


	@OnActivityResult(ENGINE_POWER_REQUEST_CODE)
	void onResultEnginePowerView(final Intent intent) {
		// Same per-bound logging, sent as powerFrom and powerTo.
		if (intent != null) {
			Range enginePower = (Range) intent.getSerializableExtra(ENGINE_POWER_EXTRA);
			searchOptions.setEnginePower(enginePower);
            analytics.getFilter().powerFrom(TextUtils.isEmpty(enginePower.getMin()) ? ANALYTICS_NULL : enginePower.getMin());
            analytics.getFilter().powerTo(TextUtils.isEmpty(enginePower.getMax()) ? ANALYTICS_NULL : enginePower.getMax());
		}
	}

	@OnActivityResult(ENGINE_VOL_REQUEST_CODE)
	void onResultEngineVolView(final Intent intent) {
		// Same per-bound logging, sent as volumeFrom and volumeTo.
		if (intent != null) {
			Range engineVol = (Range) intent.getSerializableExtra(ENGINE_VOL_EXTRA);
			searchOptions.setEngineVol(engineVol);
            analytics.getFilter().volumeFrom(TextUtils.isEmpty(engineVol.getMin()) ? ANALYTICS_NULL : engineVol.getMin());
            analytics.getFilter().volumeTo(TextUtils.isEmpty(engineVol.getMax()) ? ANALYTICS_NULL : engineVol.getMax());
		}
	}

	@OnActivityResult(CERTIFICATION_REQUEST_CODE)
	void onResultCertification(final Intent intent) {
		// Unlike the other handlers, this one stores the certification without logging it.
		if (intent != null) {
			Item certification = (Item) intent.getSerializableExtra(CERTIFICATION_EXTRA);
			searchOptions.setCertificateId(certification);
		}
	}

    @Click(R.id.btnAddAdvert)
    protected void onBtnAddAdvertClick() {
        // Only a MainActivity host can open the add-advert screen; with any other host the click
        // does nothing, not even analytics.
        if (getActivity() instanceof MainActivity) {
            analytics.getSale().button(AnalyticsSale.ButtonFrom.FILTER);
			MainActivity activity = (MainActivity) getActivity();
	        activity.openAddAdvertScreen();
        }
    }

    @Click(R.id.btnSearchResults)
    protected void onBtnSearchResultsClick() {
		// Nothing happens until the dictionaries have loaded.
		if (dictionaries != null) {
			// Logs the results screen, then the screen for the display type chosen in the app
			// settings.
			AnalyticsScreen.displayedScreen(R.string.analytics_search_result);
			final DisplaySearchType searchType = Registry.registry().getAppSettings().getDisplaySearchResultType();
			AnalyticsScreen.displayedScreen(searchType.getScreenAnalyticsRes());

			// The results fragment reloads only when a seller was preselected or the edited query
			// differs from the one it shows, and only if the target fragment is a results
			// fragment.
			if ((!TextUtils.isEmpty(selectedSeller) ||
					!searchOptions.toQuery().equals(serpActualQuery)) &&
					getTargetFragment() instanceof BaseSearchResultsFragment) {
				((BaseSearchResultsFragment) getTargetFragment()).requestSerp();
			}
			// Going back returns to the results screen whether or not a reload was requested.
			getActivity().onBackPressed();
		}
    }

    @Subscribe
    public void onEvent(SearchOptions searchOptions) {
        updateUI(searchOptions);
        updateAdvertCount(searchOptions);
    }

    private void updateUI(final SearchOptions searchOptions) {
	    // A search type outside the three known values makes getTabIndexBySearchType throw here.
	    final TabLayout.Tab tab = tabLayout.getTabAt(getTabIndexBySearchType(searchOptions.getCurrentSearchType()));
        if (tab != null && !tab.isSelected()) {
	        tab.select();
        }

	    // For new-only searches the year, mileage and pts rows are hidden; their stored values are
	    // still drawn below.
	    if (searchOptions.showOnlyNew()) {
		    yearsView.setVisibility(View.GONE);
		    mileageView.setVisibility(View.GONE);
		    ptsView.setVisibility(View.GONE);
	    } else {
		    yearsView.setVisibility(View.VISIBLE);
		    mileageView.setVisibility(View.VISIBLE);
		    ptsView.setVisibility(View.VISIBLE);
	    }

	    final String regionName = searchOptions.getRegion() == null ?null : searchOptions.getRegion().getFullName();
	    final String brandName = searchOptions.getBrand() == null ? null: searchOptions.getBrand().getName();
	    // Model can be chosen only once a brand with a non-null id is set, and generation only
	    // once the concrete model has a full name. Each row gets null when its option is unset.
	    modelView.setEnabled(searchOptions.getBrand() == null || searchOptions.getBrand().getId() == null ? false : true);
	    final String concreteModelName = searchOptions.getConcreteModel() == null ? null : searchOptions.getConcreteModel().getFullName();
	    generationView.setEnabled(concreteModelName == null ? false : true);
        regionView.setValue(regionName);
        brandView.setValue(brandName);
	    modelView.setValue(concreteModelName);
        generationView.setValue(searchOptions.getGeneration() == null ? null
               : searchOptions.getGeneration().getName());
        bodyTypesView.setValue(searchOptions.getBodyTypes() == null ? null
                : searchOptions.getStringFromItemsList(searchOptions.getBodyTypes()));
        driveTypesView.setValue(searchOptions.getDriveTypes() == null ? null
                : searchOptions.getStringFromItemsList(searchOptions.getDriveTypes()));
        doorsNumView.setValue(searchOptions.getDoorsNum() == null ? null
                : searchOptions.getStringFromItemsList(searchOptions.getDoorsNum()));
        seatsCountView.setValue(searchOptions.getSeatsCount() == null ? null
                : searchOptions.getStringFromItemsList(searchOptions.getSeatsCount()));
        carColorsView.setValue(searchOptions.getCarColors() == null ? null
                : searchOptions.getStringFromItemsList(searchOptions.getCarColors()));
        engineTypeView.setValue(searchOptions.getEngineTypes() == null ? null
                : searchOptions.getStringFromItemsList(searchOptions.getEngineTypes()));
        gearTypesView.setValue(searchOptions.getGearTypes() == null ? null
                : searchOptions.getStringFromItemsList(searchOptions.getGearTypes()));
        carStateView.setValue(searchOptions.getCarState() == null ? null
                : searchOptions.getStringFromItemsList(searchOptions.getCarState()));
        ptsView.setValue(searchOptions.getPts() == null ? null
                : searchOptions.getPts().getName());
        sellersView.setValue(searchOptions.getSeller() == null ? null
                : searchOptions.getSeller().getName());
        wheelTypeView.setValue(searchOptions.getWheelType() == null ? null
                : searchOptions.getWheelType().getName());
        searchOrderView.setValue(searchOptions.getSearchOrder() == null ? null
                : searchOptions.getSearchOrder().getName());
        onlyWithPhotoView.setChecked(searchOptions.isPhoto());
        onlyCustomsView.setChecked(searchOptions.isCustoms());
        onlyDealerHasCarView.setChecked(searchOptions.isDealerHasCar());
        priceMinView.setValue(searchOptions.getPrice() == null ? null
                : searchOptions.getPrice().getMin());
        priceMaxView.setValue(searchOptions.getPrice() == null ? null
                : searchOptions.getPrice().getMax());
        publicationView.setValue(searchOptions.getPublication() == null ? null
                : searchOptions.getPublication().getName());
        mileageView.setValue(searchOptions.getMileage() == null ? null
                : searchOptions.getMileageString(getActivity()));
        yearsView.setValue(searchOptions.getYears() == null ? null
                : searchOptions.getYearsString(getActivity()));
        enginePowerView.setValue(searchOptions.getEnginePower() == null ? null
                : searchOptions.getEnginePowerString(getActivity()));
        engineVolView.setValue(searchOptions.getEngineVol() == null ? null
                : searchOptions.getEngineVolString(getActivity()));
		// Drawing ends with the menu, so the clean item follows every redraw.
		certificationView.setValue(searchOptions.getCertificateId() != null
				? searchOptions.getCertificateId().getName() : null);

        updateMenuTitles();
    }

    private void updateMenuTitles() {
        final int optionsChangedCount = searchOptions.optionsChangedCount();
        if (cleanMenuItem != null) {
			// The clean item is shown only while at least one option differs, for example hidden
			// after clean drops the count to 0.
			cleanMenuItem.setVisible(optionsChangedCount > 0);
	    }
    }

    public void updateAdvertCount(SearchOptions searchOptions) {
    	// If a count request is pending, the manager is told to stop, the request is cancelled by
    	// its key, and the manager is started again. Dictionaries still missing at that point are
    	// reloaded from cache under their fixed key.
    	if (queryKey != null) {
		    if (spiceManager.isStarted()) {
			    spiceManager.shouldStop();
			    spiceManager.cancel(AdvertCountsRequest.class, queryKey);
			    spiceManager.start(getActivity());
			    if (dictionaries == null) {
				    spiceManager.getFromCache(DictionariesResponse.class,
						    "dict.getDictionaries", 0L,
						    new DictionariesResponseListener(FilterFragment.this));
			    }
		    }
	    }
	    // Each request gets a fresh random key, so a cancel above hits only the request it was
	    // meant for.
	    queryKey = UUID.randomUUID().toString();
	    btnSearchResults.showProgress();
	    spiceManager.execute(new AdvertCountsRequest(searchOptions.toQuery()), queryKey,
			    -1L, new MessageRequestListener<AdvertCountResponse>(getActivity()) {
			    @Override
			    public void onRequestSuccess(AdvertCountResponse result) {
				    super.onRequestSuccess(result);
				    // Saves the count so it survives recreation, then redraws the button.
				    advertsCount = result.getResult();
				    updateSearchResult();
			    }

			    @Override
			    public void onRequestFinish() {
				    super.onRequestFinish();
				    // Runs after success or failure and marks that no request is pending.
				    queryKey = null;
			    }
		    });
    }

    private void updateSearchResult() {
    	// Any count above 0 is shown as a number; 0 and the unloaded value -1 both show the
    	// no-adverts state.
    	if (advertsCount > 0) {
		    btnSearchResults.showAdvertCount(advertsCount);
	    } else {
		    btnSearchResults.showNoAdverts();
	    }
    }

	/**
	 * Marks the row's title as an error, scrolls it into view if needed, and shakes it 150 ms
	 * later. The scroll is posted so it runs from the view's message queue rather than inside the
	 * touch callback.
	 */
	private void tryFocusOnView(View view) {
		if (view != null) {
			if (view instanceof ShakeView) {
				((ShakeView) view).setTitleErrorEnabled(true);
			}
			if (ScrollViewHelper.needToScroll(scrollView, view)) {
				scrollView.post(() -> ScrollViewHelper.scrollToDeepChild(scrollView, view));
			}
			view.postDelayed(() -> {
				if (view instanceof ShakeView) {
					((ShakeView) view).shakeContent();
				}
			}, 150);
		}
	}

	/**
	 * Returns true only for Done, so the editor treats only that action as handled.
	 */
	private final class OnEditCompletedListener implements TextView.OnEditorActionListener {
    	@Override
	    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    		boolean handled = false;
    		if (actionId == EditorInfo.IME_ACTION_DONE) {
    			Util.hideKeyboard(getActivity());
			    handled = true;
		    }
		    return handled;
	    }
    }

	/**
	 * Sends one focus change to each wrapped listener in the order given to the constructor.
	 */
	private static final class FocusChangeCompositor implements View.OnFocusChangeListener {
        private final View.OnFocusChangeListener[] listeners;

	    public FocusChangeCompositor(final View.OnFocusChangeListener... listeners) {
	    	this.listeners = listeners;
	    }

	    @Override
	    public void onFocusChange(final View v, final boolean hasFocus) {
	    	for (final View.OnFocusChangeListener o :
		    	    listeners) {
	    		o.onFocusChange(v, hasFocus);
		    }
	    }
    }

	/**
	 * Checkbox listeners copy the state into searchOptions and log only when the box becomes
	 * checked, never when it is unchecked.
	 */
	private class OnlyDealerHasCarListener implements ParameterWithCheckBoxView.OnCheckedValueStateListener {

		@Override
		public void onChecked(final boolean isChecked) {
			searchOptions.setDealerHasCar(isChecked);
			if (isChecked) {
                analytics.getFilter().inStock();
            }
		}
	}

	private class OnlyCustomsListener implements ParameterWithCheckBoxView.OnCheckedValueStateListener {

		@Override
		public void onChecked(final boolean isChecked) {
			searchOptions.setCustoms(isChecked);
			if (isChecked) {
                analytics.getFilter().onlyRast();
            }
		}
	}

	private class OnlyPhotoListener implements ParameterWithCheckBoxView.OnCheckedValueStateListener {

		@Override
		public void onChecked(final boolean isChecked) {
			searchOptions.setPhoto(isChecked);
			if (isChecked) {
                analytics.getFilter().withPhoto();
            }
		}
	}

	private class FocusMaxPriceChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(final View v, final boolean hasFocus) {
			// Runs when the max field loses focus. A max of zero is cleared, and so is a max below
			// the min; then both fields are saved as the price. Example: min 500000 and max 300000
			// clear max, giving price (500000, "").
			if (!hasFocus) {
				if (!priceMaxView.getValue().isEmpty()) {
					final BigDecimal maxPrice = new BigDecimal(priceMaxView.getValue());
					if (maxPrice.equals(BigDecimal.ZERO)) {
						priceMaxView.setValue(null);
					} else if (!priceMinView.getValue().isEmpty()) {
						final BigDecimal minPrice = new BigDecimal(priceMinView.getValue());
						if (maxPrice.compareTo(minPrice) < 0) {
							priceMaxView.setValue(null);
						}
					}
				}
				Price price = new Price(priceMinView.getValue(), priceMaxView.getValue());
				searchOptions.setPrice(price);
                analytics.getFilter().priceTo(TextUtils.isEmpty(priceMaxView.getValue())
                        ? ANALYTICS_NULL : priceMaxView.getValue());
            }
		}
	}

	private class FocusMinPriceChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(final View v, final boolean hasFocus) {
			// Runs when the min field loses focus. If min exceeds max, it is max that is cleared,
			// not min. Example: min 900000 and max 500000 clear max before saving.
			if (!hasFocus) {
				if (!priceMaxView.getValue().isEmpty() && !priceMinView.getValue().isEmpty()) {
					final BigDecimal minPrice = new BigDecimal(priceMinView.getValue());
					final BigDecimal maxPrice = new BigDecimal(priceMaxView.getValue());
					if (minPrice.compareTo(maxPrice) > 0) {
						priceMaxView.setValue(null);
					}
				}
				Price price = new Price(priceMinView.getValue(), priceMaxView.getValue());
				searchOptions.setPrice(price);
                analytics.getFilter().priceFrom(TextUtils.isEmpty(priceMinView.getValue())
                        ? ANALYTICS_NULL : priceMinView.getValue());
            }
		}
	}

	/**
	 * Called by the visibility controller when a price field gains focus, hiding the bottom
	 * navigation and the search button while typing.
	 */
	final void hideControlsWhenEdit() {
        hideBottomNavigation();
        if (btnSearchResults != null) {
			btnSearchResults.setVisibility(View.GONE);
		}
    }

    /**
     * The reverse of hideControlsWhenEdit, called by the visibility controller when editing ends.
     */
    final void showControlsWhenEditIsFinished() {
        showBottomNavigation();
        if (btnSearchResults != null) {
			btnSearchResults.setVisibility(View.VISIBLE);
		}
    }

	@Nullable
	private Brand setBrandOriginAndGetBrand(@Nullable Brand brand) {
    	if (brand != null) {
    		if (brand.getName().equals(getString(R.string.select_all))) {
			    searchOptions.setBrandOrigin(SearchOptions.BRAND_CATEGORY_ALL);
			    brand = null;
		    } else if (brand.getName().equals(getString(R.string.select_domestic))) {
			    searchOptions.setBrandOrigin(SearchOptions.BRAND_CATEGORY_DOMESTIC);
		    } else if (brand.getName().equals(getString(R.string.select_foreign))) {
			    searchOptions.setBrandOrigin(SearchOptions.BRAND_CATEGORY_FOREIGN);
		    }
	    }
	    return brand;
    }
}
