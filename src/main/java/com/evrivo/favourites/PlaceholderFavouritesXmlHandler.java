/*
 * Parser variant that does no dictionary search. Each comma-separated speech part yields one empty
 * WordItem, so "noun,verb" gives two items. The language must still map to a word list for
 * resolveWordList to succeed.
 */
package com.evrivo.favourites;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.dictui.WordsHost;

import java.util.ArrayList;
import java.util.List;

public final class PlaceholderFavouritesXmlHandler extends FavouritesXmlHandler {

    public PlaceholderFavouritesXmlHandler(final WordsHost favouritesSink, final Dictionary dictionary) {
        super(favouritesSink, dictionary);
    }

    @Override
    protected final List buildWordItems() {
        dictionary.setCurrentWordList(((Integer)wordListIndexes.get(languageValue)).intValue());
        final String[] speechParts = speechPartValue.split(",");
        final List wordItems = new ArrayList();
        for (int i = 0, length = speechParts.length; i < length; i++) {
            wordItems.add(new WordItem());
        }
        return wordItems;
    }
}
