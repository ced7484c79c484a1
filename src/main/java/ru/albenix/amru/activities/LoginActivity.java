/*
 * Lets the user log in or register with the same two input fields. Both buttons first reject an
 * empty login or password with an error message. If the device is offline, no request is made.
 * Otherwise they call AMHTTPClient's login or sign-up with this activity and a callback. Success
 * shows a dialog that cannot be cancelled, and its OK button finishes the activity, returning to
 * the previous screen. Server-reported JSON errors are joined into one message and shown to the
 * user.
 */
package ru.albenix.amru.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.VoidOperationCallback;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

/**
 * Активити авторизации
 *
 */
public class LoginActivity extends AMBaseActivity {

    @InjectView(R.id.edit_login) private EditText mEditTextLogin;
    @InjectView(R.id.edit_password) private EditText mEditTextPassword;
    @InjectView(R.id.button_login) private Button mButtonLogin;
    @InjectView(R.id.button_registration) private Button mButtonRegistration;
    @InjectView(R.id.textViewEmailPhone) private TextView mEmailPhoneLabel;
    @InjectView(R.id.textViewPassword) private TextView mPasswordLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initUI();

        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userLogin declares JSONException, so it is caught here and only its stack trace
                // is printed. A tap therefore never crashes the screen through that exception.
                try {
                    userLogin();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mButtonRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    userRegistration();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Инициализация интерфейса
     */
    private void initUI(){
        actionBar.setTitle(R.string.login_action_bar_caption);
        // Both labels get the Roboto Medium font loaded from the app's assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        mEmailPhoneLabel.setTypeface(font);
        mPasswordLabel.setTypeface(font);
    }
    /**
     * Авторизации пользователя
     *
     * @throws JSONException
     */
    private void userLogin() throws JSONException {
        String login = mEditTextLogin.getText().toString();
        String password = mEditTextPassword.getText().toString();
        // Only empty strings are rejected; the fields are not trimmed, so a value made only of
        // spaces is sent as typed.
        if (login.length() == 0 ||  password.length() == 0) {
            showErrorMessage(R.string.error_login_or_password_null);
        } else {
            // When offline, no request is sent and this method shows nothing.
            if (Utils.isOnline(this)) {
                AMHTTPClient.getInstance().userLogin(login, password, this, new VoidOperationCallback() {
                    @Override
                    protected void onCompleted(Void result) {
                        // Because the dialog cannot be cancelled, the user can only leave through
                        // OK, which closes this screen after a successful login.
                        AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this)
                                .setMessage(R.string.dialog_message_success_auth)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                         LoginActivity.this.finish();
                                    }
                                }).create();
                        dialog.show();
                    }

                    @Override
                    protected void onError(Exception error) {
                        // A request exception is only logged, so the form stays as it was and the
                        // user can try again.
                        LogUtils.e("Login failed", error);
                    }

                    @Override
                    protected void onJsonErrors(ArrayList<AMError> errors) {
                        Log.e("LOGIN","JSON ERROR");
                        // Every error returned by the server is combined into a single string for
                        // one message.
                        showErrorMessage(AMError.errorsFromArrayToString(errors));
                    }
                });
            }
        }
    }

    /**
     * Регистрация пользователя
     *
     * @throws JSONException
     */
    private void userRegistration() throws JSONException {
        String login = mEditTextLogin.getText().toString();
        String password = mEditTextPassword.getText().toString();
        // Registration uses the same emptiness rule as login, with the same error text.
        if (login.length() == 0 || password.length() == 0) {
            showErrorMessage(R.string.error_login_or_password_null);
        } else {
            if (Utils.isOnline(this)) {
                AMHTTPClient.getInstance().userSignUp(login, password, this, new VoidOperationCallback() {
                    @Override
                    protected void onCompleted(Void result) {
                        // The same finish-on-OK dialog as login, with the registration success
                        // text.
                        AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this)
                                .setMessage(R.string.dialog_message_success_reg)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        LoginActivity.this.finish();
                                    }
                                }).create();
                        dialog.show();
                    }

                    // On sign-up, exceptions other than JSON errors leave the screen unchanged and
                    // show no message.
                    @Override
                    protected void onError(Exception error) {

                    }

                    @Override
                    protected void onJsonErrors(ArrayList<AMError> errors) {
                        showErrorMessage(AMError.errorsFromArrayToString(errors));
                    }
                });
            }
        }
    }
}
