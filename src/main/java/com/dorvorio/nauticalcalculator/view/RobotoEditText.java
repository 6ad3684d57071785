/*
 * An EditText that replaces requested typefaces with Roboto ones looked up by name through
 * Typefaces, and gives up focus when Back is pressed before the keyboard handles it.
 */
package com.dorvorio.nauticalcalculator.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dorvorio.nauticalcalculator.typeface.Typefaces;

public class RobotoEditText extends EditText {
	
	public RobotoEditText(Context context) {
		super(context);
	}

	public RobotoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RobotoEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Ignores the given typeface and applies regular Roboto; in the layout editor nothing is
	 * applied.
	 */
	@Override
	public void setTypeface(Typeface tf) {
		if (!isInEditMode()) {
			Typeface typeface = Typefaces.get(getContext(), "roboto");
			super.setTypeface(typeface);
		}
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		// Bold and normal select a Roboto variant first, yet every style, these included, still
		// reaches the call below with the caller's typeface.
		switch (style) {
		case Typeface.BOLD:
			if (!isInEditMode()) {
				Typeface typeface = Typefaces.get(getContext(), "roboto_bold");
				super.setTypeface(typeface);
			}
			break;
		case Typeface.NORMAL:
			if (!isInEditMode()) {
				Typeface typeface = Typefaces.get(getContext(), "roboto");
				super.setTypeface(typeface);
			}
			break;
		default:
			break;
		}
		super.setTypeface(tf, style);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Focus is cleared, but the key is still passed on for default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.clearFocus();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
