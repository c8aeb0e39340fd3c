/*
 * Input filter for LoginActivity fields that drops every space from inserted text.
 */
package com.lanreren.weitongnian;

import android.text.InputFilter;
import android.text.Spanned;

class SpaceStrippingFilter implements InputFilter {
	final LoginActivity activity;

	SpaceStrippingFilter(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
		// Returning null keeps the change as given, for example a deletion.
		if (source.length() < 1) {
			return null;
		}
		char[] chars = source.toString().toCharArray();
		char[] kept = new char[chars.length];
		int i = 0;
		for (int j = 0; j < chars.length; j++) {
			if (chars[j] != ' ') {
				kept[i] = chars[j];
				i++;
			}
		}
		// The kept array is padded with '\0' after the copied chars, and trim removes them: "a b"
		// gives a, b, \0 and returns "ab".
		return String.valueOf(kept).trim();
	}

}
