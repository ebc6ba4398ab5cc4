/*
 * SAX handler that reads a plist-shaped favourites file and reports folders and words to a
 * WordsHost. Open elements are tracked on elementStack, and each new tag must be allowed under its
 * parent by tagHierarchy. The first dict level is a folder carrying Name; a dict nested inside it
 * is an entry carrying Language, Text, SpeechPart and phrase. startElement resets folder or entry
 * values, characters collects text for the current key, and endElement registers the folder and
 * resolves each entry through resolveWordList and buildWordItems. Every violation throws the one
 * shared parseError.
 */
package com.evrivo.favourites;

import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.dictui.WordsHost;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordListInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FavouritesXmlHandler extends DefaultHandler {
    /*
     * Self-descriptive XML tags, keys and values
     */
    final String plistTag = "plist";
    final String arrayTag = "array";
    final String dictTag = "dict";
    final String keyTag = "key";
    final String stringTag = "string";
    final String nameKey = "Name";
    final String languageKey = "Language";
    final String elementsKey = "Elements";
    final String textKey = "Text";
    final String speechPartKey = "SpeechPart";
    final String phraseKey = "phrase";
    protected final Dictionary dictionary;
    protected final WordsHost favouritesSink;
    /**
     * Created once and thrown for every structural or lookup failure, so all failures carry the
     * same message.
     */
    final SAXException parseError;
    /**
     * Maps a parent tag to the set of tags allowed directly inside it. key and string map to empty
     * sets, so neither may contain elements.
     */
    final Map tagHierarchy;
    /**
     * Marks being inside a folder dict; inEntryDict marks an entry dict nested in it. A third
     * nested dict is rejected.
     */
    boolean inFavouritesDict;
    boolean inEntryDict;
    /**
     * Set once the current folder has been passed to the sink, so the folder is registered once
     * however many entries it has.
     */
    boolean folderAdded;
    String nameValue;
    String textValue;
    String speechPartValue;
    String languageValue;
    String phraseValue;
    /**
     * Text of the last key element. It is reset whenever a key or dict starts, so fragments of
     * different keys never join.
     */
    String currentKey;
    /**
     * Cache from language code to word list index, filled by resolveWordList and kept for the
     * whole parse.
     */
    Map wordListIndexes;
    /**
     * Names of the open elements, innermost last.
     */
    List elementStack = new ArrayList(6);

    public FavouritesXmlHandler(final WordsHost favouritesSink, final Dictionary dictionary) {
        super();
        parseError = new SAXException("favourites xml parse error");
        tagHierarchy = new TreeMap();
        // The empty key stands for the document root. startElement uses it as the parent when
        // elementStack is empty, so only plist may open the document.
        tagHierarchy.put("", new TreeSet());
        tagHierarchy.put(plistTag, new TreeSet());
        tagHierarchy.put(arrayTag, new TreeSet());
        tagHierarchy.put(dictTag, new TreeSet());
        tagHierarchy.put(keyTag, new TreeSet());
        tagHierarchy.put(stringTag, new TreeSet());
        ((Set)tagHierarchy.get("")).add(plistTag);
        ((Set)tagHierarchy.get(plistTag)).add(arrayTag);
        ((Set)tagHierarchy.get(arrayTag)).add(dictTag);
        ((Set)tagHierarchy.get(dictTag)).add(keyTag);
        ((Set)tagHierarchy.get(dictTag)).add(stringTag);
        ((Set)tagHierarchy.get(dictTag)).add(arrayTag);
        inFavouritesDict = false;
        inEntryDict = false;
        folderAdded = false;
        nameValue = null;
        textValue = null;
        speechPartValue = null;
        languageValue = null;
        phraseValue = null;
        currentKey = null;
        wordListIndexes = new TreeMap();
        this.favouritesSink = favouritesSink;
        this.dictionary = dictionary;
    }

    /**
     * On the first entry for a language code, scans the word lists for the first one of DICTIONARY
     * type whose language id matches that code, and caches its index; if none matches, the parse
     * fails. Later entries in the same language skip the scan and go straight to buildWordItems.
     */
    private List resolveWordList() throws SAXException {
        if (!wordListIndexes.containsKey(languageValue)) {
            Language targetLanguage = Language.fromCode(languageValue);
            final int wordListsCount = dictionary.getWordListCount();

            int i;
            for (i = 0; i < wordListsCount; ++i) {
                final WordListInfo wordListInfo = dictionary.getWordListInfo(i);
                final int languageId = DisplayUtils.getLanguageId(wordListInfo.getLanguage());
                if (wordListInfo.getType() == JNIEngine.eWordListType.DICTIONARY
                        && languageId == targetLanguage.id) {
                    break;
                }
            }
            // i reaches wordListsCount only when the loop ends without a break, that is, when no
            // list matched.
            if (i >= wordListsCount) {
                throw parseError;
            }
            wordListIndexes.put(languageValue, Integer.valueOf(i));
        }
        return buildWordItems();
    }

    /**
     * Selects the cached word list, then searches the text once per comma-separated speech part;
     * SpeechPart "noun, verb" gives two searches, for "noun" and for "verb". A part that is not
     * found adds nothing, but a found index that yields no WordItem fails the parse.
     */
    protected List buildWordItems() throws SAXException {
        dictionary.setCurrentWordList(((Integer)wordListIndexes.get(languageValue)).intValue());
        final String[] speechParts = speechPartValue.split(",");
        List wordItems = new ArrayList(speechParts.length);
        for (int j = 0; j < speechParts.length; ++j) {
            final String speechPart = speechParts[j].trim();
            final int headwordIndex = dictionary.findWord(textValue, speechPart, true);
            if (headwordIndex >= 0) {
                final WordItem favoriteWordItem = dictionary.getWord(null, headwordIndex, false, false);
                if (favoriteWordItem != null) {
                    wordItems.add(favoriteWordItem);
                } else {
                    throw parseError;
                }
            }
        }
        return wordItems;
    }

    /**
     * SAX may deliver one text node over several calls, so each value is appended to what has
     * already been collected instead of replacing it. Outside any dict, only whitespace is
     * accepted.
     */
    public void characters(final char[] chars, final int start, final int length) throws SAXException {
        super.characters(chars, start, length);
        final String elementValue = new String(chars, start, length);
        final String strippedValue = elementValue.trim();
        if (!inEntryDict && !inFavouritesDict) {
            if (strippedValue.length() != 0) {
                throw parseError;
            }
        } else {
            String elementName;
            // Text inside a dict with no open element has nowhere to go, so it is an error.
            final int elementIndex = elementStack.size();
            if (elementIndex != 0) {
                elementName = (String)elementStack.get(elementIndex - 1);
            } else {
                throw parseError;
            }
            // Key text accumulates untrimmed and is compared with equals, so a key must match the
            // constant exactly, with no surrounding whitespace.
            if (elementName.equals(keyTag)) {
                if (currentKey == null) {
                    currentKey = elementValue;
                } else {
                    currentKey = (new StringBuilder()).append(currentKey).append(elementValue).toString();
                }
            } else if (elementName.equals(stringTag)) {
                // A string must follow a key in the same dict. A string with no key before it
                // fails.
                if (currentKey == null) {
                    throw parseError;
                }
                if (currentKey.equals(nameKey)) {
                    // Name belongs only to the folder dict and is an error inside an entry.
                    if (!inFavouritesDict || inFavouritesDict && inEntryDict) {
                        throw parseError;
                    }
                    if (nameValue == null) {
                        nameValue = elementValue;
                    } else {
                        nameValue = (new StringBuilder()).append(nameValue).append(elementValue).toString();
                    }
                } else if (currentKey.equals(languageKey)) {
                    // Language is recorded only inside an entry; in a folder dict it is ignored
                    // without error.
                    if (inEntryDict) {
                        if (languageValue == null) {
                            languageValue = elementValue;
                        } else {
                            languageValue = (new StringBuilder()).append(languageValue).append(elementValue).toString();
                        }
                    }
                } else if (currentKey.equals(textKey)) {
                    // Text, SpeechPart and phrase are valid only inside an entry.
                    if (!inEntryDict) {
                        throw parseError;
                    }
                    if (textValue == null) {
                        textValue = elementValue;
                    } else {
                        textValue = (new StringBuilder()).append(textValue).append(elementValue).toString();
                    }
                } else if (currentKey.equals(speechPartKey)) {
                    if (!inEntryDict) {
                        throw parseError;
                    }
                    if (speechPartValue == null) {
                        speechPartValue = elementValue;
                    } else {
                        speechPartValue = (new StringBuilder()).append(speechPartValue).append(elementValue).toString();
                    }
                } else if (currentKey.equals(phraseKey)) {
                    if (!inEntryDict) {
                        throw parseError;
                    }
                    if (phraseValue == null) {
                        phraseValue = elementValue;
                    } else {
                        phraseValue = (new StringBuilder()).append(phraseValue).append(elementValue).toString();
                    }
                } else if (strippedValue.length() > 0) {
                    // An unrecognised key is accepted only when its string is blank.
                    throw parseError;
                }
            }
        }
    }

    public void endElement(final String uri, final String localName, final String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (name.equals(dictTag)) {
            if (!inEntryDict) {
                if (!inFavouritesDict) {
                    throw parseError;
                }
                // A folder whose dict closes without any entry is registered here, with an empty
                // path. A folder that had entries was already registered by its first entry.
                if (!folderAdded) {
                    final List ancestorList = new ArrayList(0);
                    // Name must already be collected when the folder is registered. For a folder
                    // with entries, that means Name must come before its first entry.
                    if (TextUtils.isEmpty(nameValue)) {
                        throw parseError;
                    }
                    if (!favouritesSink.addFolder(nameValue, ancestorList)) {
                        throw parseError;
                    }
                    folderAdded = true;
                }
                // Clearing the flag lets the next dict in the outer array start a new folder.
                inFavouritesDict = false;
            } else {
                // The folder is registered with an empty path before its first entry. nameValue is
                // appended afterwards, so its words go under [Name]. folderAdded keeps later
                // entries from registering it again.
                final ArrayList ancestorList = new ArrayList(1);
                if (!folderAdded) {
                    if (TextUtils.isEmpty(nameValue)) {
                        throw parseError;
                    }
                    if (!favouritesSink.addFolder(nameValue, ancestorList)) {
                        throw parseError;
                    }
                    folderAdded = true;
                }
                ancestorList.add(nameValue);
                // An entry missing Text, SpeechPart or Language is skipped without error; phrase
                // is optional.
                if (!TextUtils.isEmpty(textValue) && !TextUtils.isEmpty(speechPartValue)
                        && !TextUtils.isEmpty(languageValue)) {
                    // The lookup can return several items, one per matching speech part. Each goes
                    // to the sink under [Name], and a false answer from the sink fails the parse.
                    final List favoriteWordItems = resolveWordList();
                    if (favoriteWordItems == null) {
                        throw parseError;
                    }
                    final Iterator iterator = favoriteWordItems.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        final WordItem favoriteWordItem = (WordItem)iterator.next();
                        if (favoriteWordItem == null) {
                            throw parseError;
                        }
                        if (!favouritesSink.addWord(favoriteWordItem, ancestorList)) {
                            throw parseError;
                        }
                    } while (true);
                } else {
                    new StringBuilder().append(hashCode()).append("|\tOldaeXmlFavouritesLoader.endElement. Incorrect element data");
                }
                inEntryDict = false;
            }
        }
        // Pops the element opened by the matching startElement; an empty stack means an end tag
        // with no start.
        final int elementIndex = elementStack.size();
        if (elementIndex != 0) {
            elementStack.remove(elementIndex - 1);
        } else {
            throw parseError;
        }
    }

    public void startElement(final String uri, final String localName, final String name, final Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Switch on element name
        if (name.equals(dictTag)) {
            // The first dict level opens a folder and clears its Name. The next level opens an
            // entry and clears every entry value, so nothing carries over from the previous entry.
            if (!inFavouritesDict) {
                inFavouritesDict = true;
                folderAdded = false;
                nameValue = null;
            } else if (!inEntryDict) {
                inEntryDict = true;
                textValue = null;
                speechPartValue = null;
                languageValue = null;
                phraseValue = null;
            } else {
                throw parseError;
            }
            // A string therefore pairs with the last key read inside the current dict.
            currentKey = null;
        } else if (name.equals(keyTag)) {
            currentKey = null;
        }
        // Check tag hierarchy
        String parentTag = "";
        final int count = elementStack.size();
        if (count > 0) {
            parentTag = (String)elementStack.get(count - 1);
        }
        // The new tag must be allowed under the innermost open tag. For example, key directly
        // under array fails, because array allows only dict.
        if (!((Set)tagHierarchy.get(parentTag)).contains(name)) {
            throw parseError;
        }
        // Append tag to stack
        elementStack.add(name);
    }
}
