/*
 * Drives the first step of creating a car advert: a scrolling form whose selections all land in
 * one AdvertOptions object. Pickers (fragment, activities and dialogs) return their choice via a
 * request code and extra key, and the matching handler writes it into advertOptions. AdvertOptions
 * objects posted on the default EventBus between onStart and onStop reach updateUI, which redraws
 * every field, enables each one only once the field before it is filled, refreshes the continue
 * button and may start a server query for the next field's choices. Query listeners store the
 * returned lists back into advertOptions, auto-select a lone entry and hide the progress bar when
 * the request finishes. Touching a disabled control scrolls to and shakes the first field that
 * still blocks it.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Brand;
import ru.albenix.amru.model.ConcreteModel;
import ru.albenix.amru.model.Dictionaries;
import ru.albenix.amru.model.Item;
import ru.albenix.amru.model.Modification;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.model.advertOptions.AdvertOptionsCreator;
import ru.albenix.amru.model.advertOptions.AdvertOptionsCreators;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.AdvertInfoModificationRequest;
import ru.albenix.amru.net.request.AdvertInfoRequest;
import ru.albenix.amru.net.response.AdvertInfoModificationResponse;
import ru.albenix.amru.net.response.AdvertInfoResponse;
import ru.albenix.amru.ui.activities.ModelActivity_;
import ru.albenix.amru.ui.activities.ModificationActivity_;
import ru.albenix.amru.ui.dialog.InputCustomYearDialog;
import ru.albenix.amru.ui.dialog.OneNumberPickerDialog;
import ru.albenix.amru.ui.dialog.SingleSelectionBodyTypesDialog;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.listener.DefaultTextWatcher;
import ru.albenix.amru.ui.widgets.AnyTouchButton;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.ParameterViewWithEdit;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;
import ru.albenix.amru.ui.widgets.ShakeView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.Const;
import ru.albenix.amru.utils.ScrollViewHelper;

@EFragment
public abstract class BaseFirstStepAdvertCreationFragment extends ParameterListFragment {

    /**
     * Extra keys used both to tell a picker where to put its result and to read that result back
     * in the matching handler, so each key must stay the same on both sides.
     */
    private static final String YEARS_EXTRA = "years_first_step";
    private static final String BODY_TYPE_EXTRA = "body_type_first_step";
    private static final String DOORS_NUM_EXTRA = "doors_num_first_step";
    private static final String SEATS_COUNT_EXTRA = "seats_count_first_step";
    private static final String MODIFICATION_EXTRA = "modification_first_step";
    private static final String ENGINE_TYPE_EXTRA = "engine_type_first_step";
    private static final String GEAR_TYPES_EXTRA = "gear_types_first_step";
    private static final String DRIVE_TYPES_EXTRA = "drive_types_first_step";
    private static final String COLOR_EXTRA = "color_first_step";
    private static final String EFFECT_EXTRA = "effect_first_step";
    private static final String WHEEL_TYPE_EXTRA = "wheel_type_first_step";
    private static final String CAR_STATE_EXTRA = "car_state_first_step";
    private static final String PTS_EXTRA = "pts_first_step";
    private static final String BRAND_EXTRA = "brand_first_step";
    private static final String MODEL_EXTRA = "model_first_step";
    private static final int YEARS_REQUEST_CODE = 127;
    private static final int BODY_TYPES_REQUEST_CODE = 128;
    private static final int DOORS_NUM_REQUEST_CODE = 130;
    private static final int SEATS_COUNT_REQUEST_CODE = 129;
    private static final int MODIFICATION_REQUEST_CODE = 133;
    private static final int ENGINE_TYPE_REQUEST_CODE = 134;
    private static final int GEAR_TYPES_REQUEST_CODE = 135;
    private static final int DRIVE_TYPES_REQUEST_CODE = 136;
    private static final int BRAND_REQUEST_CODE = 125;
    private static final int MODEL_REQUEST_CODE = 126;
    private static final int CAR_STATE_REQUEST_CODE = 137;
    private static final int PTS_REQUEST_CODE = 138;
    private static final int WHEEL_TYPE_REQUEST_CODE = 139;
    private static final int COLOR_REQUEST_CODE = 140;
    private static final int EFFECT_REQUEST_CODE = 141;

    /**
     * Supplies the factory for a fresh AdvertOptions; the standard creator is used unless a
     * fragment argument replaces it.
     */
    @FragmentArg
    AdvertOptionsCreator advertOptionsCreator = AdvertOptionsCreators.standard();
    @ViewById
    ViewGroup contentLayout;
    @ViewById //марка авто
    ParameterView brandView;
    @ViewById
    ParameterView modelView;    //модель авто
    @ViewById
    ParameterView yearsView;       //год выпуска
    @ViewById
    ParameterView bodyTypesView;   //тип кузова
    @ViewById
    ParameterView doorsNumView;    //количество дверей
    @ViewById
    ScrollView scrollView;
    @ViewById
    ParameterView seatsCountView;   //количество мест
    @ViewById
    ParameterView modificationView;    //модификация авто
    @ViewById
    ParameterView engineTypeView;   //тип двигателя
    @ViewById
    ParameterViewWithEdit engineVolView;  //объем двигателя. Нужно введение с клавиатуры
    @ViewById
    ParameterViewWithEdit enginePowerView;    //мощность двигателя. Нужно введение с клавиатуры
    @ViewById
    ParameterView gearTypesView;    //тип коробки переключения передач
    @ViewById
    ParameterView driveTypesView;   //привод
    @ViewById
    ParameterViewWithEdit mileageView; //пробег. Нужно введение с клавиатуры
    @ViewById
    ParameterView wheelTypeView; //руль
    @ViewById  //состояние авто
    ParameterView carStateView;
    @ViewById  //цвет
    ParameterView carColorsView;
    @ViewById  //эффект цвета
    ParameterView carColorEffectView;
    @ViewById  //ПТС
    ParameterView ptsView;
    @ViewById  //кнопка
    AnyTouchButton btnContinue;
    @ViewById  //ввод номера VIN автомобиля. Нужно введение с клавиатуры
    ParameterViewWithEdit vinCodeView;
    @ViewById //аэрография
    ParameterWithCheckBoxView aerographyView;
    @ViewById  //"авто на гарантии"
    ParameterWithCheckBoxView onGuaranteeView;
    @ViewById  //не на ходу
    ParameterWithCheckBoxView unRunningView;
    @ViewById //"машина прошла таможню?"
    ParameterWithCheckBoxView customsClearedView;
    @ViewById  //прогресс бар
    TrafficLightProgressView tlpvProgress;

    /**
     * The single shared model of the form: click handlers, text watchers, checkbox listeners and
     * request listeners all write into it, and updateUI reads from it. It is saved with the
     * instance state so a recreated fragment keeps the user's input.
     */
    @InstanceState
    AdvertOptions advertOptions;
    /**
     * Mirrors the continue button's enabled state; it is recomputed from advertOptions by
     * updateStateBtnContinue rather than read back anywhere here.
     */
    @InstanceState
    boolean btnContinueEnabled;

    boolean isRestoreState = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass call comes first so that a saved advertOptions is already in place; a new
        // one is built only when none came back.
        super.onCreate(savedInstanceState);
        if (advertOptions == null) {
            advertOptions = advertOptionsCreator.create();
        }
        // A non-null bundle means the fragment is being recreated, which is recorded in
        // isRestoreState.
        if (savedInstanceState != null) {
            isRestoreState = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so updateUI only runs while the
        // fragment is started and its views exist.
        EventBus.getDefault().register(this);
        // The progress bar starts hidden and is shown only while an info request runs (see
        // executeQuery).
        tlpvProgress.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here matches the register in onStart; registering the same subscriber
        // twice on EventBus throws an exception.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder
                .navigation(R.layout.fragment_first_step_advert_creation)
                .toolbarTitleRes(R.string.title_advert_creation_step1, "4");
    }

    /**
     * Runs once the views are bound: it sets input limits on the keyboard fields, attaches
     * watchers and click handlers, then loads dictionaries, sets the button state and finally
     * calls the subclass hook afterView, which can rely on everything above being wired.
     */
    @AfterViews
    protected void init() {
        //Определение типа input
        engineVolView.setInputType(InputType.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        enginePowerView.setInputType(InputType.TYPE_CLASS_NUMBER);
        vinCodeView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);


        //установка ограничения кодичества символов для edit_view
        engineVolView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(3)
        });
        // setFilters replaces the whole filter array, so each field keeps just the one length
        // limit given here: 3 characters for volume, 4 for power.
        enginePowerView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(4)
        });
        // The VIN field is limited to 17 characters and typed in capitals by the input type set
        // above; its value is copied into advertOptions by VinCodeTextWatcher.
        vinCodeView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(17)
        });

        //Установка диапазона ввода
        mileageView.setFilters(new InputFilter[]{new InputFilterMinMax(1,
                5000000)});

        //Установка слушателей
        engineVolView.addTextChangedListener(new EngineVolumeTextWatcher());
        // Each watcher copies its field's text into advertOptions on every change and recomputes
        // the continue button.
        enginePowerView.addTextChangedListener(new EnginePowerTextWatcher());
        mileageView.addTextChangedListener(new MileageTextWatcher());
        vinCodeView.addTextChangedListener(new VinCodeTextWatcher());

        // Taken once so the checkbox listeners below get the host activity.
        final Activity activity = getActivity();

        // The brand list is added as a fragment, not started as an activity, so its choice comes
        // back through onFragmentResult under BRAND_EXTRA rather than through a request code.
        setClickListener(brandView, () -> addFragment(new BrandFragment(
                advertOptions.getBrand(), BRAND_EXTRA, null, false)));
        // The model picker gets the current brand and model so it can list and highlight the right
        // entries. Its result comes back in onResultModel.
        setClickListener(
                modelView, () -> ModelActivity_.intent(this)
                        .brand(advertOptions.getBrand())
                        .selectedConcreteModel(advertOptions.getConcreteModel())
                        .nameExtra(MODEL_EXTRA)
                        .isShowItemAll(false)
                        .startForResult(MODEL_REQUEST_CODE));
        // The year picker is fed from advertOptions' years list, which stays null until the years
        // query returns, and in that case showOneNumberDialog shows nothing.
        setClickListener(yearsView, () ->
                showOneNumberDialog(advertOptions, R.string.year, YEARS_EXTRA, YEARS_REQUEST_CODE));
        setClickListener(bodyTypesView, () -> showSingleSelectionBodyTypeDialog());
        // Doors and seats are stored as id strings, so the dictionary item lists plus the allowed
        // id lists are turned into Items before the dialog opens.
        setClickListener(doorsNumView, () -> showSingleSelectionDialogForRequired(
                dictionaries.getDoorsNumList(), advertOptions.getDoorsNumList(),
                advertOptions.getDoorsNum(), R.string.doors, DOORS_NUM_EXTRA, DOORS_NUM_REQUEST_CODE));
        setClickListener(seatsCountView, () -> showSingleSelectionDialog(
                dictionaries.getSeatsCountList(), advertOptions.getSeatsNumList(),
                advertOptions.getSeatsNum(), R.string.seats, SEATS_COUNT_EXTRA, SEATS_COUNT_REQUEST_CODE));
        setClickListener(modificationView, () -> {
            // The modification list is filled only by AdvertInfoModificationRequestListener; until
            // then a click does nothing.
            if (advertOptions.getModificationList() != null) {
                ModificationActivity_.intent(this)
                        .modificationList(advertOptions.getModificationList())
                        .selectedModification(advertOptions.getModification())
                        .nameExtra(MODIFICATION_EXTRA)
                        .startForResult(MODIFICATION_REQUEST_CODE);
            }
        });
        // These pickers pass the full dictionary list and the current Item straight to the
        // inherited dialog overloads; no server-filtered list applies to them.
        setClickListener(engineTypeView, () -> showSingleSelectionDialogForRequired(
                dictionaries.getEngineTypes(), advertOptions.getEngineType(),
                R.string.engine_type, ENGINE_TYPE_EXTRA, ENGINE_TYPE_REQUEST_CODE));
        // The engine volume and power rows are edit fields, so a click on the row points at the
        // first missing prerequisite instead; when none is missing, getCurrentDependentTarget
        // returns null and nothing happens.
        setClickListener(engineVolView, () -> tryFocusOnView(getCurrentDependentTarget()));
        setClickListener(enginePowerView, () -> tryFocusOnView(getCurrentDependentTarget()));
        setClickListener(gearTypesView, () -> showSingleSelectionDialogForRequired(
                dictionaries.getGearTypes(), advertOptions.getGearType(),
                R.string.gear_type, GEAR_TYPES_EXTRA, GEAR_TYPES_REQUEST_CODE));
        setClickListener(driveTypesView, () -> showSingleSelectionDialogForRequired(
                dictionaries.getDriveTypes(), advertOptions.getDriveType(),
                R.string.drive_type, DRIVE_TYPES_EXTRA, DRIVE_TYPES_REQUEST_CODE));
        setClickListener(wheelTypeView, () -> showSingleSelectionDialogForRequired(
                dictionaries.getWheelTypes(), advertOptions.getWheelVal(),
                R.string.wheel, WHEEL_TYPE_EXTRA, WHEEL_TYPE_REQUEST_CODE));
        setClickListener(carColorsView, () -> showSingleSelectionColorDialog(
                dictionaries.getCarColorsList(), advertOptions.getColorVal(),
                R.string.color, COLOR_EXTRA, COLOR_REQUEST_CODE));
        setClickListener(carStateView, () -> showSingleSelectionDialogForRequired(
                dictionaries.getCarStateList(), advertOptions.getCarStateVal(),
                R.string.state, CAR_STATE_EXTRA, CAR_STATE_REQUEST_CODE));
        setClickListener(carColorEffectView, () -> showSingleSelectionDialog(
                dictionaries.getEffects(), advertOptions.getEffectVal(),
                R.string.effect, EFFECT_EXTRA, EFFECT_REQUEST_CODE));
        setClickListener(ptsView, () -> showSingleSelectionDialogForRequired(ptsList(),
                advertOptions.getPtsVal(), R.string.owners, PTS_EXTRA, PTS_REQUEST_CODE));

        // Each checkbox writes straight into advertOptions through a method reference; no redraw
        // or button update is triggered from here.
        aerographyView.setClickListener(activity, advertOptions::setAerography);
        unRunningView.setClickListener(activity, advertOptions::setUnRunning);
        onGuaranteeView.setClickListener(activity, advertOptions::setOnGuarantee);
        customsClearedView.setClickListener(activity, advertOptions::setCustomsCleared);
        // Shared by every dependent view: touching a disabled one scrolls to and shakes the
        // earliest unfilled prerequisite. Two instances are needed because ParameterView and
        // ParameterViewWithEdit declare separate listener types.
        ParameterView.OnTouchWhenDisabledListener onTouchWhenDisabledListener =
                () -> tryFocusOnView(getCurrentDependentTarget());

        ParameterViewWithEdit.OnTouchWhenDisabledListener onTouchWhenEditTextDisabledListener =
                () -> tryFocusOnView(getCurrentDependentTarget());

        brandView.setOnTouchWhenDisabledListener(onTouchWhenDisabledListener);
        modelView.setOnTouchWhenDisabledListener(onTouchWhenDisabledListener);
        yearsView.setOnTouchWhenDisabledListener(onTouchWhenDisabledListener);
        bodyTypesView.setOnTouchWhenDisabledListener(onTouchWhenDisabledListener);
        doorsNumView.setOnTouchWhenDisabledListener(onTouchWhenDisabledListener);
        seatsCountView.setOnTouchWhenDisabledListener(onTouchWhenDisabledListener);
        modificationView.setOnTouchWhenDisabledListener(onTouchWhenDisabledListener);
        engineTypeView.setOnTouchWhenDisabledListener(onTouchWhenDisabledListener);
        engineVolView.setOnTouchWhenDisabledListener(onTouchWhenEditTextDisabledListener);
        enginePowerView.setOnTouchWhenDisabledListener(onTouchWhenEditTextDisabledListener);
        gearTypesView.setOnTouchWhenDisabledListener(onTouchWhenDisabledListener);
        driveTypesView.setOnTouchWhenDisabledListener(onTouchWhenDisabledListener);
        // While the button is disabled, lifting a finger points the user at the first required
        // field still missing. Returning true consumes every touch event, so the disabled button
        // never reacts otherwise.
        btnContinue.setDisabledTouchListener((view, me) -> {
            if (me.getAction() == MotionEvent.ACTION_UP) {
                tryFocusOnView(getCurrentRequiredTarget());
            }
            return true;
        });

        // Dictionaries are requested before the button state is set; once they arrive,
        // putDictionaries applies defaults to advertOptions.
        requestDictionaries();

        updateStateBtnContinue(advertOptions);

        afterView();
    }

    /**
     * Builds the pts choices from a string array resource, wrapping each string with Item.item; a
     * new list is created on each click.
     */
    private ArrayList<Item> ptsList() {
        List<String> stringArray = Arrays.asList(getContext().getResources().getStringArray(R.array.pts_list));
        return CollectionsKt.mapTo(stringArray, new ArrayList<>(), Item::item);
    }

    /**
     * Receives the BrandFragment result; the brand is read from BRAND_EXTRA and may be null if the
     * fragment put none there.
     */
    @Override
    public void onFragmentResult(Bundle data) {
        Brand brand = (Brand) data.getSerializable(BRAND_EXTRA);
        advertOptions.setBrand(brand);
    }

    /**
     * A null intent, such as when the picker closes without a result, leaves the current model
     * untouched. The same null guard is used in every handler below.
     */
    @OnActivityResult(MODEL_REQUEST_CODE)
    void onResultModel(Intent data) {
        if (data != null) {
            ConcreteModel model = (ConcreteModel) data.getSerializableExtra(MODEL_EXTRA);
            advertOptions.setConcreteModel(model);
        }
    }

    @OnActivityResult(YEARS_REQUEST_CODE)
    void onResultYearsView(Intent data) {
        if (data != null) {
            String year = data.getStringExtra(YEARS_EXTRA);
            // The last dialog entry is the "other year" string added in showOneNumberDialog;
            // picking it opens a free-input dialog instead of storing the text.
            if (year.equals(getString(R.string.years_list_item_other_year))) {
                // The custom-year dialog targets this fragment with the same request code and
                // extra key, so the typed year comes back into this same handler and takes the
                // else branch.
                InputCustomYearDialog dialog = InputCustomYearDialog.newInstance(YEARS_EXTRA);
                dialog.setTargetFragment(this, YEARS_REQUEST_CODE);
                dialog.show(getActivity().getSupportFragmentManager(), YEARS_EXTRA);
            } else {
                // A typed year missing from the list is appended so it shows the next time the
                // picker opens. For example, list [2020, 2019] plus custom 1995 gives [2020, 2019,
                // 1995], which the next sort puts in descending order.
                if (!advertOptions.getYearsList().contains(year)) {
                    advertOptions.getYearsList().add(year);
                }
                advertOptions.setYear(year);
            }
        }
    }

    @OnActivityResult(BODY_TYPES_REQUEST_CODE)
    void onResultBodyTypes(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(BODY_TYPE_EXTRA);
            advertOptions.setBodyType(item);
        }
    }

    @OnActivityResult(DOORS_NUM_REQUEST_CODE)
    void onResultDoorsNumView(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(DOORS_NUM_EXTRA);
            // Only the item's id is kept; updateUI later maps it back to a display name through
            // the dictionaries. A null item clears the value.
            advertOptions.setDoorsNum(item != null ? item.getId() : null);
        }
    }

    @OnActivityResult(SEATS_COUNT_REQUEST_CODE)
    void onResultSeatsNumView(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(SEATS_COUNT_EXTRA);
            advertOptions.setSeatsNum(item != null ? item.getId() : null);
        }
    }

    @OnActivityResult(MODIFICATION_REQUEST_CODE)
    void onResultModification(Intent data) {
        if (data != null) {
            Modification modification = (Modification) data.getSerializableExtra(MODIFICATION_EXTRA);
            // The modification setter takes the dictionaries as well, so they must already be
            // loaded when a modification is picked.
            advertOptions.setModification(modification, dictionaries);
        }
    }

    /**
     * The remaining handlers store the picked Item as-is, or null if the extra is missing.
     */
    @OnActivityResult(ENGINE_TYPE_REQUEST_CODE)
    void onResultEngineType(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(ENGINE_TYPE_EXTRA);
            advertOptions.setEngineType(item);
        }
    }

    @OnActivityResult(GEAR_TYPES_REQUEST_CODE)
    void onResultGearType(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(GEAR_TYPES_EXTRA);
            advertOptions.setGearType(item);
        }
    }

    @OnActivityResult(DRIVE_TYPES_REQUEST_CODE)
    void onResultDriveType(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(DRIVE_TYPES_EXTRA);
            advertOptions.setDriveType(item);
        }
    }

    @OnActivityResult(WHEEL_TYPE_REQUEST_CODE)
    void onResultWheelType(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(WHEEL_TYPE_EXTRA);
            advertOptions.setWheelVal(item);
        }
    }

    @OnActivityResult(COLOR_REQUEST_CODE)
    void onResultColor(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(COLOR_EXTRA);
            advertOptions.setColorVal(item);
        }
    }

    @OnActivityResult(EFFECT_REQUEST_CODE)
    void onResultEffect(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(EFFECT_EXTRA);
            advertOptions.setEffectVal(item);
        }
    }

    @OnActivityResult(CAR_STATE_REQUEST_CODE)
    void onResultCarState(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(CAR_STATE_EXTRA);
            advertOptions.setCarStateVal(item);
        }
    }

    @OnActivityResult(PTS_REQUEST_CODE)
    void onResultPts(Intent data) {
        if (data != null) {
            Item item = (Item) data.getSerializableExtra(PTS_EXTRA);
            advertOptions.setPtsVal(item);
        }
    }

    /**
     * Called for each AdvertOptions posted on the default bus while the fragment is registered.
     * The posted object is what gets drawn, which may differ from the advertOptions field.
     */
    @Subscribe
    public void onEvent(AdvertOptions advertOptions) {
        updateUI(advertOptions);
    }

    /**
     * Redraws all fields from the given options and enables each field in the chain brand, model,
     * year, body type, doors, then seats and modification, then the engine, gear and drive fields,
     * only once the previous link has a value. It finishes by refreshing the button and possibly
     * starting the next info query.
     */
    protected void updateUI(AdvertOptions advertOptions) {
        String brand = advertOptions.getBrand() == null ? null : advertOptions.getBrand().getName();
        // Each field's enabled flag depends on the value of the field before it, so clearing an
        // earlier value disables the later fields, though their stored values are still shown.
        modelView.setEnabled(brand != null);
        brandView.setValue(brand);
        String model = advertOptions.getConcreteModel() == null ? null : advertOptions.getConcreteModel().getFullName();
        yearsView.setEnabled(model != null);
        modelView.setValue(model);
        String year = advertOptions.getYear();
        bodyTypesView.setEnabled(year != null);
        yearsView.setValue(year);
        String bodyType = advertOptions.getBodyType() == null ? null : advertOptions.getBodyType().getName();
        doorsNumView.setEnabled(bodyType != null);
        bodyTypesView.setValue(bodyType);
        // A doors value unlocks both seats and modification at once.
        boolean isAvailableFieldsAfterDoorsNum = advertOptions.getDoorsNum() != null;

        seatsCountView.setEnabled(isAvailableFieldsAfterDoorsNum);
        modificationView.setEnabled(isAvailableFieldsAfterDoorsNum);

        String seatsCount = advertOptions.getSeatsNum();
        String doorsNum = advertOptions.getDoorsNum();
        // Doors and seats are stored as ids; once dictionaries exist they are shown by name, and
        // an id with no matching item is shown as it is. For example, if id "4" has no item, "4"
        // is displayed.
        if (dictionaries != null) {
            Item item;
            item = dictionaries.getSeatsNumTypeById(advertOptions.getSeatsNum());
            seatsCount = item != null ? item.getName() : advertOptions.getSeatsNum();
            item = dictionaries.getDoorsNumTypeById(advertOptions.getDoorsNum());
            doorsNum = item != null ? item.getName() : advertOptions.getDoorsNum();
        }
        doorsNumView.setValue(doorsNum);
        seatsCountView.setValue(seatsCount);

        String modification = advertOptions.getModification() == null ? null : advertOptions.getModification().getTitle();
        // Having a modification title unlocks all five engine and transmission fields.
        boolean isAvailable = modification != null;

        engineTypeView.setEnabled(isAvailable);
        engineVolView.setEnabled(isAvailable);
        enginePowerView.setEnabled(isAvailable);
        gearTypesView.setEnabled(isAvailable);
        driveTypesView.setEnabled(isAvailable);
        modificationView.setValue(modification);
        engineTypeView.setValue(advertOptions.getEngineType() == null ? null :
                advertOptions.getEngineType().getName());
        gearTypesView.setValue(advertOptions.getGearType() == null ? null :
                advertOptions.getGearType().getName());
        driveTypesView.setValue(advertOptions.getDriveType() == null ? null :
                advertOptions.getDriveType().getName());
        engineVolView.setValue(advertOptions.getEngineVolume());
        enginePowerView.setValue(advertOptions.getEnginePower());
        mileageView.setValue(advertOptions.getMileage());
        vinCodeView.setValue(advertOptions.getVinCode());
        wheelTypeView.setValue(advertOptions.getWheelVal() == null ? null :
                advertOptions.getWheelVal().getName());
        carStateView.setValue(advertOptions.getCarStateVal() == null ? null :
                advertOptions.getCarStateVal().getName());
        ptsView.setValue(advertOptions.getPtsVal() == null ? null :
                advertOptions.getPtsVal().getName());
        carColorEffectView.setValue(advertOptions.getEffectVal() == null ? null :
                advertOptions.getEffectVal().getName());
        carColorsView.setValue(advertOptions.getColorVal() == null ? null :
                advertOptions.getColorVal().getName());
        aerographyView.setChecked(advertOptions.isAerography());
        unRunningView.setChecked(advertOptions.isUnRunning());
        onGuaranteeView.setChecked(advertOptions.isOnGuarantee());
        customsClearedView.setChecked(advertOptions.isCustomsCleared());

        // The button state is recomputed from the drawn options, not only from text changes.
        updateStateBtnContinue(advertOptions);

        // Runs last so a pending info request starts only after the current state is drawn.
        executeAdvertIfNeeded(advertOptions);
    }

    /**
     * The continue button is enabled only when the options report every required step-1 field
     * complete; the result is also kept in btnContinueEnabled for the saved state.
     */
    private void updateStateBtnContinue(AdvertOptions advertOptions) {
        btnContinueEnabled = advertOptions.isCompleteAllRequiredFieldsStep1();
        btnContinue.setEnabled(btnContinueEnabled);
    }

    /**
     * The options' info type chooses which list to fetch next; null means nothing is pending and
     * no request is sent.
     */
    public void executeAdvertIfNeeded(AdvertOptions advertOptions) {
        String infoType = advertOptions.getInfoType();
        if (advertOptions.getInfoType() == null) {
            return;
        }
        // Each known type gets a listener that stores the response list in advertOptions; the
        // switch matches the exact strings.
        switch (infoType) {
            case "years":
                MessageRequestListener requestListener =
                        new AdvertInfoYearsRequestListener(getActivity());
                executeQuery(advertOptions, infoType, requestListener);
                break;
            case "bodytypes":
                requestListener = new AdvertInfoBodyTypesRequestListener(getActivity());
                executeQuery(advertOptions, infoType, requestListener);
                break;
            case "doorsNum":
                requestListener = new AdvertInfoDoorsNumRequestListener(getActivity());
                executeQuery(advertOptions, infoType, requestListener);
                break;
            // A seats query also fires a separate modification request. Both run together, and
            // each one's listener hides the progress bar when it finishes.
            case "seatsNum":
                requestListener = new AdvertInfoSeatsNumRequestListener(getActivity());
                executeQuery(advertOptions, infoType, requestListener);
                MessageRequestListener requestListener2 = new AdvertInfoModificationRequestListener(getActivity());
                AdvertInfoModificationRequest modificationsRequest = new AdvertInfoModificationRequest(advertOptions);
                spiceManager.execute(modificationsRequest, requestListener2);
                break;
            // Any other info type string throws a NullPointerException with the message "InfoType
            // not found".
            default:
                throw new NullPointerException("InfoType not found");
        }
    }

    /**
     * Sends a general info request for the given type and shows the progress bar, which the
     * HideProgressRequestListener subclasses hide again on finish.
     */
    private void executeQuery(AdvertOptions advertOptions, String infoType, MessageRequestListener requestListener) {
        AdvertInfoRequest advertInfoRequest = new AdvertInfoRequest(advertOptions, infoType);
        spiceManager.execute(advertInfoRequest, requestListener);
        tlpvProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Draws attention to one field: it clears every error title, marks the target's title if it is
     * a ShakeView, scrolls to it if needed and shakes it after a delay. A null target does
     * nothing.
     */
    private void tryFocusOnView(View targetView) {
        if (targetView != null) {
            // Clearing first leaves at most one field with its error title on.
            clearErrorTitles();
            if (targetView instanceof ShakeView) {
                ((ShakeView) targetView).setTitleErrorEnabled(true);
            }
            // The scroll is posted so it runs on the UI thread after any pending layout, when
            // child positions are known.
            if (ScrollViewHelper.needToScroll(scrollView, targetView)) {
                scrollView.post(() -> ScrollViewHelper.scrollToDeepChild(scrollView, targetView));
            }
            // The shake waits 150 ms, giving the posted scroll a chance to bring the field into
            // view first.
            targetView.postDelayed(() -> {
                if (targetView instanceof ShakeView) {
                    ((ShakeView) targetView).shakeContent();
                }
            }, 150);
        }
    }

    /**
     * Returns the first required field, in form order, whose model value is missing or invalid or
     * whose shown text is empty, and null when every check passes. Seats, VIN and the checkboxes
     * are not checked here.
     */
    private View getCurrentRequiredTarget() {
        if (advertOptions.getBrand() == null || brandView.getValue().isEmpty()) return brandView;
        if (advertOptions.getConcreteModel() == null || modelView.getValue().isEmpty())
            return modelView;
        if (advertOptions.getYear() == null || yearsView.getValue().isEmpty()) return yearsView;
        if (advertOptions.getBodyType() == null || bodyTypesView.getValue().isEmpty())
            return bodyTypesView;
        if (advertOptions.getDoorsNum() == null || doorsNumView.getValue().isEmpty())
            return doorsNumView;
        if (advertOptions.getModification() == null || modificationView.getValue().isEmpty())
            return modificationView;
        if (advertOptions.getEngineType() == null || engineTypeView.getValue().isEmpty())
            return engineTypeView;
        if (advertOptions.isEngineVolumeNotValid() || engineVolView.getValue().isEmpty())
            return engineVolView;
        if (advertOptions.isEnginePowerNotValid() || enginePowerView.getValue().isEmpty())
            return enginePowerView;
        if (advertOptions.getGearType() == null || gearTypesView.getValue().isEmpty())
            return gearTypesView;
        if (advertOptions.getDriveType() == null || driveTypesView.getValue().isEmpty())
            return driveTypesView;
        if (advertOptions.getCarStateVal() == null || carStateView.getValue().isEmpty())
            return carStateView;
        if (advertOptions.getColorVal() == null || carColorsView.getValue().isEmpty())
            return carColorsView;
        if (advertOptions.getMileage() == null || mileageView.getValue().isEmpty())
            return mileageView;
        if (advertOptions.getPtsVal() == null || ptsView.getValue().isEmpty())
            return ptsView;
        return null;
    }

    /**
     * Returns the first unfilled link of the prerequisite chain that gates the engine fields,
     * checking power before volume, and null once they are all set. Unlike the required check, it
     * looks only at advertOptions and ignores the shown text.
     */
    private View getCurrentDependentTarget() {
        if (advertOptions.getBrand() == null) return brandView;
        if (advertOptions.getConcreteModel() == null) return modelView;
        if (advertOptions.getYear() == null) return yearsView;
        if (advertOptions.getBodyType() == null) return bodyTypesView;
        if (advertOptions.getDoorsNum() == null) return doorsNumView;
        if (advertOptions.getModification() == null) return modificationView;
        if (advertOptions.isEnginePowerNotValid()) return enginePowerView;
        if (advertOptions.isEngineVolumeNotValid()) return engineVolView;
        return null;
    }

    /**
     * Turns off the error title on each of the fifteen views that getCurrentRequiredTarget can
     * return.
     */
    private void clearErrorTitles() {
        brandView.setTitleErrorEnabled(false);
        modelView.setTitleErrorEnabled(false);
        yearsView.setTitleErrorEnabled(false);
        bodyTypesView.setTitleErrorEnabled(false);
        doorsNumView.setTitleErrorEnabled(false);
        modificationView.setTitleErrorEnabled(false);
        engineTypeView.setTitleErrorEnabled(false);
        engineVolView.setTitleErrorEnabled(false);
        enginePowerView.setTitleErrorEnabled(false);
        gearTypesView.setTitleErrorEnabled(false);
        driveTypesView.setTitleErrorEnabled(false);
        carStateView.setTitleErrorEnabled(false);
        carColorsView.setTitleErrorEnabled(false);
        mileageView.setTitleErrorEnabled(false);
        ptsView.setTitleErrorEnabled(false);
    }

    //*****************************
    //    Диалоговые окна
    //*****************************

    private void showOneNumberDialog(AdvertOptions advertOptions, @StringRes int titleId, String extraId,
                                     final int requestCode) {
        // The years list stays null until the years query answers; until then clicking the row
        // shows no dialog.
        if (advertOptions.getYearsList() != null) {
            // Sorts the stored list in place in reverse string order, which puts the newest year
            // first for years of equal length, for example "2021", "2019", "1998".
            Collections.sort(advertOptions.getYearsList(), Collections.reverseOrder());

            // The "other year" entry goes into a copy only, so the stored list never holds that
            // text and onResultYearsView can recognise it by comparing strings.
            ArrayList<String> yearsWithOtherYear = new ArrayList<>(advertOptions.getYearsList());
            yearsWithOtherYear.add(getString(R.string.years_list_item_other_year));

            OneNumberPickerDialog dialog = OneNumberPickerDialog.newInstance(yearsWithOtherYear,
                    advertOptions.getYear(), getString(titleId), extraId);
            showDialog(dialog, requestCode);
        }
    }

    /**
     * Shows the server-filtered body types with the current one selected; nothing happens before
     * the body types query has filled the list.
     */
    final void showSingleSelectionBodyTypeDialog() {
        if (advertOptions.getBodyTypeList() != null) {
            SingleSelectionBodyTypesDialog dialog = SingleSelectionBodyTypesDialog.newInstance(
                    advertOptions.getBodyTypeList(), advertOptions.getBodyType(), getString(R.string.body_types), BODY_TYPE_EXTRA);
            showDialog(dialog, BODY_TYPES_REQUEST_CODE);
        }
    }

    /**
     * Turns a list of allowed ids into their dictionary Items and looks up the selected Item by
     * id, then hands both to the inherited Item-based overload. This needs dictionaries to be
     * loaded.
     */
    private void showSingleSelectionDialog(List<Item> dictItems, List<String> allIds,
                                           String selectedId, @StringRes int titleId, String extraId, int requestCode) {
        ArrayList<Item> all = dictionaries.getItemsListFromIdsList(dictItems, allIds);
        Item selected = dictionaries.getTypeById(selectedId, dictItems);
        showSingleSelectionDialog(all, selected, titleId, extraId, requestCode);
    }

    /**
     * Same id-to-Item conversion as above, passed on to the inherited required-field overload of
     * the dialog.
     */
    private void showSingleSelectionDialogForRequired(List<Item> dictItems, List<String> allIds,
                                                      String selectedId, @StringRes int titleId, String extraId, int requestCode) {
        ArrayList<Item> all = dictionaries.getItemsListFromIdsList(dictItems, allIds);
        Item selected = dictionaries.getTypeById(selectedId, dictItems);
        showSingleSelectionDialogForRequired(all, selected, titleId, extraId, requestCode);
    }

    /**
     * After the superclass takes the dictionaries, default values from them are applied to
     * advertOptions.
     */
    @Override
    public void putDictionaries(Dictionaries dictionaries) {
        super.putDictionaries(dictionaries);
        advertOptions.setDefaults(dictionaries);
    }

    /**
     * Stores the years returned by the server. An empty or null answer falls back to the full
     * production-year list from Const, even when dictionaries are not loaded.
     */
    private class AdvertInfoYearsRequestListener extends HideProgressRequestListener<AdvertInfoResponse> {

        AdvertInfoYearsRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestSuccess(AdvertInfoResponse advertInfoResponse) {
            super.onRequestSuccess(advertInfoResponse);
            ArrayList<String> yearList = advertInfoResponse.getStringList();
            if (yearList == null || yearList.isEmpty()) {
                yearList = Const.getAllYearCarProduction();
            }
            advertOptions.setYearsList(yearList);
            // A single possible year is selected automatically, which can unlock the body type
            // field at once.
            if (yearList != null && yearList.size() == 1) {
                advertOptions.setYear(yearList.get(0));
            }
        }
    }

    /**
     * Stores the allowed seat ids, falling back to every seat id in the dictionary if the answer
     * is empty; a single id is selected automatically.
     */
    private class AdvertInfoSeatsNumRequestListener extends HideProgressRequestListener<AdvertInfoResponse> {

        AdvertInfoSeatsNumRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestSuccess(AdvertInfoResponse advertInfoResponse) {
            super.onRequestSuccess(advertInfoResponse);
            ArrayList<String> seatsNumList = advertInfoResponse.getStringList();
            // The fallback needs dictionaries; without them an empty or null answer is stored as
            // it is.
            if ((seatsNumList == null || seatsNumList.isEmpty()) && dictionaries != null) {
                seatsNumList = dictionaries.getIdsListFromItemsList(dictionaries.getSeatsCountList());
            }
            advertOptions.setSeatsNumList(seatsNumList);
            if (seatsNumList != null && seatsNumList.size() == 1) {
                advertOptions.setSeatsNum(seatsNumList.get(0));
            }
        }
    }

    /**
     * Stores the modifications returned for the current selection and auto-selects a lone one;
     * there is no dictionary fallback, so the list may stay null or empty.
     */
    private class AdvertInfoModificationRequestListener extends HideProgressRequestListener<AdvertInfoModificationResponse> {

        AdvertInfoModificationRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestSuccess(AdvertInfoModificationResponse response) {
            super.onRequestSuccess(response);
            // The response builds its list with the fragment's context, and the result is cast to
            // ArrayList to fit the options setter.
            ArrayList<Modification> modificationList = (ArrayList<Modification>) response.getModificationWithSection(
                    BaseFirstStepAdvertCreationFragment.this.getContext());

            advertOptions.setModificationList(modificationList);
            if (modificationList != null && modificationList.size() == 1) {
                advertOptions.setModification(modificationList.get(0), dictionaries);
            }
        }
    }

    /**
     * Stores the allowed body types as Items, using the full dictionary list when the answer is
     * empty and dictionaries are loaded, and selects the only entry when there is just one.
     */
    private class AdvertInfoBodyTypesRequestListener extends HideProgressRequestListener<AdvertInfoResponse> {

        AdvertInfoBodyTypesRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestSuccess(AdvertInfoResponse advertInfoResponse) {
            super.onRequestSuccess(advertInfoResponse);
            ArrayList<Item> bodyTypesList = advertInfoResponse.getItemList();
            if ((bodyTypesList == null || bodyTypesList.isEmpty()) && dictionaries != null) {
                bodyTypesList = dictionaries.getFullBodyTypesList();
            }
            advertOptions.setBodyTypeList(bodyTypesList);
            if (bodyTypesList != null && bodyTypesList.size() == 1) {
                advertOptions.setBodyType(bodyTypesList.get(0));
            }
        }
    }

    /**
     * Stores the allowed door ids with the same empty-answer fallback and single-entry
     * auto-selection as the seat listener.
     */
    private class AdvertInfoDoorsNumRequestListener extends HideProgressRequestListener<AdvertInfoResponse> {

        AdvertInfoDoorsNumRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestSuccess(AdvertInfoResponse advertInfoResponse) {
            super.onRequestSuccess(advertInfoResponse);
            ArrayList<String> doorsNumList = advertInfoResponse.getStringList();
            if ((doorsNumList == null || doorsNumList.isEmpty()) && dictionaries != null) {
                doorsNumList = dictionaries.getIdsListFromItemsList(dictionaries.getDoorsNumList());
            }
            advertOptions.setDoorsNumList(doorsNumList);
            if (doorsNumList != null && doorsNumList.size() == 1) {
                advertOptions.setDoorsNum(doorsNumList.get(0));
            }
        }
    }

    /**
     * Base for every info listener here: after the parent listener's finish handling it hides the
     * progress bar that executeQuery showed.
     */
    private abstract class HideProgressRequestListener<T> extends MessageRequestListener<T> {
        HideProgressRequestListener(Activity context) {
            super(context);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            tlpvProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the mileage in advertOptions in step with the field and clears its error title as soon
     * as the user starts editing.
     */
    private class MileageTextWatcher extends DefaultTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            // The field's text is stored as it is; the allowed range is enforced by
            // InputFilterMinMax before the text changes.
            advertOptions.setMileage(mileageView.getValue());
            updateStateBtnContinue(advertOptions);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            mileageView.setTitleErrorEnabled(false);
            super.beforeTextChanged(charSequence, start, count, after);
        }
    }

    /**
     * Copies the VIN text into advertOptions and recomputes the button; unlike the other watchers
     * it leaves the error title alone.
     */
    private class VinCodeTextWatcher extends DefaultTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            advertOptions.setVinCode(vinCodeView.getValue());
            updateStateBtnContinue(advertOptions);
        }
    }

    /**
     * Copies engine power into advertOptions on each change and clears the field's error title
     * when editing starts.
     */
    private class EnginePowerTextWatcher extends DefaultTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            advertOptions.setEnginePower(enginePowerView.getValue());
            updateStateBtnContinue(advertOptions);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            super.beforeTextChanged(charSequence, start, count, after);
            enginePowerView.setTitleErrorEnabled(false);
        }
    }

    /**
     * Copies engine volume into advertOptions on each change and clears the field's error title
     * when editing starts.
     */
    private class EngineVolumeTextWatcher extends DefaultTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            advertOptions.setEngineVolume(engineVolView.getValue());
            updateStateBtnContinue(advertOptions);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            super.beforeTextChanged(charSequence, start, count, after);
            engineVolView.setTitleErrorEnabled(false);
        }
    }

    /**
     * Rejects any edit whose resulting text is not an integer between the two bounds; here it
     * keeps mileage between 1 and 5000000.
     */
    private class InputFilterMinMax implements InputFilter {

        private int min, max;

        InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Rebuilds the text as it would look after the edit: the text before the change,
                // the inserted source, then the text after the replaced range. For example, typing
                // "0" at the end of "500" gives 5000.
                int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()));
                // Returning null accepts the edit unchanged.
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            // Returning "" drops the inserted characters. The replaced range is still removed, so
            // deletions always go through: deleting the only digit leaves an empty field even
            // though "" cannot be parsed. A leading "0", or a number too big for int, is rejected.
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Checks c against the two bounds in either order, so InputFilterMinMax(5000000, 1)
            // would accept the same values.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * Subclass hook called at the very end of init, after all views are set up, the dictionaries
     * are requested and the button state is set.
     */
    protected abstract void afterView();
}
