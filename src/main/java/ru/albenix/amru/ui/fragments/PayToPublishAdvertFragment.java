/*
 * Shows the paid-publication offer for an advert and sends the user on to payment. Once views are
 * bound, the three @AfterViews methods set up the rules link, fill the description and button
 * price from the advert's service with id 6, and show a fixed people counter and two sample sold
 * adverts. Back presses are intercepted with a confirmation dialog. Confirming goes to the user's
 * adverts screen in MainActivity, or falls back to the default back behaviour. Tapping the button
 * logs an analytics event, chosen by fromAcc, and pushes the payment fragment with the same advert
 * and flag.
 */
package ru.albenix.amru.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.Service;
import ru.albenix.amru.ui.activities.MainActivity;
import ru.albenix.amru.ui.activities.UserAgreementActivity;
import ru.albenix.amru.ui.activities.UserAgreementActivity_;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.ServicesUtils;

/**
 * Платная публикация объявления.
 */
@EFragment
public class PayToPublishAdvertFragment extends NavigationFragment {

    /**
     * Must be set before initInfo runs, because getServices is called on it without a null check.
     */
    @FragmentArg
    Advert advert;
    /**
     * Picks which analytics events fire on this screen and the next one; it stays false when the
     * argument is absent.
     */
    @FragmentArg
    boolean fromAcc = false;

    @ViewById
    TextView infoTextView;

    @ViewById
    TextView actionPayAndPublish;

    @ViewById
    TextView rulesTextView;

    @ViewById
    TextView peopleCounterView;

    @ViewById
    ImageView imageViewCar1;

    @ViewById
    TextView titleView1;

    @ViewById
    TextView priceView1;

    @ViewById
    ImageView imageViewCar2;

    @ViewById
    TextView titleView2;

    @ViewById
    TextView priceView2;

    /**
     * Supplies the layout and toolbar title that the NavigationFragment base uses to build this
     * screen.
     */
    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_pay_to_publish)
                .toolbarTitleRes(R.string.title_pay_to_publish);
    }

    @AfterViews
    void afterViews() {
        // Opens the agreement screen, preset to the advertisement rules.
        rulesTextView.setOnClickListener(v -> UserAgreementActivity_.intent(getActivity())
                .type(UserAgreementActivity.UserAgreementTypes.ADVERTISEMENT_RULES)
                .start());
    }

    @AfterViews
    void initInfo() {
        // 6 is the id of the pay-to-publish service
        Service payToPublishService = ServicesUtils.getServiceById(advert.getServices(), 6);
        // If the advert lacks the service, the description and button keep their layout text and
        // the button gets no listener, so payment cannot start from this screen.
        if (payToPublishService != null) {
            infoTextView.setText(payToPublishService.getDescription());
            // The label string is formatted with an empty argument and trimmed, so only its fixed
            // words remain as the prefix before the rouble price.
            actionPayAndPublish.setText(Convert.stringWithRoubleAndPrefix(getActivity(), payToPublishService.getPrice(),
                    getString(R.string.action_text_publish_price, "").trim()));
            actionPayAndPublish.setOnClickListener(new OnButtonClickListener());
        }
    }

    @AfterViews
    void initSoldAdverts() {
        // The counter value is a literal 2000, not read from any data.
        peopleCounterView.setText(String.format(getString(R.string.text_people_counter), 2000));

        // Both sample cards use literal titles and prices, not the current advert; the two image
        // views are not set here.
        String title = "BMW 4 серия, 2014";
        CharSequence price = Convert.stringWithRoubleTypeface(getActivity(), 1_980_000L);
        titleView1.setText(title);
        priceView1.setText(price);

        title = "Mercedes-Benz CLA-Класс, 2015";
        price = Convert.stringWithRoubleTypeface(getActivity(), 1_780_000L);
        titleView2.setText(title);
        priceView2.setText(price);
    }

    /**
     * Always returning true stops the default back handling, so the screen can be left only
     * through the dialog.
     */
    @Override
    public boolean back() {
        showExitDialog();
        return true;
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                .setTitle(R.string.title_pay_to_publish)
                .setMessage(R.string.dialog_message_pay_to_publish_exit)
                .setPositiveButton(R.string.action_ok, (dialog, which) -> {
                    finish();
                })
                .setNegativeButton(R.string.dialog_button_cancel, null);
        builder.create().show();
    }

    /**
     * Calls super.back() rather than back(), because this class's back() would only show the
     * dialog again.
     */
    private void finish() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openUserAdvertsScreen();
        } else {
            super.back();
        }
    }

    /**
     * Attached only when initInfo found the service, so a click always has a service to pay for.
     */
    private class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (fromAcc) {
                analytics.getPaidPublication().payForPublicationFromAcc();
            } else {
                analytics.getPaidPublication().payForPublication();
            }
            // Only the advert and flag are passed on; the payment fragment looks up the service in
            // the advert itself.
            addFragment(PayToPublishPaymentFragment_.builder()
                    .advert(advert)
                    .fromAcc(fromAcc)
                    .build());
        }
    }
}
