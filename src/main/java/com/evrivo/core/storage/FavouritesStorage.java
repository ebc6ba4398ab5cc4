/*
 * Adapts FavoritesStore for the import host. The constructor opens the store, and reset and
 * addWord forward to clear and add. A volatile batch flag turns the overridden changed() into a
 * no-op while it is set. notifyChanged bypasses the flag by calling the superclass directly.
 */
package com.evrivo.core.storage;

import android.content.Context;

import com.oup.elt.olt.Product;
import com.evrivo.core.WordItem;
import com.evrivo.core.favorites.FavoritesStore;

import java.util.List;

/**
 * Writes imported favourites into the product's favourites store. Within a batch the screens are
 * not told of each row; notifyChanged tells them once.
 */
public final class FavouritesStorage extends FavoritesStore {

    /**
     * The flag is volatile so a write on one thread is seen by reads on another.
     */
    private volatile boolean batch;

    public FavouritesStorage(Context context, Product product) {
        super(context, product);
        open();
    }

    /** Drops every favourite. */
    public void reset() {
        clear();
    }

    public void beginBatch() {
        batch = true;
    }

    public void endBatch() {
        batch = false;
    }

    public boolean addWord(WordItem word, List folder) {
        return add(word, folder);
    }

    public void notifyChanged() {
        super.changed();
    }

    @Override
    protected void changed() {
        // Outside a batch every change notifies at once.
        if (!batch)
            super.changed();
    }
}
