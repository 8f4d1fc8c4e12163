/*
 * Builds a login prompt with user name, password and table/service number fields, then on show
 * restyles the platform dialog's title, message and buttons. It rewires both buttons so that
 * subclasses decide, through onOkClicked and onCancelClicked, whether the dialog closes. The
 * constructor must run before show, because show relies on the input fields and button roles it
 * sets up. The last entered user name is kept in a static field shared by every instance and
 * prefilled on the next prompt.
 */
package net.norterel.ssreservademesa.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.norterel.ssreservademesa.R;
import net.norterel.ssreservademesa.SSRestoAndroidApp;

public abstract class PromptDialogLoginEMesa extends AlertDialog.Builder
							   implements DialogInterface.OnClickListener {

	/**
	 * Created once in the constructor and read back in onClick whenever either button is pressed.
	 */
	private final EditText edUserName;
	private final EditText edPassword;
	private final EditText edMesa;
	
	public static int TECLADO_TEXTO	 	= 1;
	public static int TECLADO_NUMERICO	= 0;
	
	/**
	 * Survives across dialogs: onClick stores whatever was typed on any button press, and the next
	 * constructor prefills it.
	 */
	public static String userName = "";
	
	public PromptDialogLoginEMesa(Context context, String message) {
		super(context);
		setTitle("Autenticação");
		
		
		// A blank or whitespace-only message falls back to the default prompt text.
		if (message.trim().length() == 0) {
			setMessage("Informe o usuário e senha");
		} else {
			setMessage(message);
		}
		
		// definir um linearlayout
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(Color.rgb(255, 255, 255));
		ll.setOrientation(LinearLayout.VERTICAL);
		
		edUserName = new EditText(context);
		edUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		edUserName.setLines(1);
		edUserName.setPadding(10, 10, 10, 10);
		edUserName.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		edUserName.setText(userName);
		
		edPassword = new EditText(context);
		edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edPassword.setLines(1);
		edPassword.setPadding(10, 10, 10, 10);
		edPassword.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		edPassword.setText("");
		
		edMesa= new EditText(context);
		edMesa.setInputType(InputType.TYPE_CLASS_NUMBER);
		edMesa.setLines(1);
		edMesa.setPadding(10, 10, 10, 10);
		edMesa.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		edMesa.setText("");

		TextView lbUserName = new TextView(context);
		lbUserName.setText("Usuário");
		TextView lbPassword = new TextView(context);
		lbPassword.setText("Senha");
		TextView lbMesa = new TextView(context);
		lbMesa.setText("Mesa/Atendimento");
		
		ll.addView(lbUserName);
		ll.addView(edUserName);
		ll.addView(lbPassword);
		ll.addView(edPassword);
		ll.addView(lbMesa);
		ll.addView(edMesa);
		
		setView(ll);
		setIcon(R.drawable.questao);
		// The roles are swapped against the labels: the positive button reads "Cancela" and the
		// negative one "Ok". show and onClick keep the same mapping, so change all three together.
		setPositiveButton("Cancela",  this);
		setNegativeButton("Ok", this);
	}

	@Override
	public AlertDialog show() {
		// Styling must follow super.show, because the title, message and button views exist only
		// once the dialog is shown.
		AlertDialog result = super.show();
		
		TextView message = (TextView) result.findViewById(android.R.id.message);
		
		// The title view is looked up by name in the android package at runtime.
		int alertTitleId = SSRestoAndroidApp.getAppContext().getResources().getIdentifier("alertTitle", "id", "android");
		
		TextView title   = (TextView) result.findViewById(alertTitleId);
		title.setBackgroundColor(Color.rgb(220, 220, 220));
		title.setTextColor(Color.BLACK);
		
		ViewGroup vg = (ViewGroup) title.getParent();
		vg.setBackgroundColor(Color.rgb(220, 220, 220));

		vg = (LinearLayout) vg.getParent();
		vg.setBackgroundColor(Color.rgb(220, 220, 220));
		
		message.setBackgroundColor(Color.WHITE);
		message.setTextColor(Color.BLACK);

		// button2 is the negative button, which the constructor gave the Ok role; button1 is the
		// positive Cancela.
		Button btnOk  	 	= (Button) result.findViewById(android.R.id.button2);
		Button btnCancel    = (Button) result.findViewById(android.R.id.button1);

		title.setTextSize(SSRestoAndroidApp.getTextSizeTitle());
		message.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		btnOk.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		btnCancel.setTextSize(SSRestoAndroidApp.getTextSizeBody());
		btnOk.setBackgroundResource(R.drawable.botao_verde);
		btnCancel.setBackgroundResource(R.drawable.botao_cinza);
		btnOk.setTextColor(Color.WHITE);
		btnCancel.setTextColor(Color.WHITE);
		
		btnOk.setText("Ok");
		btnCancel.setText("Cancela");
		// The buttons call onClick themselves, so the dialog closes only when the hook returns
		// true; the builder's own wiring would always dismiss it after the click.
		View.OnClickListener clique = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromptDialogLoginEMesa.this.onClick(result, v == btnOk ? Dialog.BUTTON_NEGATIVE : Dialog.BUTTON_POSITIVE);
			}
		};
		btnOk.setOnClickListener(clique);
		btnCancel.setOnClickListener(clique);
		edUserName.setGravity(Gravity.CENTER);
		edPassword.setGravity(Gravity.CENTER);
		edMesa.setGravity(Gravity.CENTER);
		
		// With a remembered user name, focus goes straight to the password field.
		if (edUserName.getText().toString().length() > 0) {
			edPassword.requestFocus();
		}
		
		vg = (ViewGroup) btnOk.getParent();
		vg.setBackgroundColor(Color.rgb(220, 220, 220));
		vg = (ViewGroup) vg.getParent();
		vg.setBackgroundColor(Color.rgb(220, 220, 220));

		// Paints up to three ancestors of the input layout white. If the hierarchy is shallower or
		// a parent is not a ViewGroup, the exception is swallowed and the remaining ancestors keep
		// their colour.
		try {
			vg = (ViewGroup) edUserName.getParent();
			vg.setBackgroundColor(Color.WHITE);
			vg = (ViewGroup) vg.getParent();
			vg.setBackgroundColor(Color.WHITE);
			vg = (ViewGroup) vg.getParent();
			vg.setBackgroundColor(Color.WHITE);
			
		} catch (Exception e) {
		}

		try {
			vg = (ViewGroup) message.getParent();
			vg.setBackgroundColor(Color.WHITE);
			vg = (ViewGroup) vg.getParent();
			vg.setBackgroundColor(Color.WHITE);
			vg = (ViewGroup) vg.getParent();
			vg.setBackgroundColor(Color.WHITE);
			
		} catch (Exception e) {
		}
		
		return result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Captured before the branch, so the name is remembered even after Cancela or a rejected
		// login.
		userName = edUserName.getText().toString();
		
		if (which == Dialog.BUTTON_NEGATIVE) {
			// The dialog stays open while onOkClicked returns false, so the subclass can reject
			// the input and the typed values remain.
			if (onOkClicked(edUserName.getText().toString(), edPassword.getText().toString(), edMesa.getText().toString())) {
				dialog.dismiss();
			}
		} else if (which == Dialog.BUTTON_POSITIVE) {
			if (onCancelClicked()) {
				dialog.dismiss();
			}
		}
	}



	/**
	 * Return true to close the dialog; false leaves it showing.
	 */
	abstract public boolean onCancelClicked();
	abstract public boolean onOkClicked(String username, String password, String mesa);
}
