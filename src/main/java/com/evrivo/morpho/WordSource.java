/*
 * Pairs a dictionary id with text that may be localized. getText resolves the language first and
 * then the variant, falling back to the first language and the last variant. getBrandText takes
 * the language from the context's locale, and getText(int) takes it from the app's UI language.
 */
package com.evrivo.morpho;

import android.content.Context;

import com.evrivo.core.DisplayUtils;
import com.evrivo.core.Language;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A text and the dictionary it comes from (-1: none). The text is a string, or a JSON object of texts
 * by language code, each a string or an array of variants.
 */
public final class WordSource {
    private final int dictionaryId;
    private final Object text;

    public WordSource(int dictionaryId, Object text) {
        this.dictionaryId = dictionaryId;
        this.text = text;
    }

    public int getDictionaryId() {
        return dictionaryId;
    }

    /** The text in the app's language; the number given (the about page hands its text size) is not read. */
    public String getText(int unused) {
        return getText(DisplayUtils.getUiLanguage(), 0);
    }

    /** The text in the language with that id (else the first one given), in the variant asked for or the last. */
    public String getText(int language, int variant) {
        Object t = text;
        if (t instanceof JSONObject) {
            JSONObject texts = (JSONObject) t;
            Language l = Language.fromId(language);
            // With no matching code, keys().next() takes the first key; an empty object has no
            // first key, so next() throws.
            t = texts.opt(l != null && texts.has(l.code) ? l.code : texts.keys().next());
        }
        // A variant past the end is clamped, e.g. variant 5 of three gives index 2; a negative
        // variant makes opt return null.
        if (t instanceof JSONArray) t = ((JSONArray) t).opt(Math.min(variant, ((JSONArray) t).length() - 1));
        // String.valueOf turns a missing value into the text "null" rather than throwing.
        return String.valueOf(t);
    }

    /** The text in the language of the context's locale. */
    public String getBrandText(Context context, int variant) {
        Language l = Language.fromCode(context.getResources().getConfiguration().locale.getLanguage());
        // -1 is passed on, and getText uses the first language whenever fromId finds none.
        return getText(l == null ? -1 : l.id, variant);
    }
}
