/*
 * Holds a word or folder entry as position data (list, number, index, folder path, link target)
 * plus a map of stored texts. The getters read named keys from that map. Identity uses list,
 * number and word text. The item is Serializable, but its options are transient and are lost when
 * it is deserialized.
 */
package com.evrivo.core;

import android.text.TextUtils;

import com.evrivo.wrappers.engine.WordListInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A word (or folder) of a word list with the texts the base stores for it. Its dictionary id is its
 * list; a link word also names the list, folder path and position of its target.
 */
public class WordItem implements Serializable {
    /**
     * The list, number and index stay -1 until set, as for folders made by folder().
     */
    int list = -1;
    int id = -1;
    int index = -1;
    LinkedList<Integer> path = new LinkedList<Integer>();
    boolean folder;
    boolean linked;
    int linkedList = -1;
    int linkedIndex = -1;
    WordListInfo direction;
    /**
     * Keys used here: word, full, label, prefix, translation, example, subheader, reference,
     * voice, sound, icon.
     */
    final HashMap<String, String> fields = new HashMap<String, String>();
    private String anchor;
    private String query;
    /**
     * Transient, so it is null again after the item is deserialized.
     */
    private transient ItemOptions options;
    private Language searchLanguage;

    public static boolean isFolder(WordItem item) {
        return item != null && item.folder;
    }

    /** A favourites folder, known by its name only. */
    public static WordItem folder(String name) {
        // Only the folder flag and the name are set, so list and id stay -1.
        WordItem item = new WordItem();
        item.folder = true;
        item.setWord(name);
        return item;
    }

    public boolean isFolder() {
        return folder;
    }

    public String getWord() {
        return fields.get("word");
    }

    public void setWord(String word) {
        fields.put("word", word);
    }

    public String getFullForm() {
        return fields.get("full");
    }

    public void setFullForm(String fullForm) {
        fields.put("full", fullForm);
    }

    public String getLabel() {
        return fields.get("label");
    }

    public String getPrefix() {
        return fields.get("prefix");
    }

    public String getTranslation() {
        return fields.get("translation");
    }

    public String getExample() {
        return fields.get("example");
    }

    public String getSubheader() {
        return fields.get("subheader");
    }

    public String getReference() {
        return fields.get("reference");
    }

    /** The voice of the word's sound, e.g. "enUK". */
    public String getSoundKey() {
        return fields.get("voice");
    }

    public int getSoundId() {
        return number("sound");
    }

    /** -1 when the word has no icon. */
    public int getIconId() {
        return number("icon");
    }

    private int number(String key) {
        // Gives -1 when the key is absent; a non-numeric value throws NumberFormatException.
        String value = fields.get(key);
        return value == null ? -1 : Integer.parseInt(value);
    }

    public int getDictionaryId() {
        return list;
    }

    /** The word's number in its list. */
    public int getId() {
        return id;
    }

    /** The word's position in its folder. */
    public int getIndex() {
        return index;
    }

    /** The folder path of the word, or of its target for a link word. */
    public List<Integer> getPath() {
        return path;
    }

    public boolean isLinked() {
        return linked;
    }

    public int getLinkedDictionaryId() {
        return linkedList;
    }

    public int getLinkedIndex() {
        return linkedIndex;
    }

    public WordListInfo getDirection() {
        return direction;
    }

    public Dictionary.ArticleKey getArticleKey() {
        // The key comes from the list and the number, so two items with the same pair share a key.
        return Dictionary.makeKey(list, id);
    }

    /** The anchor in the article to show first. */
    public WordItem withAnchor(String anchor) {
        // Changes this item and returns it, so calls can be chained after a lookup.
        this.anchor = anchor;
        return this;
    }

    public String getAnchor() {
        return anchor;
    }

    /** The search text the word was opened from. */
    public WordItem withQuery(String query) {
        this.query = query;
        return this;
    }

    public String getQuery() {
        return query;
    }

    public void setOptions(ItemOptions options) {
        this.options = options;
    }

    public void setSearchLanguage(Language language) {
        searchLanguage = language;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null words as equal. Two folders from folder() (both -1/-1)
        // are equal only when their names match.
        return o instanceof WordItem && ((WordItem) o).list == list && ((WordItem) o).id == id
                && TextUtils.equals(((WordItem) o).getWord(), getWord());
    }

    @Override
    public int hashCode() {
        // Uses only list and id, which equal items always share, so it agrees with equals; list 2
        // and id 5 give 67.
        return list * 31 + id;
    }
}
