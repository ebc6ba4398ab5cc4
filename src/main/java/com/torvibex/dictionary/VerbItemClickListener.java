/*
 * Sends every tapped verb table row, folder or word, to the fragment's showWord with the history
 * flag off. The row comes from the adapter's item at that position.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.evrivo.core.WordItem;

/**
 * A row of the verb tables descends into its folder or opens its article.
 */
final class VerbItemClickListener implements AdapterView.OnItemClickListener
{
    final WordsFragmentVerbtabellen fragment;

    VerbItemClickListener(WordsFragmentVerbtabellen fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        fragment.showWord((WordItem) parent.getItemAtPosition(position), false);
    }
}
