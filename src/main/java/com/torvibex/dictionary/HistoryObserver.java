/*
 * Content observer for changes to the history, run on the handler given at construction.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Re-reads the history the list shows and rebuilds the menu, whose Clear item follows the rows.
 */
final class HistoryObserver extends ContentObserver
{
    final HistoryActivity activity;

    HistoryObserver(HistoryActivity activity, Handler handler)
    {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        // requery reruns the cursor's query so the list shows the changed rows. The menu is
        // rebuilt after that, so its Clear item matches the new row count.
        activity.historyHelper.getCursor().requery();
        activity.supportInvalidateOptionsMenu();
    }
}
