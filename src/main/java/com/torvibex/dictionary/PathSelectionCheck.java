/*
 * Finds the tab of the verb-tables fragment whose dictionary is the one a link points into.
 */
package com.torvibex.dictionary;

import com.evrivo.translation.TranslationLink;

/**
 * Finds the tab that lists the dictionary a link points into.
 */
final class PathSelectionCheck
{
    final WordsFragmentVerbtabellen fragment;
    final TranslationLink link;

    PathSelectionCheck(WordsFragmentVerbtabellen fragment, TranslationLink link)
    {
        this.fragment = fragment;
        this.link = link;
    }

    /** The tab showing the link's dictionary, or null when no tab does. */
    final TabsController.Tab findTab()
    {
        // Scans tabs in their display order, and the first tab whose dictionary id equals the
        // link's is returned. If two tabs share a dictionary, the later one is never returned.
        for (TabsController.Tab tab : fragment.tabs.tabList)
            if (tab.info.dictionaryId == link.dictionaryId)
                return tab;
        return null;
    }
}
