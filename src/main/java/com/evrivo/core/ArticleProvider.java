/*
 * Renders an item's article to HTML with HtmlOutput, using the dictionary that translates the
 * item, and keeps that dictionary so the page's later image and sound requests resolve against it.
 * Call build before getImage or getSound: until then both return null, and afterwards they read
 * from the main base (-1) of the last article built.
 */
package com.evrivo.core;

import android.content.Context;

import com.evrivo.translation.HtmlOutput;
import com.evrivo.translation.RenderState;

import java.net.URLEncoder;

/**
 * Builds the pages of the articles a screen shows, and serves the images of the last one built.
 */
public class ArticleProvider {
    private final Context context;
    private final DictionaryManager manager;
    private Dictionary dictionary;

    public ArticleProvider(Context context, DictionaryManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /** The HTML page of the item's article, scrolled to the item's anchor when it has one. */
    public String build(WordItem item) {
        // Kept in the field because getImage and getSound read it, so building another article
        // switches their source.
        dictionary = manager.getTranslationSource(item);
        RenderState state = new RenderState();
        state.getSearch().text = item.getQuery();
        String page = new HtmlOutput(context, dictionary, state).render(dictionary.getArticle(item));
        // The anchor is URL-encoded before it goes into the script's quoted string, and the script
        // follows the page content it scrolls to.
        return item.getAnchor() == null ? page
                : page + "<script>document.getElementById('" + URLEncoder.encode(item.getAnchor()) + "').scrollIntoView()</script>";
    }

    public byte[] getImage(int id) {
        return dictionary == null ? null : dictionary.getImage(id, -1);
    }

    public byte[] getSound(int id) {
        return dictionary == null ? null : dictionary.getSound(id, -1);
    }
}
