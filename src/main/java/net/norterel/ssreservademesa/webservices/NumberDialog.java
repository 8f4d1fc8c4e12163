/*
 * Shows a dialog with a number picker from 0 to 100; confirming writes the chosen value as the
 * text of the given button, and cancelling just closes the dialog.
 */
package net.norterel.ssreservademesa.webservices;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import net.norterel.ssreservademesa.R;

@SuppressLint("ValidFragment")
public class NumberDialog {
    /**
     * Holds the button from the latest show call, and every confirm handler writes to this shared
     * field.
     */
    static Button tv;

    public static void show(Context c, Button v) {
        tv = v;
        final Dialog d = new Dialog(c);
        d.setTitle("NumberPicker");
        d.setContentView(R.layout.numberdialog);
        Button btConfirmar = (Button) d.findViewById(R.id.btConfirmar);
        Button btCancelar = (Button) d.findViewById(R.id.btCancelar);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
        np.setMaxValue(100);
        np.setMinValue(0);
        // Without wrapping, scrolling stops at 0 and 100 instead of cycling.
        np.setWrapSelectorWheel(false);
        btConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is written as plain text, so choosing 7 sets the button text to "7".
                tv.setText(String.valueOf(np.getValue()));
                d.dismiss();
            }
        });
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }
}
