/*
 * Toast with the app's own layout: an icon, the message and a background chosen by the type
 * INFORMATION, WARNING or ERROR. It can stay up longer than Android's short toast because show()
 * starts a CountDownTimer that calls show() again every second. toastNow keeps a single shared
 * instance in the static toast field, cancelling the previous toast and its timer before building
 * the next. setDuration stores the requested seconds, which show() later turns into the timer
 * length.
 */
package net.norterel.ssreservademesa.parent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.norterel.ssreservademesa.R;
import net.norterel.ssreservademesa.SSRestoAndroidApp;

public class SSToast extends Toast
{
	/**
	 * Latest toast from toastNow, replaced on each call; makeText does not set it.
	 */
	public static SSToast toast;
	/**
	 * True while a timer is running, so the re-shows the timer triggers do not start further
	 * timers.
	 */
	boolean mShowing;
	/**
	 * Requested display time in seconds, default 2; show() reads values over 1000 as milliseconds.
	 */
	int mDuration;
	CountDownTimer mTimer;
	public static final int INFORMATION = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 3;
	
	public SSToast(Context context)
	{
		super(context);
		mShowing = false;
		mDuration = 2;
	}
	
	/**
	 * Toast with toastNow's layout, not shown yet; its text goes into the layout's text view. Any
	 * mode other than 1 to 3 keeps the image and background from the layout.
	 */
	public static SSToast makeText(Context c, CharSequence msg, int d, int mode)
	{
		SSToast t = new SSToast(c);
		LinearLayout v = (LinearLayout) LayoutInflater.from(c).inflate(R.layout.sstoast, null);
		ImageView i = (ImageView) v.findViewById(R.id.ssToast_imageView);
		((TextView) v.findViewById(R.id.ssToast_txtMessage)).setText(msg);
		
		if (mode == INFORMATION)
		{
			i.setImageResource(R.drawable.informacao);
			v.setBackgroundResource(R.drawable.sstoast_bg_info);
		}
		else if (mode == WARNING)
		{
			i.setImageResource(R.drawable.atencao);
			v.setBackgroundResource(R.drawable.sstoast_bg_atencao);
		}
		else if (mode == ERROR)
		{
			i.setImageResource(R.drawable.error);
			v.setBackgroundResource(R.drawable.sstoast_bg_erro);
		}
		t.setView(v);
		// Goes through the override below, so d is read as seconds: Toast.LENGTH_LONG, which is 1,
		// becomes Toast.LENGTH_SHORT.
		t.setDuration(d);
		return t;
	}
	
	public static void toastNow(String msg, int seconds, Activity a,int tipo)
	{
		if (toast != null)
		{
			try
			{
				// Stops the old toast and the timer that would show it again.
				toast.cancel();
				toast.mTimer.cancel();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		
		toast = new SSToast(a);
		toast.setDuration( seconds );
		
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,toast.getYOffset()  / 2);
	    

		LinearLayout v = (LinearLayout) a.getLayoutInflater().inflate(R.layout.sstoast, null);
		TextView textView = (TextView) v.findViewById(R.id.ssToast_txtMessage);
		ImageView i = (ImageView) v.findViewById(R.id.ssToast_imageView);
		textView.setText(msg);
		
		if (tipo == INFORMATION)
		{
			i.setImageResource(R.drawable.informacao);
			v.setBackgroundResource(R.drawable.sstoast_bg_info);
		}
		else if (tipo == WARNING)
		{
			i.setImageResource(R.drawable.atencao);
			v.setBackgroundResource(R.drawable.sstoast_bg_atencao);
		}
		else if (tipo == ERROR)
		{
			i.setImageResource(R.drawable.error);
			v.setBackgroundResource(R.drawable.sstoast_bg_erro);
		}
		// Linear Layout details
		v.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// TextView details
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Large screens get 32, normal 20 and small 14; any other size keeps the layout's text
		// size.
		if (SSRestoAndroidApp.getScreenSize() == Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			textView.setTextSize(32.0f);	
		}
		else if (SSRestoAndroidApp.getScreenSize() == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			textView.setTextSize(20.0f);	
		}
		else if (SSRestoAndroidApp.getScreenSize() == Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			textView.setTextSize(14.0f);	
		}
		textView.setPadding(3, 3, 3, 3);
		textView.setText(msg);
		
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		
		
		toast.setView(v);
		toast.show();
	}
	
	public static void toastInfo(String msg, int seconds, Activity a)
	{
		toastNow(msg,seconds,a,SSToast.INFORMATION);
	}
	
	public static void toastAtencao(String msg, int seconds, Activity a)
	{
		toastNow(msg,seconds,a,SSToast.WARNING);
	}
	
	public static void toastErro(String msg, int seconds, Activity a)
	{
		toastNow(msg,seconds,a,SSToast.ERROR);
	}
	
	@Override
	public void setDuration(int seconds)
	{
		// The platform toast is always short, and the extra time comes from the timer in show().
		// Below 2 seconds mDuration becomes Toast.LENGTH_SHORT, which is 0, so 1 gives 0 while 5
		// stays 5.
		super.setDuration(Toast.LENGTH_SHORT);
		mDuration = (seconds < 2 ? Toast.LENGTH_SHORT : seconds);
	}
	
	@Override
	public void show()
	{
		
		super.show();
		
		if (mDuration > 1000)
		{
			// Integer division runs before the rounding, so 2500 becomes 2, not 3.
			mDuration = Math.round(mDuration / 1000);
		}

		if (!mShowing)
		{
			mShowing = true;
			final SSToast toast = this;
			// Re-show the toast every second to keep it visible for the requested duration
			mTimer = new CountDownTimer((mDuration-2)*1000,1000 )
			{
				@Override
				public void onTick(long millisUntilFinished)
				{
					// This calls the overridden show(); mShowing is already true, so no new timer
					// starts.
					toast.show();
				}
				
				@Override
				public void onFinish()
				{
					toast.show();
					// Cleared last so that a later show() can start a fresh timer.
					mShowing = false;
				}
			}.start();
		}
	}
}
