/*
 * Item-click handler for the history list that opens the tapped word beside the list or in a new
 * screen.
 */
package com.torvibex.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.oup.elt.olt.Platform;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.HistoryAdapter;
import com.evrivo.dictui.DictionaryConfig;

/**
 * Shows the chosen word: in the translation pane on two panes, else in its own screen.
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
    final HistoryActivity activity;

    HistoryItemClickListener(HistoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast expects a HistoryAdapter, which supplies the word by position.
        WordItem word = ((HistoryAdapter) parent.getAdapter()).getWordItem(position);
        // On two panes the history list stays visible and the word is shown beside it. On one
        // pane, a new screen opens with null as the extra argument.
        if (Platform.isTwoPane())
            activity.onWordSelected(word);
        else
            DictionaryConfig.getInstance().openWord(activity, word, null);
    }
}
