package net.norterel.ssreservademesa.parent;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TabHost;

import net.norterel.ssreservademesa.SSRestoAndroidApp;

/**
 * Base of the app's screens with an action bar. The tab callbacks do nothing here; subclasses
 * that show tabs override them and call these.
 */
public class SSActionBarActivity extends AppCompatActivity implements ActionBar.TabListener, TabHost.OnTabChangeListener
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

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
	{
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
	{
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction)
	{
	}

	@Override
	public void onTabChanged(String tabId)
	{
	}
}
