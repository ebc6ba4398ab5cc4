/*
 * Parses an article link uri once, at construction, into its kind, dictionary id, target and
 * anchor; every field is final.
 */
package com.evrivo.translation;

import android.net.Uri;

import java.net.URLDecoder;

/**
 * A link out of an article, read from the uri the renderer writes:
 * link:/target?id=dictionaryId&type=kind#anchor.
 */
public class TranslationLink {
    public final LinkType type;
    public final int dictionaryId;
    public final String target;
    public final String anchor;

    public TranslationLink(Uri uri) {
        // The type parameter is the LinkType ordinal: type=2 picks LinkType.values()[2].
        type = LinkType.values()[Integer.parseInt(uri.getQueryParameter("type"))];
        dictionaryId = Integer.parseInt(uri.getQueryParameter("id"));
        // The path starts with '/', so /abc gives abc.
        target = uri.getPath().substring(1);
        // The anchor stays null when the uri has no fragment.
        anchor = uri.getFragment() == null ? null : URLDecoder.decode(uri.getFragment());
    }
}
