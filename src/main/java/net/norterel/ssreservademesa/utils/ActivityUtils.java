package net.norterel.ssreservademesa.utils;

import android.app.Activity;
import android.app.Instrumentation;

/**
 * The activity under test and the Instrumentation that drives it, as KeyboardUtils keeps them.
 */
public class ActivityUtils {
	Instrumentation inst;
	Activity activity;

	public ActivityUtils(Instrumentation inst, Activity activity) {
		this.inst = inst;
		this.activity = activity;
	}
}
