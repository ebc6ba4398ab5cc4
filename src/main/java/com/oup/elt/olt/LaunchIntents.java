/*
 * A null intent, or one without the from_flashcards boolean extra, counts as not launched from
 * flashcards.
 */
package com.oup.elt.olt;

import android.content.Intent;

/** Where a screen was launched from, as its intent tells. */
public final class LaunchIntents {

    public static boolean isFromFlashcards(Intent intent) {
        return intent != null && intent.getBooleanExtra("from_flashcards", false);
    }
}
