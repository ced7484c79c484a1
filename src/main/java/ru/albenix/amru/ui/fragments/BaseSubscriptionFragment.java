/*
 * Base for subscription screens with a rate choice, an email field and a continue button.
 * Subclasses supply the toolbar title and button text as resource ids. The continue button's
 * enabled state follows the email text, and the field's hint is built with a red required marker.
 * A SpiceManager owned by the fragment runs between onStart and onStop for subclasses to send
 * requests through.
 */
package ru.albenix.amru.ui.fragments;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;

import kotlin.Unit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.ParameterView;
import ru.albenix.amru.ui.widgets.TrafficLightProgressView;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.Validator;
import ru.albenix.amru.utils.sugar.TextWatcherKt;

@EFragment
public abstract class BaseSubscriptionFragment extends NavigationFragment {
    @ViewById(R.id.subscriptionTitleView)
    ParameterView titleView;

    @ViewById
    RadioGroup rateGroup;

    @ViewById
    RadioButton otherRateView;

    @ViewById
    EditText detEmail;

    @ViewById
    TextView tvUserAgreement;

    @ViewById
    Button btnContinue;

    @ViewById
    TrafficLightProgressView tlpvProgress;

    /**
     * Created per fragment and started in onStart; shouldStop in onStop ends it, so requests are
     * made only while the fragment is started.
     */
    protected final SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    /**
     * Appended after the email label in the hint and coloured red.
     */
    private static String REQUIRED_SYMBOL = "*";

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
        // Closes the soft keyboard when the screen stops, because the email field may still have
        // focus.
        Util.hideKeyboard(getActivity());
    }

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_subscription_detail)
                .toolbarTitleRes(titleId());
    }

    @AfterViews
    void prepareContinueButton() {
        btnContinue.setText(btnContinueTextId());
    }

    @AfterViews
    void prepareEmailView() {
        detEmail.setHint(getHintText());
        // The button's state is recalculated after every text change, so until the first edit it
        // keeps whatever state the layout gives it.
        detEmail.addTextChangedListener(TextWatcherKt.textWatcher().afterTextChangedAction(txt -> {
            updateContinueButton(txt);
            return Unit.INSTANCE;
        }));
    }

    /**
     * Label and marker are joined with one space. If the label has 5 characters, fullText is 7
     * long: characters 0–5 get the hint colour, the space at 5 stays uncoloured, and 6–7 (the
     * asterisk) turn red.
     */
    private CharSequence getHintText() {
        String email = getString(R.string.email);
        String fullText = email + " " + REQUIRED_SYMBOL;

        SpannableString hintText = new SpannableString(fullText);

        hintText.setSpan(new ForegroundColorSpan(AndroidUtils.color(R.color.t_hint)),
                0,
                email.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        hintText.setSpan(new ForegroundColorSpan(AndroidUtils.color(R.color.red)),
                email.length() + 1,
                fullText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return hintText;
    }

    /**
     * Protected so subclasses can re-check validity, and it enables the button only for text the
     * Validator accepts as an email.
     */
    protected void updateContinueButton(CharSequence text) {
        btnContinue.setEnabled(Validator.isValidEmail(text));
    }

    /**
     * String resource id for the continue button's label, applied once views are bound.
     */
    protected abstract int btnContinueTextId();

    /**
     * String resource id used as the toolbar title when navigation is built.
     */
    protected abstract int titleId();
}
