package com.evrivo.dictui;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.List;

/**
 * Callbacks a words list uses to reach its screen: progress, loading state, reload and entry
 * lookups.
 */
public interface WordsHost {
    boolean isAllowed(WordItem wordItem, List list);

    void reload();

    boolean containsEntry(String word, List excludeDictionaries);

    void setProgress(int progress);

    void setLoading(boolean isLoading);

    Context getContext();

    Dictionary getDictionary();
}
