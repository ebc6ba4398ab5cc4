/*
 * Takes the WordsHost role to measure an import run: a handler feeds it folders and words, and
 * getCount then reports their combined number.
 */
package com.evrivo.favourites;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.dictui.WordsHost;

import java.util.List;

/**
 * Sink that only counts: every folder and every word item reported by a handler adds one. Other
 * calls throw UnsupportedOperationException, except finishImport, which does nothing.
 */
public final class CountingFavouritesSink implements WordsHost {

    /**
     * Folders and words together. A folder whose entries resolve to three words counts as four.
     */
    private int count;

    @Override
    public final void beginImport() {
        throw new UnsupportedOperationException("This class only for measure");
    }

    @Override
    public final void setTotal(final int value) {
        throw new UnsupportedOperationException("This class only for measure");
    }

    @Override
    public final void finishImport(final boolean done) {
    }

    @Override
    public final boolean addWord(final WordItem favoriteItem, final List folder) {
        count++;
        // FavouritesXmlHandler throws its parse error when the sink answers false, so returning
        // true keeps the parse going.
        return true;
    }

    @Override
    public final boolean addFolder(final String name, final List folder) {
        count++;
        return true;
    }

    @Override
    public final Context getContext() {
        throw new UnsupportedOperationException("This class only for measure");
    }

    @Override
    public final Dictionary getDictionary() {
        throw new UnsupportedOperationException("This class only for measure");
    }

    public final int getCount() {
        return count;
    }
}
