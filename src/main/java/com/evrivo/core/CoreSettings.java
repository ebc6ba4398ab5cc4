/*
 * Reads the preferences once into a cached instance that the static getters share; every write
 * commits and drops the cache, so the next getter call reloads all values. An instance's values
 * are fixed, so a CoreSettings held from get() keeps the old values after a write.
 */
package com.evrivo.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.translation.node.FoldState;
import com.torvibex.dictionary.LaunchApplication;

/**
 * The reader's settings of the current product, kept in preferences "core_settings": the last
 * translation direction and word list (saved by DictionaryManager.saveState), the article text size in
 * percent ("font_size") and whether hide blocks start open ("fold").
 */
public final class CoreSettings {
    private static CoreSettings current;

    public final int textSize;
    private final int directionId;
    private final int savedIndex;
    private final FoldState foldState;

    private CoreSettings(SharedPreferences prefs) {
        // Defaults when nothing is stored: text size 100 percent, and -1 for direction and index,
        // which callers read as none.
        textSize = prefs.getInt("font_size", 100);
        directionId = prefs.getInt("direction", -1);
        savedIndex = prefs.getInt("index", -1);
        // The default fold state is the config's close action, matched to FoldState by its enum
        // name.
        foldState = FoldState.valueOf(prefs.getString("fold", DictionaryConfig.getInstance().getCloseAction().name()));
    }

    private static SharedPreferences prefs() {
        return LaunchApplication.getInstance().getSharedPreferences("core_settings", Context.MODE_PRIVATE);
    }

    static CoreSettings get() {
        if (current == null) current = new CoreSettings(prefs());
        return current;
    }

    /** The last translation direction (a word list id), -1 when none was saved. */
    public static int getDirectionId() {
        return get().directionId;
    }

    /** The last current word list, -1 when none was saved. */
    public static int getSavedIndex() {
        return get().savedIndex;
    }

    public static int getFontSizePercent() {
        return get().textSize;
    }

    /** Keeps the article text size in percent, as the Appearance screen sets it. */
    public static void setFontSizePercent(int percent) {
        prefs().edit().putInt("font_size", percent).commit();
        current = null;
    }

    public static FoldState getFoldState() {
        return get().foldState;
    }

    static void save(int directionId, int index) {
        // commit writes synchronously, so the values are stored before the cache is cleared.
        prefs().edit().putInt("direction", directionId).putInt("index", index).commit();
        current = null;
    }

    /** Forgets the saved direction and list (another product was selected). */
    public static void reset() {
        // Text size and fold state are kept.
        prefs().edit().remove("direction").remove("index").commit();
        current = null;
    }
}
