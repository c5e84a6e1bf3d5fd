package com.pelbelor.hyw.aphone.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps letters (Chinese included) and digits; drops spaces, symbols and emoji.
 */
public class InputCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the typed range is examined; text already in dest is untouched.
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // The check is per char, so a surrogate pair (most emoji) fails on both halves and is
            // dropped whole.
            if (Character.isLetterOrDigit(c)) {
                kept.append(c);
            }
        }
        // null keeps the input as typed
        return kept.length() == end - start ? null : kept;
    }
}
