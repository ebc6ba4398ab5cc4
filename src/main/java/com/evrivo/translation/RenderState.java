/*
 * Per-article mutable state shared by the renderers. Inputs (expandAll, mergeText, the nested
 * Search) are set before rendering. Flags such as soundPresent, hasHideBlocks and demoBannerShown
 * are raised while rendering runs. setDemoBannerShown and markSoundPresent only ever set true, so
 * a state carries its findings until it is discarded.
 */
package com.evrivo.translation;

import com.evrivo.search.SearchMode;

/** What one article is rendered with (search, expand all, merged text) and what its rendering found. */
public final class RenderState
{
    /** Shows every hide block open. */
    public boolean expandAll;
    /** Joins neighbouring text of one style instead of splitting it into words. */
    public boolean mergeText;
    public boolean hasHideBlocks;
    public boolean soundPresent;
    /**
     * Once set it stays true for this state.
     */
    private boolean demoBannerShown;
    /**
     * The Search object is created once and changed in place; getSearch always returns that same
     * object.
     */
    private final Search search = new Search();

    /** The search the article was opened from; its mode is null outside a search, its text null without one. */
    public static final class Search
    {
        public SearchMode mode;
        public String text;

        public SearchMode getMode()
        {
            return mode;
        }
    }

    public Search getSearch()
    {
        return search;
    }

    public boolean isSearchMode()
    {
        // A non-null mode means search mode, whatever the text.
        return search.mode != null;
    }

    public boolean isMergeText()
    {
        return mergeText;
    }

    public boolean isDemoBannerShown()
    {
        return demoBannerShown;
    }

    public void setDemoBannerShown()
    {
        demoBannerShown = true;
    }

    public void markSoundPresent()
    {
        soundPresent = true;
    }

    public void setHasHideBlocks(boolean hasHideBlocks)
    {
        this.hasHideBlocks = hasHideBlocks;
    }
}
