/*
 * Collects a name, email and message, validates them in a fixed order and sends them through
 * AMHTTPClient when the device is online. On success a non-cancelable dialog is shown, and
 * dismissing it closes the activity. Server-side errors are joined into one message for
 * showErrorMessage.
 */
package ru.albenix.amru.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;

import roboguice.inject.InjectView;

import ru.albenix.amru.R;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.models.user.AMUser;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.VoidOperationCallback;
import ru.albenix.amru.utils.Utils;

public class FeedbackActivity extends AMBaseActivity {
	
	@InjectView(R.id.text_name) private TextView textViewName;
	@InjectView(R.id.edit_name) private EditText editTextName;
	@InjectView(R.id.text_email) private TextView textViewEmail;
	@InjectView(R.id.edit_email) private EditText editTextEmail;
	@InjectView(R.id.edit_message) private EditText editTextMessage;
	@InjectView(R.id.button_send) private Button buttonSend;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		initUI();
		
		buttonSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					sendFeedback();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void initUI() {
		actionBar.setTitle(R.string.feedback_action_bar_caption);
		// Loads the Roboto-Medium asset font and applies it to the two field labels.
		Typeface latoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		textViewName.setTypeface(latoBold);
		textViewEmail.setTypeface(latoBold);
		// A logged-in user's email is prefilled, but the field can still be edited.
		if (AMUser.getInstance(this).isLoggedIn()) {
			editTextEmail.setText(AMUser.getInstance(FeedbackActivity.this).getEmail());
		}
	}
	
	private void sendFeedback() throws JSONException {
		
		String name = editTextName.getText().toString();
		String email = editTextEmail.getText().toString();
		String message = editTextMessage.getText().toString();
		
		// All three fields empty gives one general message. Otherwise the first failing check
		// wins, in this order: empty email, bad email pattern, empty name, empty message. For
		// example, name "A", email "x" and an empty message show the bad-email error, and the
		// message check is never reached.
		if (name.length() == 0 && email.length() == 0 && message.length() == 0) {
			showErrorMessage(getString(R.string.feedback_error_message));
		} else if (email.length() == 0) {
			showErrorMessage(getString(R.string.feedback_error_email_not_filled_message));
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			showErrorMessage(getString(R.string.feedback_error_email_not_correct_message));
		} else if (name.length() == 0) {
			showErrorMessage(getString(R.string.feedback_error_name_not_filled_message));
		} else if (message.length() == 0) {
			showErrorMessage(getString(R.string.feedback_error_text_not_filled_message));
		} else {		
			// When offline, nothing is sent and no message is shown.
			if (Utils.isOnline(this)) {
				AMHTTPClient.getInstance().sendFeedback(name, email, message, this, new VoidOperationCallback() {
					
					@Override
					protected void onCompleted(Void result) {
						AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
		        		builder.setMessage(getString(R.string.feedback_success_message));
		        		builder.setPositiveButton(getString(R.string.ok_button), null);
		        		// Not cancelable, so Back cannot dismiss the dialog. The OK button, whose
		        		// null listener still dismisses it, is the path that fires onDismiss and
		        		// finishes the activity.
		        		builder.setCancelable(false);
		        		final Dialog dialog = builder.create();

		        		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

		        			@Override
		        			public void onDismiss(DialogInterface dialog) {
		        				FeedbackActivity.this.finish();
		        			}
		        		});

		        		dialog.show();	
					}
					
					@Override
					protected void onError(Exception error) {
					}

					@Override
					protected void onJsonErrors(ArrayList<AMError> errors) {
						// The error list from the server is merged into a single string and shown
						// in one message.
						showErrorMessage(AMError.errorsFromArrayToString(errors));
					}
				});
			}
		}
	}
}
