/*
 * One static test used before a translation is requested: it needs both a non-null dictionary and
 * a non-folder item.
 */
package com.evrivo.translation;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

/**
 * Static helpers only, with no state.
 */
public final class TranslationChecks {

    /** A word has a translation when there is a dictionary to take it from and it is no folder. */
    public static boolean hasTranslation(Dictionary source, WordItem item) {
        return source != null && !WordItem.isFolder(item);
    }
}
