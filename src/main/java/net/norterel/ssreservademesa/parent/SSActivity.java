package net.norterel.ssreservademesa.parent;

import android.app.Activity;

import net.norterel.ssreservademesa.SSRestoAndroidApp;

/**
 * Base of the app's plain (no action bar) screens.
 */
public class SSActivity extends Activity
{
	/**
	 * The resumed screen is the current context, on which SSAlertDialog's context-free helpers
	 * show their dialogs.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		SSRestoAndroidApp.setCurrentContext(this);
	}
}
