/*
 * Final sign-in step of the sell flow: takes a login and password and either registers or logs in
 * through AMHTTPClient, telling SellActivity2 to advance on success. Each click disables both
 * buttons. Every path that sends no request re-enables them, and a request's callbacks re-enable
 * them when it ends, so a second tap can't start another request while one runs. Empty fields show
 * an error message instead of sending anything.
 */
package ru.albenix.amru.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import org.json.JSONException;

import ru.albenix.amru.R;
import ru.albenix.amru.activities.AMBaseActivity;
import ru.albenix.amru.activities.SellActivity2;
import ru.albenix.amru.models.errors.AMError;
import ru.albenix.amru.network.AMHTTPClient;
import ru.albenix.amru.network.callback.VoidOperationCallback;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class SellCarRegisterFragment extends SellCarBaseFragment implements
		View.OnClickListener {

	private EditText mEditTextLogin;
	private EditText mEditTextPassword;
	private Button mRegisterButton;
	private Button mLoginButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_sell_reg, container,
				false);

		mEditTextLogin = (EditText) view.findViewById(R.id.edit_login);
		mEditTextPassword = (EditText) view.findViewById(R.id.edit_password);
		mRegisterButton = (Button) view.findViewById(R.id.button_registration);
		mLoginButton = (Button) view.findViewById(R.id.button_login);

		mRegisterButton.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);

		return view;
	}

	@Override
	public boolean isFragmentFilled() {
		// Always true, so this step never blocks progress through the flow.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Buttons are disabled before the branch; when offline they are re-enabled at once and
		// nothing is sent. userRegistration and userLogin repeat the online check themselves.
		setButtonsEnabled(false);
		switch (v.getId()) {
		case R.id.button_registration:
			if (!Utils.isOnline(getActivity()))
				setButtonsEnabled(true);
			else
				try {
					userRegistration();
				} catch (JSONException e) {

					LogUtils.e("Register exception", e);
				}
			break;
		case R.id.button_login:
			if (!Utils.isOnline(getActivity()))
				setButtonsEnabled(true);
			else
			try {
				userLogin();
			} catch (JSONException e) {
				LogUtils.e("Login exception", e);
			}
		default:
			break;
		}

	}

	/**
	 * Both buttons always change together, keeping either action from starting while the other
	 * runs.
	 */
	private void setButtonsEnabled(boolean isEnabled) {
		mRegisterButton.setEnabled(isEnabled);
		mLoginButton.setEnabled(isEnabled);
	}

	private void userRegistration() throws JSONException {
		String login = mEditTextLogin.getText().toString();
		String password = mEditTextPassword.getText().toString();
		final AMBaseActivity activity = ((AMBaseActivity) getActivity());

		// An empty login or password stops here with an error message, and the buttons are
		// re-enabled because no callback will do it.
		if (login.length() == 0 || password.length() == 0) {
			activity.showErrorMessage(R.string.error_login_or_password_null);
			setButtonsEnabled(true);
		} else {
			if (!Utils.isOnline(getActivity()))
				setButtonsEnabled(true);
			else
					AMHTTPClient.getInstance().userSignUp(
						login,
						password,
						activity,
						new VoidOperationCallback() {

							@Override
							protected void onStartExecute() {
								setButtonsEnabled(false);
							}

							@Override
							protected void onStopExecute() {
								setButtonsEnabled(true);
							}

							@Override
							protected void onCompleted(Void result) {
								setButtonsEnabled(true);
								((SellActivity2) getActivity())
										.onNextTabStepPressed(getTag());
							}

							@Override
							protected void onError(Exception error) {
								setButtonsEnabled(true);
							}

							@Override
							protected void onJsonErrors(ArrayList<AMError> errors) {
								// Server-side validation errors are joined into one message by
								// AMError and shown through the activity.
								activity.showErrorMessage(AMError
										.errorsFromArrayToString(errors));
								setButtonsEnabled(true);
							}
						});

		}
	}

	private void userLogin() throws JSONException {

		String login = mEditTextLogin.getText().toString();
		String password = mEditTextPassword.getText().toString();
		final AMBaseActivity activity = (AMBaseActivity) getActivity();

		// Same checks and callback wiring as userRegistration, calling userLogin on the client and
		// logging the two error callbacks.
		if (login.length() == 0 || password.length() == 0) {
			setButtonsEnabled(true);
			activity.showErrorMessage(R.string.error_login_or_password_null);
		} else {
			// Uses the activity captured above rather than calling getActivity again.
			if (!Utils.isOnline(activity))
				setButtonsEnabled(true);
			else

					AMHTTPClient.getInstance().userLogin(
						login,
						password,
						activity,
						new VoidOperationCallback() {

							@Override
							protected void onStartExecute() {
								setButtonsEnabled(false);
							}

							@Override
							protected void onStopExecute() {
								setButtonsEnabled(true);
							}

							@Override
							protected void onCompleted(Void result) {
								setButtonsEnabled(true);
								((SellActivity2) getActivity())
										.onNextTabStepPressed(getTag());
							}

							@Override
							protected void onError(Exception error) {
								Log.e("LOGIN", "ERROR");
								setButtonsEnabled(true);
							}

							@Override
							protected void onJsonErrors(ArrayList<AMError> errors) {

								Log.e("LOGIN", "JSON ERROR");
								activity.showErrorMessage(AMError
										.errorsFromArrayToString(errors));
								setButtonsEnabled(true);
							}

						});

		}
	}

}
