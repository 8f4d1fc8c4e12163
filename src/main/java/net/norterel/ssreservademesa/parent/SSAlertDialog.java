/*
 * Builds Android alert dialogs with a title, message, icon, an OK button and an optional cancel
 * button, then restyles the shown dialog with a grey title, white message, green and grey buttons
 * and the app's text sizes. OK sits in the negative button slot and cancel in the positive one,
 * and both show() and onClick depend on that pairing. Subclasses decide through onOkClicked and
 * onCancelClicked whether a click calls dismiss. The static helpers show a dialog with only the OK
 * button, which closes on click, using either a given context or the app's current one.
 */
package net.norterel.ssreservademesa.parent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.norterel.ssreservademesa.R;
import net.norterel.ssreservademesa.SSRestoAndroidApp;

public abstract class SSAlertDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener
{
	/**
	 * onClick calls dismiss() only when the matching hook returns true.
	 */
	public abstract boolean onOkClicked();
	public abstract boolean onCancelClicked();
	
	/**
	 * Written onto the button views in show(), replacing the Ok and Cancela labels that the
	 * builder receives.
	 */
	String btnOkText;
	String btnCancelText;
	
	
	public SSAlertDialog(Context context, String title, String message, int drawable,boolean useBtnCancel)
	{
		super(context);
		this.setTitle(title);
		this.setMessage(message);
		this.btnOkText = "Ok";
		this.btnCancelText = "Cancela";

		// Any positive value is used as an icon resource; 0 or a negative value falls back to the
		// atencao icon.
		if (drawable > 0)
		{
			this.setIcon(drawable);
		}
		else
		{
			this.setIcon(R.drawable.atencao);
		}
		// OK goes in the negative slot (button2) and cancel in the positive slot (button1);
		// without the cancel flag only OK is added.
		this.setNegativeButton("Ok", this);
		if (useBtnCancel)
		{
			this.setPositiveButton("Cancela", this);
		}
	}

	/**
	 * An empty text keeps the default: txtBtnOk Salvar with an empty txtBtnCancel gives Salvar and
	 * Cancela once show() relabels the buttons.
	 */
	public SSAlertDialog(Context context, String title, String message, int drawable,boolean useBtnCancel, String txtBtnOk, String txtBtnCancel)
	{
		super(context);
		this.setTitle(title);
		this.setMessage(message);
		this.btnOkText = "Ok";
		this.btnCancelText = "Cancela";
		
		if (txtBtnOk.length() > 0)
		{
			this.btnOkText = txtBtnOk;
		}
		if (txtBtnCancel.length() > 0)
		{
			this.btnCancelText = txtBtnCancel;
		}
		
		if (drawable > 0)
		{
			this.setIcon(drawable);
		}
		else
		{
			this.setIcon(R.drawable.atencao);
		}
		this.setNegativeButton("Ok", this);
		if (useBtnCancel)
		{
			this.setPositiveButton("Cancela", this);
		}
	}
	
	/**
	 * Anonymous subclass whose hooks both return true, so the single OK button closes the dialog.
	 */
	public static void showMessage(Context context, String titulo, String msg, int icone)
	{
        final SSAlertDialog dlg = new SSAlertDialog(context, titulo, msg, icone,false)
        {
			@Override
			public boolean onOkClicked()
			{
				return true;
			}
			
			@Override
			public boolean onCancelClicked()
			{
				return true;
			}
        };
        dlg.show();
	}
	
	public static void showAtencao(Context context, String titulo, String msg)
	{
		showMessage(context, titulo, msg, R.drawable.atencao);			
	}
	public static void showInfo(Context context, String titulo, String msg)
	{
		showMessage(context, titulo, msg, R.drawable.informacao);			
	}
	public static void showErro(Context context, String titulo, String msg)
	{
		showMessage(context, titulo, msg, R.drawable.error);			
	}

	public static void showMessage(String titulo, String msg, int icone)
	{
		// The screen last resumed, since a dialog needs a screen's window.
		Context c = SSRestoAndroidApp.getCurrentContext();
		showMessage(c,titulo,msg,icone);
	}
	
	public static void showAtencao(String titulo, String msg)
	{
		showMessage(titulo, msg, R.drawable.atencao);			
	}
	public static void showInfo(String titulo, String msg)
	{
		showMessage(titulo, msg, R.drawable.informacao);			
	}
	public static void showErro(String titulo, String msg)
	{
		showMessage(titulo, msg, R.drawable.error);			
	}
	
	public String getBtnOkText()
	{
		return btnOkText;
	}

	public void setBtnOkText(String btnOkText)
	{
		this.btnOkText = btnOkText;
	}

	public String getBtnCancelText()
	{
		return btnCancelText;
	}

	public void setBtnCancelText(String btnCancelText)
	{
		this.btnCancelText = btnCancelText;
	}

	@Override
	public AlertDialog show()
	{
		// super.show() must run first, because the dialog's views only exist once it is shown and
		// the lookups below need them.
		AlertDialog dialog = super.show();
		
    	TextView title = null;
    	TextView message = null;
    	int alertTitle = 0;
    	
    	// The title view is looked up by its internal Android id name
    	Resources res = SSRestoAndroidApp.getAppContext().getResources();
    	alertTitle = res.getIdentifier("alertTitle", "id", "android");
		title = (TextView)dialog.findViewById(alertTitle);
		title.setBackgroundColor(Color.rgb(220, 220, 220));
		title.setTextColor(Color.BLACK);

		
		message = (TextView)dialog.findViewById(android.R.id.message);
		message.setBackgroundColor(Color.WHITE);
		message.setTextColor(Color.BLACK);
		
		// button2 is the negative slot, which holds OK; button1, the positive slot, holds cancel.
		Button btnOk = (Button)dialog.findViewById(android.R.id.button2);
		Button btnCancel = (Button)dialog.findViewById(android.R.id.button1);
		
        title.setTextSize(SSRestoAndroidApp.getTextSizeTitle());
        message.setTextSize(SSRestoAndroidApp.getTextSizeBody());
        btnOk.setTextSize(SSRestoAndroidApp.getTextSizeBody());
        btnCancel.setTextSize(SSRestoAndroidApp.getTextSizeBody());
        
		btnOk.setBackgroundResource(R.drawable.botao_verde);
		btnCancel.setBackgroundResource(R.drawable.botao_cinza);
		btnOk.setTextColor(Color.WHITE);
		btnCancel.setTextColor(Color.WHITE);
		btnOk.setText(btnOkText);
		btnCancel.setText(btnCancelText);
		
	// Each of these three blocks paints up to three ancestor levels of one view. A failed cast or
	// a missing parent ends that block early and leaves its higher levels unpainted, while the
	// other blocks still run.
	try{
		ViewGroup fl;
		fl = (ViewGroup)title.getParent();
		fl.setBackgroundColor(Color.rgb(220, 220, 220));

		fl = (ViewGroup)title.getParent();
		fl = (ViewGroup)fl.getParent();
		fl.setBackgroundColor(Color.rgb(220, 220, 220));

		fl = (ViewGroup)title.getParent();
		fl = (ViewGroup)fl.getParent();
		fl = (ViewGroup)fl.getParent();
		fl.setBackgroundColor(Color.rgb(220, 220, 220));
		}
		catch(Exception e)
		{}

	try{
		ViewGroup fl;
		fl = (ViewGroup)message.getParent();
		fl.setBackgroundColor(Color.WHITE);

		fl = (ViewGroup)message.getParent();
		fl = (ViewGroup)fl.getParent();
		fl.setBackgroundColor(Color.WHITE);

		fl = (ViewGroup)message.getParent();
		fl = (ViewGroup)fl.getParent();
		fl = (ViewGroup)fl.getParent();
		fl.setBackgroundColor(Color.WHITE);
		}
		catch(Exception e)
		{}

	try{
		ViewGroup fl;
		fl = (ViewGroup)btnOk.getParent();
		fl.setBackgroundColor(Color.rgb(220, 220, 220));

		fl = (ViewGroup)btnOk.getParent();
		fl = (ViewGroup)fl.getParent();
		fl.setBackgroundColor(Color.rgb(220, 220, 220));

		fl = (ViewGroup)btnOk.getParent();
		fl = (ViewGroup)fl.getParent();
		fl = (ViewGroup)fl.getParent();
		fl.setBackgroundColor(Color.rgb(220, 220, 220));
		}
		catch(Exception e)
		{}
		
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// BUTTON_NEGATIVE is the OK button, matching the slots chosen in the constructors.
		if (which == DialogInterface.BUTTON_NEGATIVE)
		{
			if (this.onOkClicked())
			{
				dialog.dismiss();
			}
		}
		else if (which == DialogInterface.BUTTON_POSITIVE)
		{
			if (this.onCancelClicked())
			{
				dialog.dismiss();
			}
		}
		
	}
}
