/*
 * Static helpers that turn plain strings into styled text: a string resource lookup by name, a
 * locale span over the whole text, and an image span over a marker.
 */
package com.oup.elt.olt;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.LocaleSpan;
import android.util.Pair;

import java.util.Locale;

public final class TextHelper {

    /** The id of the string resource with this name, 0 when there is none. */
    public static int getResourceId(Context context, Resources resources, String name) {
        return resources.getIdentifier(name, "string", context.getPackageName());
    }

    /** The text marked as written in the language with this code. */
    public static CharSequence applyLanguageStyle(Context context, String code, String text) {
        SpannableString s = new SpannableString(text);
        // The span covers every character, so the whole text is tagged with one locale; LocaleSpan
        // needs API 17.
        s.setSpan(new LocaleSpan(new Locale(code)), 0, s.length(), 0);
        return s;
    }

    /** The text with its marker (pair.first) shown as the drawable pair.second. */
    public static SpannableStringBuilder insertIcon(Context context, String text, Pair<String, Integer> icon) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        int at = text.indexOf(icon.first);
        // Only the first occurrence of the marker is replaced, and an absent marker leaves the
        // text unstyled. For example, "Tap * to save" with the marker "*" puts the icon at index
        // 4.
        if (at >= 0) sb.setSpan(new ImageSpan(context, icon.second), at, at + icon.first.length(), 0);
        return sb;
    }
}
