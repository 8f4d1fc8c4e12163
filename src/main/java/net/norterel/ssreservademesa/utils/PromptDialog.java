/*
 * Shows a single-field input dialog and hands its result to subclass hooks. The constructor builds
 * the EditText and picks its keyboard; a default value of "*" turns the field into an empty
 * password field. show() builds the dialog, then recolours and resizes the title, message and
 * button views it finds by walking parent views. It then replaces the button listeners so that
 * onClick decides on closing: the dialog is dismissed only when onOkClicked or onCancelClicked
 * returns true.
 */
package net.norterel.ssreservademesa.utils;

import android.annotation.SuppressLint;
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

/**
 * Subclasses supply both hooks. Each returns true to close the dialog or false to keep it open,
 * for example to reject invalid input.
 */
public abstract class PromptDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
	/**
	 * Values for the TipoTeclado constructor argument. Anything other than TECLADO_NUMERICO gets
	 * the two-line text keyboard.
	 */
	public static int TECLADO_NUMERICO = 0;
	public static int TECLADO_TEXTO = 1;

    private final EditText input;
    
    
    public PromptDialog(Context context, String title, String message, String valorPadrao, int TipoTeclado) {
        super(context);
        setTitle(title);
        setMessage(message);
        input = new EditText(context);
        // The numeric choice uses the phone keypad rather than the plain number type.
        if(TipoTeclado == TECLADO_NUMERICO) input.setInputType(InputType.TYPE_CLASS_PHONE); else {input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE); input.setLines(2);}
        input.setPadding(10, 10, 10, 10);
        input.setTextSize(SSRestoAndroidApp.getTextSizeBody());
        // valorPadrao must not be null. " * " also matches after trimming, and it replaces the
        // input type chosen above with a password type.
        if(valorPadrao.trim().compareTo("*")==0){
        	input.setText("");
        	input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else{
        		input.setText(valorPadrao);
        }
        setView(input);
        setIcon(R.drawable.questao);
        // The "Cancela" label sits on the positive button and "Ok" on the negative one. onClick
        // and show() use the same mapping, so Ok always reaches onOkClicked.
        setPositiveButton("Cancela", this);
        setNegativeButton("Ok", this);
    }

    @SuppressLint("NewApi")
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
	            // btnOk is button2, the negative button, so a click on it becomes BUTTON_NEGATIVE;
	            // any other view becomes BUTTON_POSITIVE.
	            PromptDialog.this.onClick(dialog, v == btnOk ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
	        }
	    };
	    btnOk.setOnClickListener(clique);
	    btnCancel.setOnClickListener(clique);
	    
	    
	    input.setGravity(Gravity.CENTER);
	    // Focus goes to the field as soon as the dialog appears.
	    input.requestFocus();
	    
	    ViewGroup btnOkParent = (ViewGroup)btnOk.getParent();
	    btnOkParent.setBackgroundColor(Color.rgb(220,220,220));
	    ViewGroup btnOkParentParent = (ViewGroup)btnOkParent.getParent();
	    btnOkParentParent.setBackgroundColor(Color.rgb(220,220,220));

	    // Climbs three levels above the input to paint its containers white. A failure anywhere in
	    // the climb, such as a parent that is not a ViewGroup, is ignored and leaves the remaining
	    // levels unpainted.
	    try{
		    ViewGroup fl = (ViewGroup)input.getParent();
	    	fl.setBackgroundColor(Color.WHITE);
		    ViewGroup fl1 = (ViewGroup)fl.getParent();
	    	fl1.setBackgroundColor(Color.WHITE);
	    	ViewGroup fl2 = (ViewGroup)fl1.getParent();
	    	fl2.setBackgroundColor(Color.WHITE);
	    }catch (Exception e) {}
	    
	    try{
		    ViewGroup fl = (ViewGroup)message.getParent();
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
        // The hook's return value alone decides whether the dialog closes. Returning false leaves
        // it open with the typed text kept.
        if(which == DialogInterface.BUTTON_NEGATIVE){
            if (onOkClicked(input.getText().toString())) {
                dialog.dismiss();
            }
        }else if(which == DialogInterface.BUTTON_POSITIVE){
            if (onCancelClicked()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Receives the raw field text, untrimmed and possibly empty.
     */
    public abstract boolean onOkClicked(String input);
    public abstract boolean onCancelClicked();
}
