/*
 * Hooks a host screen gives the translation fragment: flags it reads before search and history,
 * its choice of word forms screen and back intent, and notices of words shown, saved or not found.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.view.View;

import com.evrivo.core.WordItem;

/**
 * What a host screen decides for the translation fragment and what it is told by it.
 */
public interface TranslationCallbacks {
    boolean isExternalMode();

    boolean isSearchEnabled();

    boolean isHistoryEnabled();

    void onWordSaved(WordItem wordItem);

    Class getMorphoActivityClass();

    void onWordShown(WordItem wordItem);

    void onWordNotFound(int dictionaryId, String word);

    void fillBackIntent(Intent intent);

    void setupActionContainer(View container);
}
