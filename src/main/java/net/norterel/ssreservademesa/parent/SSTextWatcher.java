/*
 * TextWatcher base whose three callbacks do nothing, so a subclass overrides only the one it needs
 * and gets the watched field from getEdit() instead of keeping its own reference.
 */
package net.norterel.ssreservademesa.parent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher that knows the EditText it watches.
 */
public class SSTextWatcher implements TextWatcher
{
	private EditText edit;

	public SSTextWatcher(EditText edit)
	{
		this.edit = edit;
	}

	public EditText getEdit()
	{
		return edit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
