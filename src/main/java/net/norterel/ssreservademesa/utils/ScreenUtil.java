/*
 * Reads display metrics from a given activity's resources, or from the application context when
 * none is given. It turns them into a density factor, a density bucket name or the screen size in
 * pixels.
 */
package net.norterel.ssreservademesa.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import net.norterel.ssreservademesa.SSRestoAndroidApp;

/**
 * Screen density and size of the device.
 */
public class ScreenUtil {

	private static DisplayMetrics metrics(Activity activity) {
		return (activity == null ? SSRestoAndroidApp.getAppContext() : activity).getResources().getDisplayMetrics();
	}

	public static float getDensityValue() {
		return metrics(null).density;
	}

	/**
	 * Returns the first bucket whose upper bound the dpi does not pass; for example 160 dpi is
	 * within DENSITY_MEDIUM (160) and gives "mdpi", and anything above DENSITY_XXHIGH gives
	 * "xxxhdpi".
	 */
	public static String getDensityName() {
		int dpi = metrics(null).densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
		if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
		if (dpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
		if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
		if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
		return "xxxhdpi";
	}

	public static int getWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getHeight(Activity activity) {
		return metrics(activity).heightPixels;
	}
}
