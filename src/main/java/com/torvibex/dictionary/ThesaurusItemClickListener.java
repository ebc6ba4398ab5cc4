/*
 * Routes taps on thesaurus rows. The tapped item is read back from the adapter, and its folder
 * flag picks which fragment method runs.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.WordItem;

/**
 * A folder row opens the folder as a new crumb; a word row shows the word.
 */
final class ThesaurusItemClickListener implements AdapterView.OnItemClickListener
{
    final WordsFragmentThesaurus fragment;

    ThesaurusItemClickListener(WordsFragmentThesaurus fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter must hold WordItem rows, or this cast fails.
        WordItem wordItem = (WordItem) parent.getItemAtPosition(position);
        if (wordItem.isFolder())
            fragment.openWord(wordItem);
        else
            fragment.showWord(wordItem, false);
    }
}
