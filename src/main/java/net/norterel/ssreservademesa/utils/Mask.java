package net.norterel.ssreservademesa.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input mask: each '#' of the mask takes the next typed digit, the other characters are laid in
 * between. For example "(##)#####-####" turns "11987654321" into "(11)98765-4321".
 */
public class Mask {

	public static TextWatcher insert(final String mask, final EditText editText) {
		return new TextWatcher() {
			boolean atualizando = false;

			@Override
			public void afterTextChanged(Editable s) {
				if (atualizando) return;
				String digitos = s.toString().replaceAll("[^0-9]", "");
				StringBuilder r = new StringBuilder();
				int d = 0;
				for (int i = 0; i < mask.length() && d < digitos.length(); i++) {
					char m = mask.charAt(i);
					r.append(m == '#' ? digitos.charAt(d++) : m);
				}
				atualizando = true;
				editText.setText(r.toString());
				editText.setSelection(r.length());
				atualizando = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
	}
}
