/*
 * Assembles the about page: getPage gives the body, and wrapPage puts a body into a full HTML
 * document styled from the DictionaryConfig singleton.
 */
package com.oup.elt.olt;

import android.content.Context;

import com.evrivo.dictui.DictionaryConfig;

/**
 * Builds the about page: its body from the info text and the HTML document around it.
 */
public final class AboutFragment {

    /** The body of the page: the info text, HTML with the ${...} placeholders still in it. */
    public static String getPage(Context context, String infoText) {
        // The info text is returned unchanged; context is not used.
        return infoText;
    }

    /** The whole document, in the config's font and colours. */
    public static String wrapPage(Context context, String html) {
        DictionaryConfig config = DictionaryConfig.getInstance();
        // The font name and colours go into the CSS exactly as the config returns them, and html
        // is placed in the body as given.
        return "<html><head><meta charset=\"utf-8\"><style>body{font-family:'" + config.getFontName() + "';color:"
                + config.getTextColor() + ";background:" + config.getBackgroundColor() + ";}</style></head><body>"
                + html + "</body></html>";
    }
}
