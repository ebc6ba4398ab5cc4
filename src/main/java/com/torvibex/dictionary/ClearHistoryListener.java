/*
 * Dialog listener that clears all history through the activity's history helper, whichever button
 * it is attached to.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;

/**
 * Empties the history.
 */
final class ClearHistoryListener implements DialogInterface.OnClickListener
{
    final HistoryActivity activity;

    ClearHistoryListener(HistoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.historyHelper.clear();
    }
}
