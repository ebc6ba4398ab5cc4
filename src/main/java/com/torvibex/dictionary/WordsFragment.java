/*
 * Base for the word lists of a WordsActivity. The view is inflated from the subclass's layout, and
 * onActivityCreated then runs setupViews, setupListeners and activate in that order, so each step
 * can rely on the one before. Row taps go to showWord unless a subclass supplies another listener.
 * selectItem opens, checks and scrolls a row by its position.
 */
package com.torvibex.dictionary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oup.elt.olt.R;
import com.evrivo.core.WordItem;
import com.evrivo.translation.TranslationLink;

/**
 * The word list of a WordsActivity: it inflates its layout, sets up the list once the activity
 * is created and shows the word of a chosen row.
 */
public abstract class WordsFragment extends Fragment implements AdapterView.OnItemClickListener
{
    WordsActivity activity;
    ListView listView;

    abstract int getLayoutId();

    abstract void showWord(WordItem wordItem, boolean fromHistory);

    public abstract void openLink(TranslationLink link);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Set before any setup step reads it; the cast fails under any other activity.
        activity = (WordsActivity) getActivity();
        return layoutInflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Order matters: listeners need listView, and a subclass's activate may fill fields whose
        // listeners use the adapter set in setupViews.
        setupViews();
        setupListeners();
        activate();
    }

    void setupViews()
    {
        listView = (ListView) getView().findViewById(R.id.list);
    }

    void setupListeners()
    {
        listView.setOnItemClickListener(createItemClickListener());
    }

    void activate()
    {
    }

    /** True when the key was used here, e.g. back went up a level. */
    boolean handleKey(int keyCode)
    {
        return false;
    }

    /**
     * Subclasses override this to route taps elsewhere; the default sends them to onItemClick
     * below.
     */
    protected AdapterView.OnItemClickListener createItemClickListener()
    {
        return this;
    }

    public boolean canSelect(WordItem wordItem)
    {
        return true;
    }

    public void revealWord(WordItem wordItem)
    {
        // The item's index is used as the row position, so it must match the adapter's order; the
        // row is scrolled to and checked but not opened.
        selectItem(wordItem.getIndex(), true, true, false);
    }

    protected void openSelected(WordItem wordItem)
    {
        showWord(wordItem, false);
    }

    final void selectItem(int position, boolean scroll, boolean check, boolean open)
    {
        // With no callback, an open goes through openSelected.
        selectItem(position, scroll, check, open, null);
    }

    /**
     * Opens the row first (through callback when one is given), so that a row is checked only
     * once canSelect allows it.
     */
    final void selectItem(int position, boolean scroll, boolean check, boolean open, AdapterView.OnItemClickListener callback)
    {
        WordItem wordItem = (WordItem) listView.getItemAtPosition(position);
        if (open)
        {
            if (callback != null)
                callback.onItemClick(listView, null, position, position);
            else
                openSelected(wordItem);
        }
        // For example, selectItem(5, true, true, false) skips opening, checks row 5 if canSelect
        // allows it, then scrolls to it.
        if (check && canSelect(wordItem))
            listView.setItemChecked(position, true);
        if (scroll)
            listView.setSelection(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        showWord((WordItem) parent.getItemAtPosition(position), false);
    }
}
