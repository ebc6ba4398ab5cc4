/*
 * Swipe handler that moves the fragment's translation one word forward or back and slides that
 * word in from the matching side.
 */
package com.torvibex.dictionary;

import com.evrivo.core.WordItem;
import com.evrivo.widget.SwitcherLayout;

/**
 * Turns a swipe into the next or the previous word of the list, shown on the next page.
 */
final class SwitchListener implements SwitcherLayout.OnSwitchListener
{
    final TranslationSwipeFragment fragment;

    SwitchListener(TranslationSwipeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSwitch(boolean next)
    {
        // With no translation there is nothing to move through. When move returns null, no page is
        // shown and the current page stays.
        WordItem item = fragment.translation == null ? null : fragment.translation.move(next ? 1 : -1);
        if (item != null)
            ((SwipeTranslationRenderer) fragment.translationView).showPage(item, next ? 1 : -1);
    }
}
