/*
 * Returns a new DisplayMetrics filled with the size and density of the default display, read
 * through the window system service.
 */
package ru.albenix.amru.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

	/**
	 * Only static helpers, so no instances.
	 */
	private DisplayUtils() {
	}

	public static DisplayMetrics screenSize(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}
}
