/*
 * Runs the final step of creating a vehicle advert. It prefills contact fields from stored user
 * settings, copies every edit into the shared AdvertOptions through text watchers, and enables the
 * continue button only when the required fields and the phone number are valid. Pressing continue
 * runs a chain: an optional server check of a changed email, then sign-in, a phone change, or
 * publishing, which subclasses perform in runPublishRequest. Alongside this it fetches an average
 * price for the vehicle and region and sends analytics on how close the entered price is to it.
 * Request and email-check flags are kept as instance state, and subclasses reattach to a pending
 * request in addListenerIfPending.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import clearnet.interfaces.RequestCallback;

import com.octo.android.robospice.SpiceManager;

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
import ru.albenix.amru.model.Region;
import ru.albenix.amru.model.advertOptions.AdvertOptions;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.net.request.ChangeEmailRequest;
import ru.albenix.amru.net.request.CheckUserExistRequest;
import ru.albenix.amru.net.response.CheckUserExistResponse;
import ru.albenix.amru.ui.activities.RegionActivity_;
import ru.albenix.amru.ui.activities.RegistrationActivity;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.profile.BaseChangePhoneFragment;
import ru.albenix.amru.ui.listener.DefaultTextWatcher;
import ru.albenix.amru.ui.widgets.AnyTouchButton;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.ParameterViewWithEdit;
import ru.albenix.amru.ui.widgets.ParameterWithCheckBoxView;
import ru.albenix.amru.ui.widgets.ShakeView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.PrefUserSettings;
import ru.albenix.amru.utils.ScrollViewHelper;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.Validator;
import ru.albenix.amru.utils.analytics.AnalyticsLiquidityAdd;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment
public abstract class BaseLastStepAdvertCreationFragment extends BaseChangePhoneFragment {

    /**
     * Region id sent with the first average-price request, before the user picks a region.
     */
    private static final String DEFAULT_KLADDR_ID = "0";

    /**
     * Extra name handed to the region picker and read back from its result, so both sides use the
     * same key.
     */
    private static final String REGION_EXTRA = "region_fourth_step";
    /**
     * Prefix the phone field and the model are kept starting with.
     */
    private static final String PREFIX_PHONE_NUMBER = "+7";
    private static final int PERMISSION_REQUEST_SMS = 101;
    private static final int REQUEST_CODE_PERMISSION_SETTING = 201;
    private static final int REGION_REQUEST_CODE = 154;
    private static final int AUTH_REQUEST_CODE = 444;

    @ViewById ParameterViewWithEdit contactPersonView;
    @ViewById ParameterViewWithEdit priceView;
    @ViewById ParameterViewWithEdit inspectionPlaceView;
    @ViewById ParameterViewWithEdit commentView;
    @ViewById EditText descriptionView;

    @ViewById ParameterViewWithEdit phoneContactView;
    @ViewById ParameterViewWithEdit emailContactView;

    @ViewById ParameterWithCheckBoxView haggleView;
    @ViewById ParameterView regionView;
    @ViewById AnyTouchButton btnContinue;
    @ViewById TextView countSymbolView;
    @ViewById TrafficLightProgressView tlpvProgress;
    @ViewById ScrollView scrollView;
    @ViewById TextView tvAverageCost;
    @ViewById View averageCostLayout;

    /**
     * Runs the email checks and the email change; started in onStart and stopped in onStop.
     */
    protected SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    /**
     * Set by onAuthResult just before it publishes, so onStart does not also call
     * addListenerIfPending for that query.
     */
    @InstanceState boolean queryRunsFromActivityResult = false;
    /**
     * True while a publish query is in flight: it blocks back navigation and keeps the continue
     * button disabled.
     */
    @InstanceState boolean queryRuns = false;

    @FragmentArg AdvertOptions advertOptions;

    /**
     * Regenerated as a fresh random UUID on each publish in executeQuery.
     */
    @InstanceState String queryKey = null;
    /**
     * True once the current email needs no server check, either because it equals the stored email
     * or because CheckEmailRequestListener got a response for it.
     */
    @InstanceState boolean isCheckedEmail = false;
    /**
     * False only after the server check reports the email as unusable; tryChangeEmail then skips
     * the change.
     */
    @InstanceState boolean isValidEmail = true;

    boolean isRestoreState = false;
    /**
     * Passed as both format arguments of the toolbar title.
     */
    int countStep = 4;

    private PriceInfo priceInfo;
    private boolean isNeedToDoRequest;
    protected boolean btnContinueEnabled;
    /**
     * Set only while CheckEmailRequestListener replays the continue click, so the price analytics
     * is not sent a second time for one press.
     */
    private boolean skipPriceReport;

    /**
     * Marks a restore when a saved state exists. For each contact field it keeps the value already
     * in advertOptions and falls back to the stored user setting only when that value is empty,
     * then writes all three back together.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isRestoreState = true;
        }
        PrefUserSettings prefUserSettings = Registry.registry().getUserSettings();
        String contactPerson = TextUtils.isEmpty(advertOptions.getContactPerson())
                ? prefUserSettings.getName()
                : advertOptions.getContactPerson();
        String phone = TextUtils.isEmpty(advertOptions.getPhoneContact())
                ? prefUserSettings.getPhone()
                : advertOptions.getPhoneContact();
        String email = TextUtils.isEmpty(advertOptions.getEmailContact())
                ? prefUserSettings.getEmail()
                : advertOptions.getEmailContact();

        advertOptions.setPersonalData(contactPerson, phone, email);

        priceInfo = new PriceInfo();
    }

    @Override protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_last_step_advert_creation)
                .toolbarTitleRes(R.string.title_advert_creation_step_last, countStep, countStep);
    }

    /**
     * Shows the progress bar again and lets the subclass reattach when a publish was still running
     * before recreation, unless onAuthResult just started that publish. The flag is cleared on
     * every start. EventBus registration here pairs with unregistration in onStop.
     */
    @Override public void onStart() {
        super.onStart();
        Util.hideKeyboard(getActivity());
        if (getActivity().getCurrentFocus() != null) {
            getActivity().getCurrentFocus().clearFocus();
        }
        spiceManager.start(getActivity());
        if (queryRuns && !queryRunsFromActivityResult) {
            tlpvProgress.setVisibility(View.VISIBLE);
            addListenerIfPending();
        }
        queryRunsFromActivityResult = false;
        EventBus.getDefault().register(this);
    }

    @Override public void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        EventBus.getDefault().unregister(this);
        Util.hideKeyboard(getActivity());
        super.onStop();
    }

    /**
     * The short-circuit returns true while a query runs, so super.back is not called until
     * publishing ends.
     */
    @Override public boolean back() {
        return queryRuns || super.back();
    }

    /**
     * Sets up titles, input types, watchers and listeners. It then syncs the button with the
     * prefilled model and requests the average price with the default region id. afterViews runs
     * last, so subclasses see all of this already in place.
     */
    @AfterViews protected void init() {
        setTlpvProgress(tlpvProgress);

        priceView.setTitle(Convert.stringWithRoubleTypeface(getContext(), getString(R.string.price) + ","));

        contactPersonView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        inspectionPlaceView.setInputType(InputType.TYPE_CLASS_TEXT);
        commentView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        emailContactView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);

        contactPersonView.addTextChangedListener(new ContactPersonTextWatcher());
        inspectionPlaceView.addTextChangedListener(new InspectionPlaceTextWatcher());
        phoneContactView.addTextChangedListener(new PhoneContactTextWatcher());
        emailContactView.addTextChangedListener(new EmailContactTextWatcher());
        commentView.addTextChangedListener(new CommentTextWatcher());
        priceView.addTextChangedListener(new PriceTextWatcher());

        haggleView.setClickListener(getActivity(), new HaggleCheckedStateListener());

        regionView.setClickListener(getActivity(), new RegionClickListener());

        countSymbolView.setText(getString(R.string.count_symbol, descriptionView.getText().toString().length(),
                getResources().getInteger(R.integer.max_count_symbol_description)));

        descriptionView.addTextChangedListener(new DescriptionTextWatcher());

        // On losing focus, a valid email that differs from the stored one is checked on the
        // server; passing false means the result only shows a message and does not continue.
        emailContactView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (Validator.isValidEmail(emailContactView.getValue()) && !emailContactView.getValue()
                                .equals(Registry.registry().getUserSettings().getEmail())) {
                    tlpvProgress.setVisibility(View.VISIBLE);
                    checkUserExist(emailContactView.getValue(), new CheckEmailRequestListener(getActivity(), false));
                }
            }
        });

        // While focused the field shows "+" plus digits only, for editing. On leaving, it shows
        // the formatted number.
        phoneContactView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                phoneContactView.setValue("+" + Convert.getOnlyDigitsPhone(phoneContactView.getValue()));
            } else {
                phoneContactView.setValue(Convert.getFormattedPhone(phoneContactView.getValue()));
            }
        });

        phoneContactView.setInputType(InputType.TYPE_CLASS_PHONE);
        // Touches on the disabled button are consumed; on release they scroll to and shake the
        // first missing required field, in the order of getCurrentRequiredTarget.
        btnContinue.setDisabledTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                tryFocusOnView(getCurrentRequiredTarget());
            }
            return true;
        });

        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        updateStateBtnContinue(advertOptions);
        requestAvgPrice(DEFAULT_KLADDR_ID);

        afterViews();
    }

    public abstract void afterViews();

    /**
     * Sends the liquidity "visible" event the first time the average-price block is both inside
     * the scroll viewport and shown, then removes itself so the event fires once per view.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
        @Override public void onScrollChanged() {
            boolean isVisible = ScrollViewHelper.isViewGenerallyOnAScreen(scrollView, averageCostLayout);
            if (isVisible && averageCostLayout.isShown()) {
                analytics.getLiquidityAdd().visible();
                scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
            }
        }
    };

    /**
     * Detaches the scroll and focus listeners so they cannot run against views of a destroyed
     * hierarchy.
     */
    @Override public void onDestroyView() {
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        emailContactView.setOnFocusChangeListener(null);
        phoneContactView.setOnFocusChangeListener(null);
        super.onDestroyView();
    }

    /**
     * A null intent leaves the region unchanged. Otherwise the region is stored and the average
     * price is requested again with that region's id.
     */
    @OnActivityResult(REGION_REQUEST_CODE) void onResultRegion(Intent data) {
        if (data != null) {
            Region region = (Region) data.getSerializableExtra(REGION_EXTRA);
            advertOptions.setRegion(region);
            requestAvgPrice(region.getId());
        }
    }

    /**
     * EventBus handler that copies a whole AdvertOptions into the views. Each setValue can fire
     * the field's watcher, which writes the value back into this fragment's advertOptions. The
     * phone gets "+7" prepended when its formatted form lacks it.
     */
    @Subscribe public void updateUI(AdvertOptions advertOptions) {
        descriptionView.setText(advertOptions.getDescription());
        String phone = Convert.getFormattedPhone(advertOptions.getPhoneContact());
        if (!phone.contains(PREFIX_PHONE_NUMBER)) {
            phone = PREFIX_PHONE_NUMBER + phone;
        }
        phoneContactView.setValue(phone);
        emailContactView.setValue(advertOptions.getEmailContact());
        contactPersonView.setValue(advertOptions.getContactPerson());
        inspectionPlaceView.setValue(advertOptions.getInspectionPlace());
        commentView.setValue(advertOptions.getComment());
        priceView.setValue(advertOptions.getPrice());
        haggleView.setChecked(advertOptions.isHaggle());
        regionView.setValue(advertOptions.getRegion() == null ? null : advertOptions.getRegion().getFullName());
        updateStateBtnContinue(advertOptions);
    }

    /**
     * Enabled only when no query runs, the model reports all last-step required fields complete,
     * and the digits of the phone pass the validator; the result is also cached in
     * btnContinueEnabled.
     */
    protected void updateStateBtnContinue(AdvertOptions advertOptions) {
        btnContinueEnabled = !queryRuns && advertOptions.isCompleteAllRequiredFieldsLastStep() &&
                Validator.isValidPhoneNumber(Convert.getOnlyDigitsPhone(advertOptions.getPhoneContact()));
        btnContinue.setEnabled(btnContinueEnabled);
    }

    protected abstract void addListenerIfPending();

    @Click(R.id.btn_about_avg_price) void onInfoClick() {
        new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom_New)
                .setTitle(R.string.avg_price_info_title)
                .setMessage(R.string.avg_price_info_description)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    /**
     * Price analytics is sent only when the average price loaded. The email branch runs when the
     * email differs from the stored one, is unchecked and valid; CheckEmailRequestListener then
     * replays this method. Otherwise an authorized user publishes when the phone digits match the
     * stored phone and goes to the phone change when they differ, and an unauthorized user is sent
     * to registration.
     */
    @Click(R.id.btn_continue) void onBtnContinueClick() {
        if (btnContinueEnabled) {
            if (priceInfo.isSuccessful() && !skipPriceReport) {
                priceInfo.setUserPrice(advertOptions.getPrice());
                AnalyticsLiquidityAdd al = analytics.getLiquidityAdd();
                // Example: average 1,000,000 and user 950,000 give an error of 0.05, which counts
                // as good; 800,000 gives 0.2, which counts as bad; 1,200,000 gives -0.2, which
                // counts as good.
                if (priceInfo.getError() <= 0.1f) {
                    al.good();
                } else {
                    al.bad();
                }
            }
            if (!emailContactView.getValue().equals(Registry.registry().getUserSettings().getEmail()) && !isCheckedEmail && Validator.isValidEmail(emailContactView.getValue())) {
                tlpvProgress.setVisibility(View.VISIBLE);
                checkUserExist(emailContactView.getValue(), new CheckEmailRequestListener(getActivity(), true));
            } else if (Registry.registry().getAuthorizer().isAuthorized()) {
                if (Convert.getOnlyDigitsPhone(phoneContactView.getValue()).equals(Registry.registry().getUserSettings().getPhone())) {
                    publish();
                } else {
                    addOrEditPhone();
                }
            } else {
                makeAuth();
            }
        }
    }

    /**
     * Hands the digits of the entered phone to registration; the result comes back in onAuthResult
     * with AUTH_REQUEST_CODE.
     */
    private void makeAuth() {
        Registry.registry().getAnalyticsTracker().trackScreen(getString(R.string.analytics_add_advert_step5));
        Intent intent = new Intent(getActivity(), RegistrationActivity.class);
        intent.putExtra("phone", Convert.getOnlyDigitsPhone(phoneContactView.getValue()));
        getActivity().startActivityForResult(intent, AUTH_REQUEST_CODE);
    }

    private void addOrEditPhone() {
        onSetNewPhoneClicked(phoneContactView.getValue());
    }

    @Override protected void updateViewByModel() {
    }

    /**
     * The email change is sent before the publish query starts.
     */
    private void publish() {
        tryChangeEmail();
        executeQuery();
    }

    protected abstract void runPublishRequest();

    /**
     * A cancelled sign-in only shows a toast. A successful one publishes at once, without pressing
     * continue again.
     */
    @OnActivityResult(AUTH_REQUEST_CODE) void onAuthResult(int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            Toast.makeText(getActivity(), R.string.authorization_canceled, Toast.LENGTH_SHORT).show();
        } else {
            queryRunsFromActivityResult = true;
            publish();
        }
    }

    @Override protected void onAuthRequestCompletedSuccessfully() {

    }

    /**
     * Clears the flag before replaying the continue click, so the replay happens once and not on
     * each later resume.
     */
    @Override public void onResume() {
        super.onResume();
        if (isNeedToDoRequest) {
            isNeedToDoRequest = false;
            onBtnContinueClick();
        }
    }

    /**
     * queryRuns is set before updateStateBtnContinue so the button turns disabled before the
     * subclass request starts.
     */
    private void executeQuery() {
        Util.hideKeyboard(getActivity());
        queryKey = UUID.randomUUID().toString();
        queryRuns = true;
        tlpvProgress.setVisibility(View.VISIBLE);
        updateStateBtnContinue(advertOptions);
        runPublishRequest();
    }

    /**
     * Sends brand, model, year, engine and mileage with the region id. On success the block is
     * shown and the price is stored for the analytics ratio. On error isSuccessful is cleared, so
     * a failed later request turns the report off even after an earlier success.
     */
    private void requestAvgPrice(String kladrId) {
        serverApi.getAvgPriceByCustomParams(advertOptions.getBrand().getName(),
                advertOptions.getConcreteModel().getFullName(), advertOptions.getYear(),
                advertOptions.getEngineVolume(), advertOptions.getEnginePower(),
                advertOptions.getMileage(), kladrId,
                ExtendedRequestCallback.callback(
                        price -> {
                            averageCostLayout.setVisibility(View.VISIBLE);
                            tvAverageCost.setText(
                                    Convert.stringWithRoubleTypeface(getContext(), price));
                            priceInfo.setAveragePrice(price);
                            priceInfo.setSuccessful(true);
                        },
                        err -> priceInfo.setSuccessful(false)));
    }

    private void checkUserExist(String phoneOrEmail, MessageRequestListener<CheckUserExistResponse> listener) {
        spiceManager.execute(new CheckUserExistRequest(phoneOrEmail), listener);
    }

    protected void tryChangeEmail() {
        // Sent only when a new address was verified by a server check and not found to be taken.
        // The result is ignored because no listener is passed.
        if (isValidEmail && isCheckedEmail
                && !emailContactView.getValue().equals(Registry.registry().getUserSettings().getEmail())) {
            spiceManager.execute(new ChangeEmailRequest(Registry.registry().getUserSettings().getUserId(), emailContactView.getValue(), null), null);
        }
    }

    /**
     * Null means nothing is missing, so nothing happens. Scrolling is posted so it runs after
     * pending layout, and the shake waits 150 ms so it starts after that.
     */
    private void tryFocusOnView(View targetView) {
        if (targetView != null) {
            clearErrorTitles();
            if (targetView instanceof ShakeView) {
                ((ShakeView) targetView).setTitleErrorEnabled(true);
            }
            if (ScrollViewHelper.needToScroll(scrollView, targetView)) {
                scrollView.post(() -> ScrollViewHelper.scrollToDeepChild(scrollView, targetView));
            }
            targetView.postDelayed(() -> {
                if (targetView instanceof ShakeView) {
                    ((ShakeView) targetView).shakeContent();
                }
            }, 150);
        }
    }

    /**
     * Checks price, region and phone in that order, requiring both a model value and non-empty
     * view text, and returns the first missing one.
     */
    private View getCurrentRequiredTarget() {
        if (advertOptions.getPrice() == null || priceView.getValue().isEmpty()) {
            return priceView;
        } else if (advertOptions.getRegion() == null || regionView.getValue().isEmpty()) {
            return regionView;
        } else if (advertOptions.getPhoneContact() == null || phoneContactView.getValue().isEmpty()) {
            return phoneContactView;
        }
        return null;
    }

    private void clearErrorTitles() {
        priceView.setTitleErrorEnabled(false);
        regionView.setTitleErrorEnabled(false);
        phoneContactView.setTitleErrorEnabled(false);
    }

    /**
     * On success it runs the chained callback first, shows the message, puts the stored phone into
     * the field, and publishes. On error it only shows a generic toast. In both cases the last
     * lambda hides the progress bar.
     */
    @Override protected <T> RequestCallback<T> messageCallback(int textMessage, @NonNull RequestCallback<T> chainCallback) {
        return ExtendedRequestCallback.callback(result -> {
                    chainCallback.onSuccess(result);
                    Toast.makeText(getActivity(), textMessage, Toast.LENGTH_SHORT).show();
                    phoneContactView.setValue(Registry.registry().getUserSettings().getPhone());
                    publish();
                },
                err -> Toast.makeText(getActivity(), R.string.error_something_wrong, Toast.LENGTH_SHORT).show(),
                () -> tlpvProgress.setVisibility(View.GONE));
    }

    /**
     * The model gets "+" plus the digits on every change. If an edit removes "+7",
     * afterTextChanged puts the bare prefix back with the cursor after it; that setValue fires the
     * watcher again, which stops because the text now contains the prefix.
     */
    private class PhoneContactTextWatcher extends DefaultTextWatcher {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            advertOptions.setPhoneContact("+" + Convert.getOnlyDigitsPhone(phoneContactView.getValue()));
            updateStateBtnContinue(advertOptions);
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            phoneContactView.setTitleErrorEnabled(false);
            super.beforeTextChanged(s, start, count, after);
        }

        @Override public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (!s.toString().contains(PREFIX_PHONE_NUMBER)) {
                phoneContactView.setValue(PREFIX_PHONE_NUMBER);
                phoneContactView.setSelection(PREFIX_PHONE_NUMBER.length());
            }
        }
    }

    private class EmailContactTextWatcher extends DefaultTextWatcher {

        /**
         * An email equal to the stored one needs no check. Any other edit resets isCheckedEmail,
         * so the next continue asks the server again. An invalid email clears the model's email.
         */
        @Override public void afterTextChanged(Editable s) {
            if (emailContactView.getValue().equals(Registry.registry().getUserSettings().getEmail())) {
                emailContactView.hideMessage();
                isCheckedEmail = true;
            } else {
                if (Validator.isValidEmail(emailContactView.getValue())) {
                    advertOptions.setEmailContact(emailContactView.getValue());
                    emailContactView.showMessage(getString(R.string.text_email_validation_ok), false);
                } else {
                    emailContactView.hideMessage();
                    advertOptions.setEmailContact(null);
                }
                isCheckedEmail = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            emailContactView.setTitleErrorEnabled(false);
            super.beforeTextChanged(s, start, count, after);
        }
    }

    private class CommentTextWatcher extends DefaultTextWatcher {
        @Override public void afterTextChanged(Editable s) {
            advertOptions.setComment(commentView.getValue());
            updateStateBtnContinue(advertOptions);
        }
    }

    private class PriceTextWatcher extends DefaultTextWatcher {
        @Override public void afterTextChanged(Editable s) {
            advertOptions.setPrice(priceView.getValue());
            updateStateBtnContinue(advertOptions);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            priceView.setTitleErrorEnabled(false);
            super.beforeTextChanged(s, start, count, after);
        }
    }

    private class InspectionPlaceTextWatcher extends DefaultTextWatcher {
        @Override public void afterTextChanged(Editable s) {
            advertOptions.setInspectionPlace(inspectionPlaceView.getValue());
            updateStateBtnContinue(advertOptions);
        }
    }

    private class RegionClickListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            RegionActivity_.intent(getActivity())
                    .selectedRegion(advertOptions.getRegion())
                    .nameExtra(REGION_EXTRA)
                    .isShowItemAll(false)
                    .startForResult(REGION_REQUEST_CODE);
        }
    }

    private class ContactPersonTextWatcher extends DefaultTextWatcher {
        @Override public void afterTextChanged(Editable s) {
            advertOptions.setContactPerson(contactPersonView.getValue());
            updateStateBtnContinue(advertOptions);
        }
    }

    private class HaggleCheckedStateListener implements ParameterWithCheckBoxView.OnCheckedValueStateListener {
        @Override public void onChecked(boolean isChecked) {
            BaseLastStepAdvertCreationFragment.this.advertOptions.setHaggle(isChecked);
        }
    }

    /**
     * Refreshes the counter on each edit. The maximum comes from a resource and is not enforced
     * here.
     */
    private class DescriptionTextWatcher extends DefaultTextWatcher {

        @Override public void afterTextChanged(Editable s) {
            countSymbolView.setText(getString(R.string.count_symbol, s.toString().length(),
                    getResources().getInteger(R.integer.max_count_symbol_description)));
            advertOptions.setDescription(descriptionView.getText().toString());
        }
    }

    /**
     * onContinueClick tells a check started by the continue button apart from one started by
     * losing focus.
     */
    private class CheckEmailRequestListener extends MessageRequestListener<CheckUserExistResponse> {
        private boolean onContinueClick;

        public CheckEmailRequestListener(Activity context, boolean onContinueClick) {
            super(context);
            this.onContinueClick = onContinueClick;
        }

        /**
         * A true result is treated as an unusable email: it shows an error and scrolls to the
         * field. A false result from the continue button replays the click. Because isCheckedEmail
         * is now true, the replay skips the email branch and moves on to publishing or sign-in.
         */
        @Override public void onRequestSuccess(CheckUserExistResponse response) {

            super.onRequestSuccess(response);
            isCheckedEmail = true;
            isValidEmail = !response.isResult();
            if (response.isResult()) {
                emailContactView.showMessage(getString(R.string.text_email_validation_error), true);
                if (ScrollViewHelper.needToScroll(scrollView, emailContactView)) {
                    scrollView.post(() -> ScrollViewHelper.scrollToDeepChild(scrollView, emailContactView));
                }
            } else if (onContinueClick) {
                skipPriceReport = true;
                onBtnContinueClick();
                skipPriceReport = false;
            }
        }

        /**
         * Hides the progress bar that was shown when the check began.
         */
        @Override public void onRequestFinish() {
            super.onRequestFinish();
            tlpvProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the average price and the user's price for the liquidity analytics report.
     */
    private class PriceInfo {
        private boolean isSuccessful;
        private long userPrice;
        private float averagePrice;

        boolean isSuccessful() {
            return isSuccessful;
        }

        void setSuccessful(boolean successful) {
            isSuccessful = successful;
        }

        void setAveragePrice(long averagePrice) { this.averagePrice = averagePrice; }

        /**
         * Long.decode also accepts "#" and "0x" prefixes. Text that cannot be parsed leaves the
         * earlier value in place.
         */
        void setUserPrice(String userPrice) {
            try {
                this.userPrice = Long.decode(userPrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        /**
         * Relative shortfall of the user's price below the average: positive when lower and
         * negative when higher; average 500,000 and user 450,000 give 0.1.
         */
        public float getError() {
            return 1 - (float)userPrice / averagePrice; // ( userPrice = averagePrice * (1 - error) )
        }
    }
}
