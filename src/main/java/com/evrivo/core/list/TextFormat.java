/*
 * Span helpers for list-row text; only the example style, italics over the whole text, lives here.
 */
package com.evrivo.core.list;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Text styles of list rows.
 */
public final class TextFormat {
    private TextFormat() {
    }

    /** An example reads in italics. */
    public static CharSequence formatExample(CharSequence text) {
        // Copying into a SpannableString leaves the caller's text unstyled.
        SpannableString example = new SpannableString(text);
        example.setSpan(new StyleSpan(Typeface.ITALIC), 0, example.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return example;
    }
}
