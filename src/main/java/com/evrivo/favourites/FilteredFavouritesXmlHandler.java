/*
 * Parser variant whose word lookup follows links and handles phrases. Without a phrase, it
 * resolves the text once per speech part and replaces a linked headword with its target. With a
 * phrase, it looks the phrase up once. Found items that do not resolve are dropped, except a
 * headword that cannot be fetched, which fails the parse.
 */
package com.evrivo.favourites;

import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.dictui.WordsHost;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public final class FilteredFavouritesXmlHandler extends FavouritesXmlHandler {

    public FilteredFavouritesXmlHandler(final WordsHost favouritesSink, final Dictionary dictionary) {
        super(favouritesSink, dictionary);
    }

    @Override
    protected final List buildWordItems() throws SAXException {
        dictionary.setCurrentWordList(((Integer)wordListIndexes.get(languageValue)).intValue());
        final String speechParts[] = speechPartValue.split(",");
        final List wordItems = new ArrayList(speechParts.length);
        for (int j = 0; j < speechParts.length; j++) {
            final String speechPart = speechParts[j].trim();
            // phraseValue fixes the mode for the whole entry, so it is the same on every pass
            // through the loop.
            if (TextUtils.isEmpty(phraseValue)) {
                final int headwordIndex = dictionary.findWord(textValue, speechPart, true);
                if (headwordIndex >= 0) {
                    final WordItem headword = dictionary.getWord(null, headwordIndex, false, false);
                    // A fetched item with index -1 counts the same as no item.
                    if (headword == null || headword.getIndex() == -1) {
                        throw parseError;
                    }
                    // A linked headword is replaced by the item it links to. If that target is
                    // missing or has index -1, this speech part adds nothing.
                    if (!headword.isLinked()) {
                        wordItems.add(headword);
                    } else {
                        final WordItem linkTarget = dictionary.getLinkedItem(headword);
                        if (linkTarget != null && linkTarget.getIndex() != -1) {
                            wordItems.add(linkTarget);
                        }
                    }
                }
            } else {
                // The phrase lookup does not use speechPart, so the phrase is added once, whatever
                // the speech parts. A phrase that is not found is skipped.
                final int phraseIndex = dictionary.findPhrase(textValue, phraseValue);
                if (phraseIndex >= 0) {
                    final WordItem word = dictionary.getWord(null, phraseIndex, false, false);
                    if (word != null && word.getIndex() != -1) {
                        wordItems.add(word);
                    }
                }
                break;
            }
        }
        return wordItems;
    }
}
