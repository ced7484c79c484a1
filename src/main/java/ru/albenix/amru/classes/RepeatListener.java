package ru.albenix.amru.classes;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls the click listener once on touch down and then repeatedly while the finger stays down,
 * until up or cancel.
 */
public class RepeatListener implements View.OnTouchListener {

	private final Handler mHandler = new Handler();
	private final int mInitialInterval;
	private final int mNormalInterval;
	private final View.OnClickListener mOnClickListener;
	private View mDownView;
	private final Runnable handlerRunnable = new Runnable() {
			
		@Override
		public void run() {
			// Reposts itself after each call, so it keeps firing every mNormalInterval until
			// removeCallbacks stops it.
			mOnClickListener.onClick(mDownView);
			mHandler.postDelayed(this, mNormalInterval);
		}
	};

	/**
	 * @param initialInterval The interval after first click event
	 * @param normalInterval The interval after second and subsequent click events
	 * @param clickListener The OnClickListener, that will be called periodically
	 */
	public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
		if (clickListener == null) {
			throw new IllegalArgumentException("null runnable");
		}
		if (initialInterval < 0 || normalInterval < 0) {
			throw new IllegalArgumentException("negative interval");
		}

		mInitialInterval = initialInterval;
		mNormalInterval = normalInterval;
		mOnClickListener = clickListener;
	}

	/**
	 * @param normalInterval The interval implemented for all click events
	 * @param clickListener The OnClickListener, that will be called periodically
	 */
	public RepeatListener(int normalInterval, View.OnClickListener clickListener) {
		if (clickListener == null) {
			throw new IllegalArgumentException("null runnable");
		}
		if (normalInterval < 0) {
			throw new IllegalArgumentException("negative interval");
		}

		// With only one interval, the first repeat waits as long as every later one.
		mInitialInterval = normalInterval;
		mNormalInterval = normalInterval;
		mOnClickListener = clickListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownView = view;
				mOnClickListener.onClick(view);
				// Removing any pending run first makes sure only one repeat chain is ever active
				// for this listener.
				mHandler.removeCallbacks(handlerRunnable);
				mHandler.postDelayed(handlerRunnable, mInitialInterval);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDownView = null;
				mHandler.removeCallbacks(handlerRunnable);
				break;
		}
		// Always consumes the event, so the view gets no further touch handling of its own.
		return true;
	}
}
