/*
 * Shows the list of the tab just chosen in the verb-tables screen, reopening the folder its crumbs
 * left it in.
 */
package com.torvibex.dictionary;

import com.evrivo.core.Dictionary;

/**
 * Shows the list of the tab just chosen, in the folder its crumbs left it.
 */
final class TabListener
{
    final WordsFragmentVerbtabellen fragment;

    TabListener(WordsFragmentVerbtabellen fragment)
    {
        this.fragment = fragment;
    }

    final void onTabChanged()
    {
        BreadCrumbState state = fragment.tabs.currentTab.state;
        Dictionary dictionary = fragment.activity.dictionaries.getDictionary(fragment.tabs.currentTab.info.dictionaryId);
        // The tab's dictionary is reset with setFolder(-1) and then walked down the tab's saved
        // path. With no saved path, getPath gives an empty list.
        dictionary.setFolder(-1).restorePath(state.getPath());
        // Setting the tab's adapter again makes the shared list view draw this tab's rows.
        state.listView.setAdapter(state.adapter);
        fragment.updateBreadCrumbs();
    }
}
