/*
 * Receives the folders and words a favourites parser finds and stores each one through
 * FavouritesStorage. Progress and completion reach the shared ProgressListenerList through
 * runnables posted on a main-looper Handler. Each stored item bumps updateCount, and every
 * twentieth count posts a ProgressUpdateRunnable. finishImport posts a FinishImportRunnable, which
 * ends the storage batch and reports the result.
 */
package com.evrivo.favourites;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oup.elt.olt.Product;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.storage.FavouritesStorage;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.dictui.WordsHost;

import java.util.ArrayList;
import java.util.List;

public final class FavouritesLoader implements WordsHost {

    // Listener of initialization status
    final ProgressListenerList listeners;

    // Importer of favourites
    final FavouritesStorage importer;

    // Favourites importing context
    final Context context;

    // Current dictionary
    private final Dictionary dictionary;

    // Current step of importing
    int updateCount;

    // Maximum step count
    int total;

    // UI Handler
    private final Handler handler;

    public FavouritesLoader(final Context context, final Product product, final Dictionary dictionary) {
        updateCount = 0;
        // Stays Integer.MIN_VALUE until setTotal supplies the count, so earlier progress
        // updates divide by a negative value.
        total = Integer.MIN_VALUE;
        handler = new Handler(Looper.getMainLooper());
        importer = new FavouritesStorage(context, product);
        this.dictionary = dictionary;
        this.context = context;
        listeners = DictionaryConfig.getInstance().getState();
    }

    @Override
    public final Context getContext() {
        return context;
    }

    @Override
    public final Dictionary getDictionary() {
        return dictionary;
    }

    @Override
    public final void beginImport() {
        // Storage is cleared and a batch opened only while DictionaryConfig reports it is not
        // enabled.
        if (!DictionaryConfig.getInstance().isEnabled()) {
            importer.reset();
            importer.beginBatch();
        }
    }

    @Override
    public final void setTotal(final int value) {
        total = value;
    }

    @Override
    public final void finishImport(final boolean done) {
        handler.post(new FinishImportRunnable(this, done));
    }

    @Override
    public final boolean addWord(final WordItem favoriteItem, final List folder) {
        // The path is copied because the caller may keep changing its own list.
        // FavouritesXmlHandler, for instance, appends the folder name to the very list it has just
        // passed to addFolder.
        importItem(new FavouriteRequest(favoriteItem, new ArrayList(folder)));
        notifyProgress();
        return true;
    }

    @Override
    public final boolean addFolder(final String folderName, final List folder) {
        importItem(new FavouriteRequest(folderName, new ArrayList(folder)));
        notifyProgress();
        return true;
    }

    /**
     * Chooses the storage call by whichever field is set. Any exception is printed and turned into
     * false instead of reaching the parser.
     */
    private boolean importItem(final FavouriteRequest request) {
        boolean result = true;
        try {
            if (request.word != null) {
                result = importer.addWord(request.word, request.folder);
            } else {
                result = importer.addFolder(request.folderName, request.folder);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private void notifyProgress() {
        // To handling progress on UI thread
        if (updateCount++ % 20 == 0) {
            handler.post(new ProgressUpdateRunnable(this));
        }
    }
}
