/*
 * A request listener that tells the user why a request failed. Every failure first calls
 * onRequestFinish and then shows one message. No network gives a short toast, an AmruException
 * cause gives an error dialog, and any other failure gives the default message from
 * ExtendedRequestCallback.
 */
package ru.albenix.amru.net;

import android.content.Context;
import android.widget.Toast;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.Util;
import ru.albenix.amru.utils.ViewUtils;
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback;

public class MessageRequestListener<T> implements PendingRequestListener<T> {

	private Context context;
	private boolean isAmruException = false;

	public MessageRequestListener(Context context) {
		this.context = context;
	}

	@Override
	public void onRequestNotFound() {

	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		// onRequestFinish runs before any message is shown.
		onRequestFinish();
		if (spiceException instanceof NoNetworkException) {
			showMessage(R.string.error_network_not_available,
					Toast.LENGTH_SHORT);
		} else if (spiceException.getCause() != null
				&& spiceException.getCause() instanceof AmruException) {
			AmruException amruException = (AmruException) spiceException
					.getCause();

			showError(amruException.getMessage());
			// The flag is only ever set to true, so once set it stays true for later callbacks on
			// this listener.
			isAmruException = true;
		} else {
			ViewUtils.showToast(ExtendedRequestCallback
					.getDefaultMessage(spiceException));
		}
	}

	@Override
	public void onRequestSuccess(T t) {
		onRequestFinish();
	}

	/**
	 * Protected so that subclasses can change how messages are shown.
	 */
	protected void showMessage(int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	protected void showError(String msgError) {
		Util.showErrorDialog(context, msgError);
	}
	
	public boolean isAmruException() {
		return isAmruException;
	}

	public void onRequestFinish() {

	}
}
