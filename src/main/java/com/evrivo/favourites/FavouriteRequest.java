/*
 * Carries one import item: either a word or a folder name, plus the folder path it belongs under.
 * Whichever of word and folderName is unused stays null. toString renders the item as text; for
 * example, a word under [A, B] gives "PFI [hash] word:x folder:A >> B >> ".
 */
package com.evrivo.favourites;

import com.evrivo.core.WordItem;

import java.util.Iterator;
import java.util.List;

public final class FavouriteRequest {

    public List folder;
    public WordItem word;
    public String folderName;

    public FavouriteRequest(WordItem word, List folder) {
        this.folder = folder;
        this.word = word;
        folderName = null;
    }

    public FavouriteRequest(String folderName, List folder) {
        this.folderName = folderName;
        this.folder = folder;
        word = null;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        if (word != null) {
            builder.append(" word:").append(word.getWord());
        }
        if (folderName != null) {
            builder.append(" folderName:").append(folderName);
        }
        if (folder != null) {
            builder.append(" folder:");
            final Iterator iterator = folder.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                // Path elements are cast to String, so a list holding any other type fails here
                // with ClassCastException.
                final String nextItem = (String)iterator.next();
                builder.append(nextItem).append(" >> ");
            } while (true);
        }
        return (new StringBuilder("PFI [")).append(hashCode()).append("]").append(builder.toString()).toString();
    }
}
