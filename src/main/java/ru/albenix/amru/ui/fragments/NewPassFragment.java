/*
 * Lets the user set a new password, sending it along with the code and verificationData passed in
 * as fragment arguments. A watcher on each of the two fields clears that field's error and enables
 * tvNext only when both values pass Validator.isValidPassword and are equal. Pressing tvNext
 * checks again and shows the first problem found; when all checks pass it sends a
 * NewPasswordRequest. spiceManager runs from onStart to onStop, and a successful response shows a
 * toast and switches to the sign-in screen.
 */
package ru.albenix.amru.ui.fragments;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.octo.android.robospice.SpiceManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.MessageRequestListener;
import ru.albenix.amru.net.request.NewPasswordRequest;
import ru.albenix.amru.net.response.NewPasswordResponse;
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder;
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.Validator;
import ru.albenix.amru.utils.ViewUtils;

@EFragment
public class NewPassFragment extends NavigationFragment {
    /**
     * Created with the fragment and started in each onStart, so requests can only run while the
     * fragment is started.
     */
    private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

    @FragmentArg
    String code;

    @FragmentArg
    String verificationData;

    @ViewById
    TextInputLayout tilNewPassword;

    @ViewById
    TextInputLayout tilRepeatPassword;

    @ViewById
    EditText etNewPassword;

    @ViewById
    EditText etRepeatPassword;

    @ViewById
    TextView tvNext;

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getActivity());
        // The keyboard opens for the new-password field on every start; onStop hides it again.
        Util.showKeyboard(getActivity(), etNewPassword);
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
        Util.hideKeyboard(getActivity());
    }

    @Override
    protected NavigationBuilder buildNavigation() {
        return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_new_pass)
                .toolbarTitleRes(R.string.forgot_pass_title);
    }

    @AfterViews
    protected void afterViews() {
        // Hides a keyboard left open by whatever view had focus; the later onStart opens it again
        // for etNewPassword.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Each watcher clears the error on its own layout only, but recomputes tvNext from both
        // fields.
        etNewPassword.addTextChangedListener(new MyTextWatcher(tilNewPassword));
        etRepeatPassword.addTextChangedListener(new MyTextWatcher(tilRepeatPassword));
    }

    @Click(R.id.tvNext)
    protected void enterClick() {
        // Checks run in a fixed order: repeat field empty, new field empty, then mismatch, so one
        // press shows one error; with both fields empty only the repeat field gets it.
        if (etRepeatPassword.getText().length() == 0) {
            tilRepeatPassword.setErrorEnabled(true);
            tilRepeatPassword.setError(getString(R.string.password_error));
        } else {
            if (etNewPassword.getText().length() == 0) {
                tilNewPassword.setErrorEnabled(true);
                tilNewPassword.setError(getString(R.string.password_error));
            } else {
                // String.valueOf turns each Editable into text, so the contents are compared, not
                // the objects.
                if (!String.valueOf(etNewPassword.getText()).equals(String.valueOf(etRepeatPassword.getText()))) {
                    tilRepeatPassword.setErrorEnabled(true);
                    tilRepeatPassword.setError(getString(R.string.repeat_password_error));
                } else {
                    final String newPassword = etNewPassword.getText().toString();
                    final String repeatPassword = etRepeatPassword.getText().toString();

                    // Both copies of the password are sent together with verificationData and code
                    // from the fragment arguments.
                    NewPasswordRequest request = new NewPasswordRequest(verificationData, false, newPassword, repeatPassword, code);

                    spiceManager.execute(request,
                            new MessageRequestListener<NewPasswordResponse>(getActivity()) {
                                @Override
                                public void onRequestSuccess(final NewPasswordResponse newPasswordResponse) {
                                    super.onRequestSuccess(newPasswordResponse);
                                    ViewUtils.showToast(R.string.settings_password_changed);
                                    navigateToEnter();
                                }
                            });

                }
            }
        }
    }

    protected void navigateToEnter() {
        changeFragment(SignInFragment_.builder().build(), false);
    }


    /**
     * Shared by both fields: it is told which layout's error to clear, while the tvNext check
     * always reads both fields.
     */
    private class MyTextWatcher implements TextWatcher {
        private TextInputLayout textInput;

        public MyTextWatcher(TextInputLayout textInput) {
            this.textInput = textInput;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textInput.setErrorEnabled(false);
            textInput.setError(null);
            // Keeps tvNext disabled while the fields differ, even if both values are valid on
            // their own.
            tvNext.setEnabled(arePasswordsSame());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * All three must hold: both values valid and the two texts equal.
         */
        private boolean arePasswordsSame() {
            return Validator.isValidPassword(etNewPassword.getText())
                    && Validator.isValidPassword(etRepeatPassword.getText())
                    && String.valueOf(etNewPassword.getText()).equals(String.valueOf(etRepeatPassword.getText()));
        }
    }
}
