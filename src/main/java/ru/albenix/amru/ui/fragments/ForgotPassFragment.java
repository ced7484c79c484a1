/*
 * Screen that starts password recovery from an email address. Once the views are bound,
 * initListeners sets up the input so that each edit enables Next only for a valid email and clears
 * any shown error. Pressing Next validates again, then asks the server whether the trimmed login
 * exists; on true it pushes CodeFragment configured for an email password change, and on false it
 * shows an error on the input layout. The isRestoreState flag set in onCreate keeps the analytics
 * event from firing again when the fragment is recreated from saved state.
 */
package ru.albenix.amru.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.ui.adapter.BindingAdapterHelper;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.ui.widgets.CustomEditText;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.Validator;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

@EFragment
public class ForgotPassFragment extends NavigationFragment {

    @FragmentArg String email;

    @ViewById CustomEditText etData;
    @ViewById TextInputLayout tilData;
    @ViewById TextView tvCodeWarning;
    @ViewById TextView tvNext;

    /**
     * True when onCreate received saved state; initListeners reads it after the views are bound,
     * which happens after onCreate.
     */
    private boolean isRestoreState = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRestoreState = savedInstanceState != null;

        // Posted rather than called directly, since etData is bound only once the view exists,
        // which is after onCreate.
        post(() -> Util.showKeyboard(getActivity(), etData));
    }

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_forgot_pass)
                .toolbarTitleRes(R.string.forgot_pass_title);
    }

    @AfterViews
    protected void initListeners() {
        BindingAdapterHelper.setDrawableStart(tvCodeWarning, R.drawable.ic_info_new);

        etData.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Next follows validity on every keystroke, and any error left by an earlier
                    // failed attempt is hidden as soon as the user edits.
                    tvNext.setEnabled(Validator.isValidEmail(s));

                    tilData.setErrorEnabled(false);
                    tilData.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        etData.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etData.setText("");
        // Caps the input at 129 characters.
        etData.setFilters(new InputFilter[] { new InputFilter.LengthFilter(129) });

        setEndDrawable(etData, R.drawable.ic_mail);

        // Records the recovery event only on a first creation; a recreation from saved state skips
        // it.
        if (!isRestoreState) {
            analytics.getAccounts().passRecovery();
        }
    }

    private void setEndDrawable(EditText editText, @DrawableRes int drawableRes) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), drawableRes);
        // Tints the icon with the disabled color before attaching it at the end of the field.
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.disabled));
        BindingAdapterHelper.setDrawableEnd(editText, drawable);
    }

    @Click(R.id.tvNext)
    protected void nextClick() {
        // Validity is checked again on click; the failure path turns on the layout's error and
        // shows login_error.
        if (Validator.isValidEmail(etData.getText())) {
            doRequest();
        } else {
            tilData.setErrorEnabled(true);
            tilData.setError(getString(R.string.login_error));
        }
    }

    private void doRequest() {
        // The trimmed text goes to the existence check, while the success callback reads etData
        // again for navigation.
        String login = etData.getText().toString().trim();

        serverApi.checkUserExist(
            login,
            ExtendedRequestCallback.callback
                (o -> {
                    // A null result would throw when unboxed in the check below.
                    Boolean exists = o;

                    if (exists) {
                        navigateToCodeFragment(etData.getText().toString());
                    } else {
                        tilData.setErrorEnabled(true);
                        tilData.setError(getString(R.string.no_exist));
                    }
                })
            );
    }

    /**
     * Opens CodeFragment in forgot-password mode for an email rather than a phone, with the
     * proceed action labelled for password change.
     */
    protected void navigateToCodeFragment(String verificationData) {
        addFragment(
            CodeFragment_.builder()
                    .verificationData(verificationData)
                    .isForgotPass(true)
                    .proceedTextRes(R.string.auth_password_change)
                    .isPhone(false)
                    .build()
            );
    }
}
