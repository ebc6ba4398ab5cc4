package com.evrivo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.wrappers.engine.JNIEngine;
import com.oup.elt.olt.AppSettings;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.R;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Helpers the screens share for display and for reaching the current dictionary.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static Context getAppContext() {
        return LaunchApplication.getInstance();
    }

    public static CoreSettings getSettings() {
        return CoreSettings.get();
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The id of the app's language. */
    public static int getUiLanguage() {
        return AppSettings.getInstance().getLanguageId();
    }

    /** The reader's text size setting as a factor. */
    public static float getFontScale() {
        return CoreSettings.getFontSizePercent() / 100F;
    }

    public static boolean isTablet() {
        return Platform.isTwoPane();
    }

    /** Lists show compact rows on phones. */
    public static boolean isCompact() {
        return !Platform.isTwoPane();
    }

    /** The brand's regular font, or the default one when it names none. */
    public static Typeface getTypeface(Activity activity) {
        String file = DictionaryConfig.getInstance().getFontFileName(false, false);
        return file == null ? Typeface.DEFAULT : Typeface.createFromAsset(activity.getAssets(), "fonts/" + file);
    }

    /** The dictionary's title in the app's language. */
    public static String getTitle(Dictionary dictionary) {
        return dictionary.getSource().getText(getUiLanguage());
    }

    public static String getDictionaryTitle(Dictionary dictionary, Language language) {
        return dictionary.getSource().getText(language.id);
    }

    public static boolean isValid(WordItem item) {
        return item != null && item.getIndex() >= 0;
    }

    /** True for a search text with wildcards. */
    public static boolean isPattern(String text) {
        return text.indexOf('*') >= 0 || text.indexOf('?') >= 0;
    }

    public static CharacterStyle getSubtitleStyle() {
        return new ForegroundColorSpan(getAppContext().getResources().getColor(R.color.words_list_label_color));
    }

    public static int getLanguageId(Language language) {
        return language.id;
    }

    /** The language id of a dictionary's headwords. */
    public static int toLanguageId(int dictionaryId) {
        return LaunchApplication.getInstance().getOrCreateManager().getDirection(dictionaryId).getLanguage().id;
    }

    /** The word an article key names, read from the current dictionary's base. */
    public static WordItem lookupWord(Dictionary.ArticleKey key) {
        return LaunchApplication.getInstance().getOrCreateManager().getDictionary().item(key.list, key.word, true, true);
    }

    /** ArticleActivity's intent for key, naming its list by type and number among the lists of that type. */
    private static Intent articleIntent(Activity activity, Dictionary.ArticleKey key) {
        Dictionary dictionary = LaunchApplication.getInstance().getOrCreateManager().getDictionary();
        JNIEngine.eWordListType type = dictionary.getWordListInfo(key.list).getType();
        int number = 0;
        for (int i = 0; i < key.list; i++) if (dictionary.getWordListInfo(i).getType() == type) number++;
        return new Intent(activity, ArticleActivity.class).putExtra("list_type", type.toString())
                .putExtra("list_num", number).putExtra("idx", key.word);
    }

    public static void openArticle(Activity activity, Dictionary.ArticleKey key) {
        activity.startActivity(articleIntent(activity, key));
    }

    /** Shows a word's article; the query goes along as extra "query". */
    public static void openArticle(Activity activity, WordItem item, String query) {
        activity.startActivity(articleIntent(activity, item.getArticleKey()).putExtra("query", query));
    }

    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
