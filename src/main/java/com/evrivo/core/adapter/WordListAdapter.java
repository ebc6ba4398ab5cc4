/*
 * Lists the words of one folder, filled lazily into a fixed-size array from the dictionary for
 * dictionaryId. The folder state is taken once at construction. Before each search the dictionary
 * is put back to that state, so rows and search results still match that folder after the
 * dictionary has moved elsewhere.
 */
package com.evrivo.core.adapter;

import android.content.Context;
import android.widget.ListView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.WordsAdapter;
import com.torvibex.dictionary.WordsFragment;

import java.util.List;

/**
 * The words of the folder a dictionary has open, searched by the words typed. The folder is kept,
 * so the rows stay when the dictionary moves on.
 */
public class WordListAdapter extends WordsAdapter {
    public final int dictionaryId;
    private final Dictionary source;
    private final List<Integer> path;
    private final WordItem[] items;

    public WordListAdapter(Context context, WordsFragment fragment, ListView listView, Dictionary dictionary) {
        // Uses the dictionary's own id and word count, with no direction shown and single choice
        // on.
        this(context, fragment, listView, dictionary, dictionary.getId(), dictionary.getWordCount(), false, true);
    }

    protected WordListAdapter(Context context, WordsFragment fragment, ListView listView, Dictionary dictionary, int dictionaryId, int count, boolean showDirection, boolean checkable) {
        super(context, showDirection);
        this.dictionaryId = dictionaryId;
        // manager comes from WordsAdapter; rows are read from its dictionary for dictionaryId, not
        // from the one passed in.
        source = manager.getDictionary(dictionaryId);
        // The folder state at construction serves every later lookup.
        path = dictionary.getState();
        // The cache size fixes getCount; slots stay null until a row is first asked for.
        items = new WordItem[count];
        if (checkable)
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public WordItem getItem(int position) {
        if (items[position] == null)
            items[position] = source.getWord(path, position, true, true);
        return items[position];
    }

    /**
     * The row of text (unless exact, the first after it); when there is none, the row at index, or
     * null for -1.
     */
    public WordItem find(String text, int index, boolean exact) {
        // The dictionary is moved back to the kept folder before searching. With no match,
        // find("cat", 3, true) gives row 3 and find("cat", -1, true) gives null.
        int position = source.restorePath(path).findWord(text, null, exact);
        return position >= 0 ? getItem(position) : index >= 0 ? getItem(index) : null;
    }
}
