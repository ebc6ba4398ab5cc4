/*
 * Builds a plain forms page, reading forms as pairs of a String form and a Short type and
 * HTML-encoding every text.
 */
package com.evrivo.translation;

import android.text.TextUtils;

import com.evrivo.core.WordItem;

/**
 * The HTML page of a word's forms: each base form (type 0) as a heading over its forms.
 */
public final class MorphoHtmlBuilder {
    public String build(WordItem item, Object[] forms) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(TextUtils.htmlEncode(item.getWord())).append("</h3>");
        // The i + 1 < length test skips a trailing unpaired element, and null forms give only the
        // heading. E.g. ["go",0,"went",1] gives <h4>go</h4>went<br/>.
        for (int i = 0; forms != null && i + 1 < forms.length; i += 2) {
            String form = TextUtils.htmlEncode((String) forms[i]);
            html.append(((Short) forms[i + 1]).shortValue() == 0 ? "<h4>" + form + "</h4>" : form + "<br/>");
        }
        return html.append("</body></html>").toString();
    }
}
