/*
 * Immutable description of one tab: the dictionary it lists, the icon shown above its title, and
 * the title text.
 */
package com.torvibex.dictionary;

/**
 * What a tab shows: its dictionary, icon and title.
 */
final class TabInfo
{
    final int dictionaryId;
    final int iconId;
    final CharSequence title;

    TabInfo(int dictionaryId, int iconId, CharSequence title)
    {
        this.dictionaryId = dictionaryId;
        this.iconId = iconId;
        this.title = title;
    }
}
