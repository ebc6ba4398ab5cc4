/*
 * Wraps one engine as a cursor over its word lists: a current list index plus a path of positions
 * naming the open folder, with list navigation, folder navigation and word lookup all going
 * through the engine. Word numbers become positions by walking up with getParent and finding each
 * word among its parent's getChildren, where folder number -1 stands for the top level. Changing
 * the list with setCurrentWordList resets the path, and items built by item() carry both the
 * word's number and its folder path so they can be found again.
 */
package com.evrivo.core;

import android.content.Context;

import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.engine.SourceHolder;
import com.evrivo.morpho.WordSource;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.translation.node.Node;
import com.evrivo.translation.node.NodeReader;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordListInfo;
import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * One view on an opened base: its current word list (the dictionary id is that list's index) and the
 * folder open in it. Positions ("index") count the words of the open folder; a word's number ("id")
 * counts all words of its list.
 */
public class Dictionary {

    /** Where a word's article is: its list and its number in that list. */
    public static final class ArticleKey implements Serializable {
        public final int list;
        public final int word;

        ArticleKey(int list, int word) {
            this.list = list;
            this.word = word;
        }

        public boolean isValid() {
            return list >= 0 && word >= 0;
        }
    }

    private final JNIEngine engine;
    private final List<JNIEngine> auxiliary;
    private int list;
    /**
     * Positions from the top level down to the open folder; empty means the top level.
     */
    private final LinkedList<Integer> path = new LinkedList<Integer>();
    private List<SldStyleInfo> styles;

    /** Starts on list id, or on the first DICTIONARY list when id is null. */
    public Dictionary(Context context, JNIEngine engine, List<JNIEngine> auxiliary, Integer id) {
        this.engine = engine;
        this.auxiliary = auxiliary;
        // With no id, the index walks forward to the first DICTIONARY list but never past the last
        // one: types [GRAMMAR, VERB_TABLES, DICTIONARY] give 2, and a base with no DICTIONARY list
        // ends on its last list. A given id is used as it stands, so callers keep it in range.
        list = id != null ? id.intValue() : 0;
        while (id == null && list < engine.getListCount() - 1 && getWordListType() != JNIEngine.eWordListType.DICTIONARY) list++;
    }

    public static ArticleKey makeKey(Integer list, Integer word) {
        return new ArticleKey(list.intValue(), word.intValue());
    }

    public int getId() {
        return list;
    }

    public int getWordListCount() {
        return engine.getListCount();
    }

    public WordListInfo getWordListInfo(int index) {
        return engine.getListInfo(index);
    }

    public JNIEngine.eWordListType getWordListType() {
        return engine.getListInfo(list).getType();
    }

    /** The base this dictionary reads (its images' address names it). */
    public String getPath() {
        return LaunchApplication.getBase();
    }

    /** The dictionary as the config's checks take it. */
    public Dictionary getDescriptor() {
        return this;
    }

    /** Words of the current list may be looked up, unless its "cref" is false. */
    public boolean isCrefEnabled() {
        // A missing property (null) also counts as enabled; only a stored false disables lookups.
        return !Boolean.FALSE.equals(engine.getListProperty(list, "cref"));
    }

    /** Makes another list current, at its top level. */
    public void setCurrentWordList(int index) {
        // Selecting the list that is already current keeps its open folder.
        if (index != list) {
            list = index;
            goToRoot();
        }
    }

    public boolean hasReverse() {
        return getReverseId() >= 0;
    }

    public int getReverseId() {
        return engine.getListInfo(list).getReverse();
    }

    /** Makes the other direction current; a second call comes back. */
    public void swapSides() {
        if (hasReverse()) setCurrentWordList(getReverseId());
    }

    public int getDirectionCount() {
        return hasReverse() ? 2 : 1;
    }

    /** Direction 0 is the current list, 1 its reverse. */
    public String getDirectionName(int direction) {
        return engine.getListInfo(direction == 0 ? list : getReverseId()).getName();
    }

    /** The titles of the current list by language. */
    public WordSource getSource() {
        Object titles = engine.getListProperty(list, "titles");
        // Falls back to the list's plain name when the list has no titles property.
        return new WordSource(list, titles != null ? titles : engine.getListInfo(list).getName());
    }

    public WordSource getSubtitles() {
        Object subtitles = engine.getListProperty(list, "subtitles");
        return subtitles == null ? getSource() : new WordSource(list, subtitles);
    }

    /** The description of the current list's base part; null when it has none. */
    public SourceHolder getSourceHolder() {
        Object info = engine.getListProperty(list, "info");
        return info == null ? null : new SourceHolder(new WordSource(list, info));
    }

    public WordSource getBrandInfo() {
        return new WordSource(-1, engine.getProperty("brand"));
    }

    public int getBaseVersion() {
        return ((Number) engine.getProperty("version")).intValue();
    }

    public List<SldStyleInfo> getStyles() {
        if (styles == null) {
            styles = new ArrayList<SldStyleInfo>();
            JSONArray array = engine.getStyles();
            for (int i = 0; array != null && i < array.length(); i++) styles.add(new SldStyleInfo(array.optJSONObject(i)));
        }
        return styles;
    }

    /** An image of the base (-1) or of its i-th auxiliary base. */
    public byte[] getImage(int index, int base) {
        // base is a position in the auxiliary list, 0 meaning the first auxiliary base.
        return (base < 0 ? engine : auxiliary.get(base)).getImage(index);
    }

    public byte[] getSound(int index, int base) {
        return (base < 0 ? engine : auxiliary.get(base)).getSound(index);
    }

    /** The article of a word as nodes; empty when it has none. */
    public List<Node> getArticle(WordItem item) {
        String json = engine.getArticle(item.list, item.id);
        // A word with no article gives null from the engine, read as the empty array so callers
        // get an empty list.
        return NodeReader.read(json == null ? "[]" : json);
    }

    public int compareWords(String a, String b) {
        return engine.compare(a, b);
    }

    public Object[] getWordForms(String word) {
        return engine.getWordForms(word);
    }

    // Folders

    private int folder(int list, List<Integer> folderPath) {
        int folder = -1;
        // Each step picks the child at that position in the folder reached so far, starting from
        // -1: path [2, 0] takes the top level's third child, then that folder's first child.
        for (Integer i : folderPath) folder = engine.getChildren(list, folder).get(i.intValue()).intValue();
        return folder;
    }

    private List<Integer> words(int list, List<Integer> folderPath) {
        return engine.getChildren(list, folder(list, folderPath));
    }

    private List<Integer> words() {
        return words(list, path);
    }

    /** The positions leading from the top level to a word, the word's own position last. */
    private LinkedList<Integer> pathOf(int list, int word) {
        LinkedList<Integer> result = new LinkedList<Integer>();
        // Walks up from the word until getParent gives a negative number, recording the word's
        // position among its parent's children at each level; word 7 that is child 0 of folder 3,
        // itself child 1 of the top level, yields [1, 0].
        for (int w = word; w >= 0; w = engine.getParent(list, w))
            result.addFirst(Integer.valueOf(engine.getChildren(list, engine.getParent(list, w)).indexOf(Integer.valueOf(w))));
        return result;
    }

    public int getWordCount() {
        return words().size();
    }

    public boolean isFolderAt(int index) {
        // A word counts as a folder when the engine returns a child list for it, even an empty
        // one.
        return engine.getChildren(list, words().get(index).intValue()) != null;
    }

    public void goToRoot() {
        path.clear();
    }

    /** Opens the folder at index in the open folder; a negative index goes to the top level. */
    public Dictionary setFolder(int index) {
        // An index that is no folder leaves the open folder unchanged; returning this lets calls
        // chain.
        if (index < 0) goToRoot();
        else if (isFolderAt(index)) path.add(Integer.valueOf(index));
        return this;
    }

    /** Opens the folder path from the top level; refuses (and stays) unless each step is a folder. */
    public boolean goToPath(List folderPath) {
        // The current path is copied first so that a bad step can put it back.
        LinkedList<Integer> old = getState();
        goToRoot();
        for (Object step : folderPath) {
            int i = ((Integer) step).intValue();
            if (i < 0 || i >= getWordCount() || !isFolderAt(i)) {
                // The old path was reached step by step through folders, so replaying it restores
                // the previous folder before false is returned.
                goToPath(old);
                return false;
            }
            setFolder(i);
        }
        return true;
    }

    public Dictionary restorePath(List folderPath) {
        goToPath(folderPath);
        return this;
    }

    /** The open folder's path. */
    public LinkedList<Integer> getState() {
        // A copy: changing the returned list does not move this dictionary.
        return new LinkedList<Integer>(path);
    }

    /** The path of a link target, the number of a word in the current list; a number the list lacks stands alone, as a top-level position. */
    public LinkedList<Integer> getPath(String target) {
        int word = Integer.parseInt(target);
        try {
            return pathOf(list, word);
        } catch (IndexOutOfBoundsException e) {
            return new LinkedList<Integer>(Collections.singletonList(Integer.valueOf(word)));
        }
    }

    /** The first word (not folder) inside a folder. */
    public WordItem resolveWord(WordItem folder) {
        int w = folder.id;
        // Descends through first children while a folder has any; it stops on a word with null
        // children or on an empty folder, which is then returned itself.
        for (List<Integer> inner; (inner = engine.getChildren(folder.list, w)) != null && !inner.isEmpty(); ) w = inner.get(0).intValue();
        return item(folder.list, w, false, false);
    }

    // Words

    /**
     * The word at index in folderPath (null: the open folder), with its translation and example text
     * when asked for.
     */
    public WordItem getWord(List<Integer> folderPath, int index, boolean translation, boolean example) {
        List<Integer> inner = folderPath == null ? words() : words(list, folderPath);
        // An index outside the folder gives null instead of throwing.
        return index < 0 || index >= inner.size() ? null : item(list, inner.get(index).intValue(), translation, example);
    }

    WordItem item(int list, int word, boolean translation, boolean example) {
        JSONObject entry = engine.getWord(list, word);
        WordItem item = new WordItem();
        item.list = list;
        item.id = word;
        // pathOf ends with the word's own position, and removing it leaves the folder path: [1, 0]
        // gives index 0 and path [1].
        item.path = pathOf(list, word);
        item.index = item.path.removeLast().intValue();
        item.direction = engine.getListInfo(list);
        for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = entry.opt(key);
            // Only top-level string and number values become fields, stored as text; keys starting
            // with '#' and nested objects or arrays are left out.
            if (!key.startsWith("#") && (value instanceof String || value instanceof Number)) item.fields.put(key, value.toString());
        }
        // Translation and example are read with the other fields and dropped here when the caller
        // did not ask for them.
        if (!translation) item.fields.remove("translation");
        if (!example) item.fields.remove("example");
        JSONObject link = entry.optJSONObject("link");
        item.linked = link != null;
        // For a link word, the list, folder status and position describe the target, not the link
        // entry; a link without "list" or "word" reads 0 through optInt.
        item.linkedList = link == null ? list : link.optInt("list");
        int target = link == null ? word : link.optInt("word");
        item.folder = engine.getChildren(item.linkedList, target) != null;
        if (link != null) {
            item.path = pathOf(item.linkedList, target);
            // path now holds the target's folder path in the linked list, which getLinkedItem
            // reads back together with linkedIndex.
            item.linkedIndex = item.path.removeLast().intValue();
        } else item.linkedIndex = item.index;
        DictionaryConfig.getInstance().prepareItem(item);
        return item;
    }

    /** The target of a link word; null for other words. */
    public WordItem getLinkedItem(WordItem item) {
        // The target is found again by its stored folder path and position, so it must still sit
        // at that place in the linked list.
        return item.isLinked() ? item(item.linkedList, words(item.linkedList, item.path).get(item.linkedIndex).intValue(), false, false) : null;
    }

    /**
     * Position in the open folder of text as a headword (of that speech part, when one is given);
     * unless exact, the first word after it when there is none; else -1.
     */
    public int findWord(String text, String speechPart, boolean exact) {
        return engine.find(list, folder(list, path), text, speechPart, exact);
    }

    /** The headwords of the open folder equal to word or to one of its base forms. */
    public List<String> findWords(String word) {
        List<String> wanted = new ArrayList<String>();
        wanted.add(word);
        Object[] forms = engine.getWordForms(word);
        // The forms come as pairs of a form and a Short, and only forms whose Short is 0 join the
        // wanted words: ["a", 0, "b", 1] adds "a" only. An odd trailing element is ignored.
        for (int i = 0; forms != null && i + 1 < forms.length; i += 2)
            if (((Short) forms[i + 1]).shortValue() == 0) wanted.add((String) forms[i]);
        List<String> result = new ArrayList<String>();
        for (String w : wanted)
            for (Integer id : words()) {
                String headword = engine.getWord(list, id.intValue()).optString("word");
                // Every wanted word scans the whole open folder; a headword is listed once, as
                // stored, even when several wanted words compare equal to it.
                if (engine.compare(headword, w) == 0 && !result.contains(headword)) result.add(headword);
            }
        return result;
    }

    /** Position in the open folder of a phrase entry under the headword text, -1 when there is none. */
    public int findPhrase(String text, String phrase) {
        List<Integer> inner = words();
        for (int i = 0; i < inner.size(); i++) {
            JSONObject entry = engine.getWord(list, inner.get(i).intValue());
            // The entry's "word" must equal the phrase and its "head" the headword text, both by
            // the engine's comparison; the first match in folder order wins.
            if (engine.compare(entry.optString("word"), phrase) == 0 && engine.compare(entry.optString("head"), text) == 0) return i;
        }
        return -1;
    }
}
