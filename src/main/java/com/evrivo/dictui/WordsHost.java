package com.evrivo.dictui;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.List;

/**
 * Receives a favourites import: its start, total, folders and words, and its end.
 */
public interface WordsHost {
    boolean addWord(WordItem wordItem, List folder);

    void beginImport();

    boolean addFolder(String name, List folder);

    void setTotal(int total);

    void finishImport(boolean success);

    Context getContext();

    Dictionary getDictionary();
}
