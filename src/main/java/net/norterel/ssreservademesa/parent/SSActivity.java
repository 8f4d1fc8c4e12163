package net.norterel.ssreservademesa.parent;

import android.app.Activity;

/**
 * Base of the app's plain (no action bar) screens.
 */
public class SSActivity extends Activity
{
}
