/*
 * Decides whether a flashcard's entry is locked in demo mode. It looks the entry up in the card's
 * dictionary and checks whether that entry has an article.
 */
package com.torvibex.dictionary;

import com.oup.elt.olt.flashcard.model.Flashcard;
import com.evrivo.core.BaseConfig;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

/**
 * In demo mode, an entry whose article the demo base leaves out is in the full version only.
 */
final class DemoLimits
{
    static boolean isDemoOnly(Flashcard card, BaseConfig config)
    {
        if (!LaunchApplication.isDemo())
            return false;
        Dictionary dictionary = config.getDictionarySet().getDictionary(card.dictionaryId);
        // The entry is looked up by the card's stored index. A missing item and an empty article
        // both count as demo-only.
        WordItem item = dictionary.getWord(null, card.index, false, false);
        return item == null || dictionary.getArticle(item).isEmpty();
    }
}
