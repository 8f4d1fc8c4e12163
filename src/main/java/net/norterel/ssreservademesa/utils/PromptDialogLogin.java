/*
 * Shows a login dialog with user-name and password fields stacked in a vertical layout, and hands
 * both values to subclass hooks. The last user name typed is kept in a static field, so the next
 * dialog, even a new instance, opens with it filled in and focus on the password. show() applies
 * the same recolouring, resizing and button rewiring as the single-field prompt. The dialog closes
 * only when onOkClicked or onCancelClicked returns true.
 */
package net.norterel.ssreservademesa.utils;

import android.app.AlertDialog;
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

public abstract class PromptDialogLogin extends AlertDialog.Builder implements DialogInterface.OnClickListener {
	/**
	 * These keyboard constants are not read anywhere in this class.
	 */
	public static int TECLADO_NUMERICO = 0;
	public static int TECLADO_TEXTO = 1;

    private final EditText edUserName;
    private final EditText edPassword;
    /**
     * Shared by all instances. It is written on every button click and read by the constructor to
     * prefill the user-name field.
     */
    public static String userName = "";
    
    public PromptDialogLogin(Context context, String message) {
        super(context);
        setTitle("Autenticação");
        // A blank or whitespace-only message falls back to the default prompt; message must not be
        // null.
        if(message.trim().length()==0){
        	setMessage("Informe o usuário e senha");
        }else{
            setMessage(message);
        }
        
        
        // One layout holds the labels and fields in order: user-name label, user-name field,
        // password label, password field.
        LinearLayout l = new LinearLayout(context);
        l.setBackgroundColor(Color.rgb(255, 255, 255));
        l.setOrientation(LinearLayout.VERTICAL);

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
        // The password always starts empty, even when the user name is prefilled.
        edPassword.setText("");

        
        TextView lbUserName = new TextView(context);
        lbUserName.setText("Usuário");

        TextView lbPassword = new TextView(context);
        lbPassword.setText("Senha");
        
        l.addView(lbUserName);
        l.addView(edUserName);
        l.addView(lbPassword);
        l.addView(edPassword);
        
        
        setView(l);
        setIcon(R.drawable.questao);
        // The "Cancela" label is on the positive button and "Ok" on the negative one. onClick maps
        // them the same way.
        setPositiveButton("Cancela", this);
        setNegativeButton("Ok", this);
    }

	public AlertDialog show(){
		AlertDialog dialog = super.show();
	    
	    TextView message = (TextView)dialog.findViewById(android.R.id.message);
	    @SuppressWarnings("deprecation")
		int alertTitle = SSRestoAndroidApp.getAppContext().getResources().getIdentifier( "alertTitle", "id", "android" );
	    TextView title = (TextView)dialog.findViewById(alertTitle);
	    title.setBackgroundColor(Color.rgb(220,220,220));
	    title.setTextColor(Color.BLACK);
	    ViewGroup titleParent = (ViewGroup) title.getParent();
	    titleParent.setBackgroundColor(Color.rgb(220,220,220));
	    ViewGroup titleParentParent = (LinearLayout) titleParent.getParent();
	    titleParentParent.setBackgroundColor(Color.rgb(220,220,220));
	    message.setBackgroundColor(Color.WHITE);
	    message.setTextColor(Color.BLACK);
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

	    btnOk.setText("Ok");
	    btnCancel.setText("Cancela");

	    // The buttons call onClick themselves, so the dialog closes only when the hook returns
	    // true; the builder's own wiring would always dismiss it after the click.
	    View.OnClickListener clique = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // btnOk is button2, the negative button, so a click on it becomes BUTTON_NEGATIVE
	            // and reaches onOkClicked.
	            PromptDialogLogin.this.onClick(dialog, v == btnOk ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
	        }
	    };
	    btnOk.setOnClickListener(clique);
	    btnCancel.setOnClickListener(clique);
	    
	    
	    edUserName.setGravity(Gravity.CENTER);
	    edPassword.setGravity(Gravity.CENTER);
	    
	    
	    // With a remembered user name, the cursor starts in the password field. Otherwise focus is
	    // left to the dialog's default.
	    if(edUserName.getText().toString().length()>0){
	    	edPassword.requestFocus();
	    }
	    
	    ViewGroup btnOkParent = (ViewGroup)btnOk.getParent();
	    btnOkParent.setBackgroundColor(Color.rgb(220,220,220));
	    ViewGroup btnOkParentParent = (ViewGroup)btnOkParent.getParent();
	    btnOkParentParent.setBackgroundColor(Color.rgb(220,220,220));

	    // Reused by both climbs below. Each try paints up to three ancestor levels white, and any
	    // exception stops that climb quietly.
	    ViewGroup fl = null;
	    
	    try{
		    fl = (ViewGroup)edUserName.getParent();
	    	fl.setBackgroundColor(Color.WHITE);
		    ViewGroup fl1 = (ViewGroup)fl.getParent();
	    	fl1.setBackgroundColor(Color.WHITE);
	    	ViewGroup fl2 = (ViewGroup)fl1.getParent();
	    	fl2.setBackgroundColor(Color.WHITE);
	    }catch (Exception e) {}

	    try{
		    fl = (ViewGroup)message.getParent();
	    	fl.setBackgroundColor(Color.WHITE);
		    ViewGroup fl1 = (ViewGroup)fl.getParent();
	    	fl1.setBackgroundColor(Color.WHITE);
	    	ViewGroup fl2 = (ViewGroup)fl1.getParent();
	    	fl2.setBackgroundColor(Color.WHITE);
	    }catch (Exception e) {}
	    
	    return dialog;
	}
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// Saved before the hooks run, so the name is remembered on Cancel as well as on Ok, and
    	// also when a hook keeps the dialog open.
    	userName = edUserName.getText().toString();
        if(which == DialogInterface.BUTTON_NEGATIVE){
            if (onOkClicked(edUserName.getText().toString(), edPassword.getText().toString())) {
                dialog.dismiss();
            }
        }else if(which == DialogInterface.BUTTON_POSITIVE){
            if (onCancelClicked()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Receives both fields as typed, untrimmed. Return true to close the dialog or false to keep
     * it open, for example after a failed login.
     */
    public abstract boolean onOkClicked(String usuario, String password);
    public abstract boolean onCancelClicked();
}
