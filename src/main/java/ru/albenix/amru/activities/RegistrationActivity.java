/*
 * Registration screen: the user enters an email and a password, and the button sends them to the
 * server's sign-up call. initUI sets the title and applies the Roboto Medium asset font to two
 * labels and the password field. userRegistration rejects an empty field locally, otherwise it
 * calls userSignUp. On success a non-cancelable dialog appears whose OK button finishes the
 * activity, and server errors are shown as a message.
 */
package ru.albenix.amru.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class RegistrationActivity extends AMBaseActivity{
    @InjectView(R.id.button_registration) private Button mButtonRegistration;
    @InjectView(R.id.edit_email) private EditText mEditTextEmail;
    @InjectView(R.id.edit_phone) private EditText mEditTextPhone;
    @InjectView(R.id.edit_password) private EditText mEditTextPassword;
    @InjectView(R.id.text_email) private TextView mTextViewEmail;
    @InjectView(R.id.text_phone) private TextView mTextViewPhone;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initUI();


        mButtonRegistration.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A JSONException from the request setup is only printed; the button stays active
                // for another try.
                try{
                    userRegistration();
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });

    }



    private void initUI(){
        actionBar.setTitle(R.string.reg_action_bar_caption);
        // The font is loaded from the app's assets and shared by the three views below.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        mTextViewEmail.setTypeface(font);
        mTextViewPhone.setTypeface(font);
        mEditTextPassword.setTypeface(font);
    }

    private void userRegistration() throws JSONException {
        String login = mEditTextEmail.getText().toString();
        String password = mEditTextPassword.getText().toString();

        // Either field being empty stops the call before any request; a field holding only spaces
        // passes this check.
        if(login.length() == 0 || password.length() == 0){
            showErrorMessage(R.string.error_login_or_password_null);
            return;
        }

        // The email field's text is sent as the login.
        AMHTTPClient.getInstance().userSignUp(login, password, this, new VoidOperationCallback(){
            @Override
            protected void onError(Exception e) {
                /**
                 * do nothing here
                 */
            }

            @Override
            protected void onCompleted(Void aVoid) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                // The dialog cannot be cancelled, so the only way out is OK, which finishes the
                // activity and returns to the previous screen.
                AlertDialog alert = builder.setMessage(R.string.dialog_message_success_reg)
                        .setCancelable(false).setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        }).create();

                alert.show();
            }

            @Override
            protected void onJsonErrors(ArrayList<AMError> errors) {
                // Server-reported errors are joined into one message; the form stays open for
                // correction.
                showErrorMessage(AMError.errorsFromArrayToString(errors));
            }
        });

    }

}
