package net.norterel.ssreservademesa.utils;

import android.app.Instrumentation;

/**
 * One shared helper per Instrumentation, as KeyboardUtils asks for it.
 */
public class ViewOperation {
	private static ViewOperation instance;
	Instrumentation inst;

	private ViewOperation(Instrumentation inst) {
		this.inst = inst;
	}

	public static ViewOperation getInstance(Instrumentation inst) {
		if (instance == null || instance.inst != inst) {
			instance = new ViewOperation(inst);
		}
		return instance;
	}
}
