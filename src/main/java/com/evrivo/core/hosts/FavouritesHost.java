/*
 * Receives a parsed favourites import and writes it straight into a FavouritesStorage built for
 * the product. beginImport empties the store and opens a batch. The parser then feeds addFolder
 * and addWord. finishImport closes the batch, notifies once, records success in preferences and
 * reports the result to the config's state. setTotal does nothing here.
 */
package com.evrivo.core.hosts;

import android.content.Context;

import com.oup.elt.olt.Product;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.storage.FavouritesStorage;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.dictui.WordsHost;

import java.util.List;

/**
 * Host of an import that runs on the calling thread: folders and words go straight into
 * FavouritesStorage, and a storage failure aborts the parse.
 */
public final class FavouritesHost implements WordsHost {

    private final Context context;
    private final Dictionary dictionary;
    private final FavouritesStorage storage;

    public FavouritesHost(Context context, Product product, Dictionary dictionary) {
        this.context = context;
        this.dictionary = dictionary;
        storage = new FavouritesStorage(context, product);
    }

    @Override
    public boolean addWord(WordItem wordItem, List folder) {
        return storage.addWord(wordItem, folder);
    }

    @Override
    public void beginImport() {
        // The store is emptied before the batch opens, so an import replaces the existing
        // favourites rather than merging into them.
        storage.reset();
        storage.beginBatch();
    }

    @Override
    public boolean addFolder(String name, List folder) {
        return storage.addFolder(name, folder);
    }

    @Override
    public void setTotal(int total) {
    }

    /** Ends the import: only success sets ALREADY_INITIALIZED. */
    @Override
    public void finishImport(boolean done) {
        // Closing the batch first lets later single edits notify again; notifyChanged then sends
        // the one notification the batch held back.
        storage.endBatch();
        storage.notifyChanged();
        // A failed parse passes false, so the flag stays unset.
        if (done)
            context.getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE).edit().putBoolean("ALREADY_INITIALIZED", true).commit();
        // Runs for both outcomes, so the state also hears of a failure.
        DictionaryConfig.getInstance().getState().onComplete(done);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Dictionary getDictionary() {
        return dictionary;
    }
}
