/*
 * Joins a title and a label with one space and styles only the label.
 */
package com.evrivo.core.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * A title followed by its label, the label in its own style.
 */
public final class LabelFormatter {
    private LabelFormatter() {
    }

    public static CharSequence format(String title, String label, CharacterStyle style) {
        SpannableString text = new SpannableString(title + " " + label);
        // For "run" and "verb" the text is "run verb" and the span covers 4 to 8; exclusive ends
        // keep the span from growing at either edge.
        text.setSpan(style, title.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
