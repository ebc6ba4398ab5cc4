/*
 * Shows a fixed number of words of a given list, using the folder state the dictionary holds at
 * construction.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.torvibex.dictionary.WordsFragment;

/**
 * The first count words of a folder of list dictionaryId, the folder the dictionary has open.
 */
public class FolderListAdapter extends WordListAdapter {

    /**
     * Passes every setting through to WordListAdapter's full constructor.
     */
    public FolderListAdapter(Context context, WordsFragment fragment, ListView listView, Dictionary dictionary, int dictionaryId, int count, boolean showDirection, boolean checkable) {
        super(context, fragment, listView, dictionary, dictionaryId, count, showDirection, checkable);
    }
}
