/*
 * Waits for the dictionary state to finish loading. It then stops listening, refreshes the options
 * menu once, and registers an OptionsMenuObserver on the fragment's data source URI so that later
 * content changes also refresh the menu.
 */
package com.torvibex.dictionary;

import android.os.Handler;

import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.favourites.ProgressListener;

final class OptionsMenuRefreshListener implements ProgressListener
{
    OptionsMenuRefreshListener(TranslationFragment translationFragment)
    {
    	fragment = translationFragment;
    }

    /**
     * Intermediate progress is ignored; only completion triggers work.
     */
    @Override
    public final void updateProgress(int position, int maxPosition)
    {
    }

	final TranslationFragment fragment;

    @Override
    public final void onComplete(boolean success)
    {
    	// Runs the same way whether success is true or false.
    	DictionaryConfig.getInstance().getState().removeListener(this);
        fragment.activity.supportInvalidateOptionsMenu();
        // The observer is kept in the fragment's contentObserver field; new Handler() binds to the
        // calling thread's Looper, so this must run on a thread that has one.
        fragment.activity.getContentResolver().registerContentObserver(fragment.dataSource.contentUri, false, fragment.contentObserver = new OptionsMenuObserver(this, new Handler()));
    }
}
