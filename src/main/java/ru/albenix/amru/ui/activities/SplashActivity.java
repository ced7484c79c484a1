/*
 * Shows a splash screen while dictionaries load, and opens the main screen only after both a 900
 * ms animation timer has fired and dictionary data has been obtained. Whichever of the two
 * finishes second triggers the move. The three flags are saved across activity recreation, so a
 * restarted screen can rejoin a dictionaries request that is still running instead of sending it
 * again. If the network request fails or is gone, the code tries the cached dictionaries. If that
 * also fails, a dialog offers a retry, and cancelling it closes the screen.
 */
package ru.albenix.amru.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.net.AmruSpiceService;
import ru.albenix.amru.net.request.DictionariesRequest;
import ru.albenix.amru.net.request.FavoritesLimitRequest;
import ru.albenix.amru.net.request.chat.RetrieveRoomsRequest;
import ru.albenix.amru.net.response.DictionariesResponse;
import ru.albenix.amru.ui.widgets.LogoView;
import ru.albenix.amru.utils.PreferencesApp;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends AppCompatActivity {
	@ViewById
	LogoView lvLogo;

	/**
	 * Set by executeQuery and cleared by any dictionaries callback except a cache not-found
	 * result; onStart reads it to choose between reattaching and sending new requests.
	 */
	@InstanceState
	boolean queryRuns = false;
	@InstanceState
	boolean isAnimationEnded = false;
	@InstanceState
	boolean isDataReceived = false;

	private SpiceManager spiceManager = new SpiceManager(AmruSpiceService.class);

	private Handler handler = new Handler();
	/**
	 * Posted 900 ms after each onStart; either this or a data callback may be the one that finally
	 * navigates.
	 */
	private Runnable openNextScreenAction = () -> {
		isAnimationEnded = true;
		openNextScreenIfPossible();
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onStart() {
		super.onStart();

		spiceManager.start(this);

		if (queryRuns) {
			// Uses the same cache key as executeQuery; if nothing is pending under it, the
			// listener's onRequestNotFound falls back to the cache.
			spiceManager.addListenerIfPending(DictionariesResponse.class,"dict.getDictionaries",
					new DictionariesResponseListener());
		} else {
			executeQuery();
		}

		lvLogo.startIntroductionAnimation();
		// The timer restarts on every onStart, and onStop removes it so it cannot fire while the
		// screen is stopped.
		handler.postDelayed(openNextScreenAction, 900); // Animation timeout
	}

	@Override
	protected void onStop() {
		handler.removeCallbacks(openNextScreenAction);
		super.onStop();

		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
	}

	/**
	 * Both flags are needed. Data at 400 ms waits for the timer at 900 ms, while data at 1500 ms
	 * navigates at once; finish keeps the splash off the back stack.
	 */
	private void openNextScreenIfPossible() {
		if (isAnimationEnded && isDataReceived) {
			Intent mainScreen = new Intent(this, MainActivity.class);
			startActivity(mainScreen);
			finish();
		}
	}

	private void executeQuery() {
		if (PreferencesApp.isAuthUser()) {
			// Rooms and favorites requests pass no listener, so their results do not affect
			// navigation.
			spiceManager.execute(new RetrieveRoomsRequest(), null);
		}

		spiceManager.execute(new FavoritesLimitRequest(), null);

		// ALWAYS_EXPIRED makes the dictionaries come from the network rather than a cached copy.
		spiceManager.execute(new DictionariesRequest(),"dict.getDictionaries", DurationInMillis.ALWAYS_EXPIRED,
                new DictionariesResponseListener());

        queryRuns = true;
	}

	private class DictionariesResponseListener implements PendingRequestListener<DictionariesResponse> {
		@Override
		public void onRequestNotFound() {
			// ALWAYS_RETURNED accepts a cached entry of any age as a fallback.
			spiceManager.getFromCache(DictionariesResponse.class, "dict.getDictionaries",
					DurationInMillis.ALWAYS_RETURNED,
                    new DictionariesFromCacheResponseListener());
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// A network failure is handled the same way as a lost request, by reading the cache.
			queryRuns = false;
			onRequestNotFound();
		}

		@Override
		public void onRequestSuccess(DictionariesResponse result) {
			queryRuns = false;
			if (result == null) {
				showErrorDialog(R.string.error_get_dictionaries);
			} else {
				isDataReceived = true;
				openNextScreenIfPossible();
			}
		}
	}

	private class DictionariesFromCacheResponseListener implements PendingRequestListener<DictionariesResponse> {
		@Override
		public void onRequestNotFound() {
			// When the cache has no entry, the screen still proceeds as if data had arrived.
			isDataReceived = true;
			openNextScreenIfPossible();
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			queryRuns = false;
			showErrorDialog(R.string.error_get_dictionaries);
		}

		@Override
		public void onRequestSuccess(DictionariesResponse result) {
			queryRuns = false;
			if (result == null) {
				showErrorDialog(R.string.error_get_dictionaries);
			} else {
				isDataReceived = true;
				openNextScreenIfPossible();
			}
		}
	}

	private void showErrorDialog(int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(messageId);
		// A retry calls executeQuery again, which resends all three requests, not only the
		// dictionaries.
		builder.setPositiveButton(getString(R.string.error_get_dictionaries_again),
				(dialogInterface, i) -> executeQuery());
		// Cancelling the dialog, for example with back, closes the splash without opening the main
		// screen.
		builder.setOnCancelListener(dialogInterface -> finish());
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
