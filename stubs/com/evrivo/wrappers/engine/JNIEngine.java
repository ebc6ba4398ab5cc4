/*
 * Loads a whole dictionary base from one JSON text into memory and answers the app's engine calls
 * from it. open() numbers each list's entries depth first into words, recording each entry's
 * folder under "#up" and each folder's children in folders, with -1 as the top level. Most calls
 * index those tables, so they need open() first and fail once close() has cleared them. All
 * matching goes through one Collator at SECONDARY strength.
 */
package com.evrivo.wrappers.engine;

import com.evrivo.core.Language;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native dictionary engine: it reads a JSON base (its layout is in README.md, under Data) and
 * answers word lists, words, folders, look-ups, articles, word forms, images and sounds from it.
 * A word is addressed by its list and its number in that list (entries counted depth first).
 */
public final class JNIEngine {

    public enum eWordListType {
        DICTIONARY, MORPHOLOGY_ARTICLES, ADDITIONAL_INFO, THESAURUS, VERB_TABLES, GRAMMAR
    }

    private final Collator collator = Collator.getInstance(Locale.ROOT);
    private JSONObject base;
    private final ArrayList<WordListInfo> infos = new ArrayList<>();
    private final ArrayList<ArrayList<JSONObject>> words = new ArrayList<>();
    private final ArrayList<HashMap<Integer, ArrayList<Integer>>> folders = new ArrayList<>();

    public JNIEngine() {
        // Case is ignored, accents are not: "haus" finds "Haus" but "Bar" is not "Bär".
        collator.setStrength(Collator.SECONDARY);
    }

    /** Reads the whole base; false when it holds no word list. */
    public boolean open(InputStream in) throws IOException, JSONException {
        close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        base = new JSONObject(out.toString("UTF-8"));
        JSONArray lists = base.getJSONArray("lists");
        for (int i = 0; i < lists.length(); i++) {
            JSONObject l = lists.getJSONObject(i);
            infos.add(new WordListInfo(i, l.getString("name"), Language.fromCode(l.optString("language")),
                    eWordListType.valueOf(l.getString("type")),
                    FullTextSearchType.valueOf(l.optString("search", "FullTextSearchPlain")), l.optInt("reverse", -1)));
            words.add(new ArrayList<JSONObject>());
            folders.add(new HashMap<Integer, ArrayList<Integer>>());
            addWords(i, l.getJSONArray("words"), -1);
        }
        return !infos.isEmpty();
    }

    private void addWords(int list, JSONArray entries, int folder) throws JSONException {
        ArrayList<Integer> kids = new ArrayList<>();
        folders.get(list).put(folder, kids);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            int id = words.get(list).size();
            e.put("#up", folder);
            words.get(list).add(e);
            kids.add(id);
            if (e.has("words")) addWords(list, e.getJSONArray("words"), id);
        }
    }

    public void close() {
        base = null;
        infos.clear();
        words.clear();
        folders.clear();
    }

    /** A top-level value of the base, e.g. "version" or "brand". */
    public Object getProperty(String name) {
        return base.opt(name);
    }

    /** A value of one list's description, e.g. "titles" or "info". */
    public Object getListProperty(int list, String name) {
        return base.optJSONArray("lists").optJSONObject(list).opt(name);
    }

    public int getListCount() {
        return infos.size();
    }

    public WordListInfo getListInfo(int list) {
        return infos.get(list);
    }

    /** The words of a folder (-1 = top level) in order; null when that word is no folder. */
    public List<Integer> getChildren(int list, int folder) {
        return folders.get(list).get(folder);
    }

    /** The folder holding a word, -1 for the top level. */
    public int getParent(int list, int word) {
        return words.get(list).get(word).optInt("#up", -1);
    }

    /** The stored fields of a word: word, pos, label, prefix, translation, example, sound, link, ... */
    public JSONObject getWord(int list, int word) {
        return words.get(list).get(word);
    }

    /** The article of a word as the JSON text of its node array, null when it has none. */
    public String getArticle(int list, int word) {
        JSONArray a = words.get(list).get(word).optJSONArray("article");
        return a == null ? null : a.toString();
    }

    public int compare(String a, String b) {
        return collator.compare(a, b);
    }

    /**
     * Position in a folder of the word equal to text (and of that speech part, when one is given);
     * unless exact, the first word sorting after text when none is equal, else -1.
     */
    public int find(int list, int folder, String text, String speechPart, boolean exact) {
        List<Integer> kids = getChildren(list, folder);
        int near = -1;
        for (int i = 0; kids != null && i < kids.size(); i++) {
            JSONObject e = getWord(list, kids.get(i));
            int r = compare(e.optString("word"), text);
            if (r == 0 && (speechPart == null || speechPart.isEmpty() || speechPart.equals(e.optString("pos")))) return i;
            if (r >= 0 && near < 0) near = i;
        }
        return exact ? -1 : near;
    }

    /**
     * Forms from the morphology lists for every entry that has word as its headword or as one of its
     * forms: the headword with type 0, then each form with its type, as String/Short pairs.
     */
    public Object[] getWordForms(String word) {
        ArrayList<Object> result = new ArrayList<>();
        for (int l = 0; l < infos.size(); l++) {
            if (infos.get(l).type != eWordListType.MORPHOLOGY_ARTICLES) continue;
            for (JSONObject e : words.get(l)) {
                JSONArray forms = e.optJSONArray("forms");
                boolean hit = compare(e.optString("word"), word) == 0;
                for (int i = 0; forms != null && i < forms.length(); i++)
                    hit |= compare(forms.optJSONArray(i).optString(0), word) == 0;
                if (!hit) continue;
                result.add(e.optString("word"));
                result.add(Short.valueOf((short) 0));
                for (int i = 0; forms != null && i < forms.length(); i++) {
                    result.add(forms.optJSONArray(i).optString(0));
                    result.add(Short.valueOf((short) forms.optJSONArray(i).optInt(1)));
                }
            }
        }
        return result.isEmpty() ? null : result.toArray();
    }

    public byte[] getImage(int index) {
        return decode("images", index);
    }

    public byte[] getSound(int index) {
        return decode("sounds", index);
    }

    private byte[] decode(String kind, int index) {
        JSONArray a = base.optJSONArray(kind);
        return a == null || index < 0 || index >= a.length() ? null : Base64.getDecoder().decode(a.optString(index));
    }

    /** The text styles of the articles, as a JSON array of style objects. */
    public JSONArray getStyles() {
        return base.optJSONArray("styles");
    }
}
