/*
 * The callback contract between the translation pane and a two-pane screen. Selecting a word can
 * be vetoed, and later content changes and deselection are reported.
 */
package com.evrivo.core;

import com.evrivo.translation.TranslationData;

/**
 * Told by the translation pane what it shows (two-pane screens set one on the manager).
 */
public interface SelectionListener {
    /** False keeps the pane from showing the word. */
    boolean onWordSelected(WordItem wordItem);

    /**
     * Called when the shown translation content changes.
     */
    void onTranslationChanged(TranslationData data);

    void onWordDeselected(WordItem wordItem);
}
