/*
 * Content observer that asks the activity behind its owner's fragment to rebuild the options menu
 * each time the watched content reports a change, delivered on the given handler.
 */
package com.torvibex.dictionary;

import android.database.ContentObserver;
import android.os.Handler;

final class OptionsMenuObserver extends ContentObserver
{
    final OptionsMenuRefreshListener owner;

    OptionsMenuObserver(OptionsMenuRefreshListener owner, Handler handler)
    {
        super(handler);
    	this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange)
    {
    	owner.fragment.activity.supportInvalidateOptionsMenu();
    }
}
