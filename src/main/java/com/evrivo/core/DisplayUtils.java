/*
 * Static helpers for the screens: reading app and reader settings, binding word rows, building
 * intents for articles and translations, playing sounds and small conversions. Dictionary access
 * goes through LaunchApplication's manager and its current Dictionary, so those helpers expect an
 * opened base. Showing a word prefers the screen's own translation pane and starts a separate
 * activity only when there is none.
 */
package com.evrivo.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;

import com.evrivo.core.list.WordViewHolder;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.wrappers.engine.JNIEngine;
import com.oup.elt.olt.AppSettings;
import com.oup.elt.olt.DrawerItemType;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.R;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.TranslationSource;
import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        // Scales dp by the display density and truncates: 8 dp at density 1.5 is 12 px, while 3 dp
        // is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The id of the app's language. */
    public static int getUiLanguage() {
        return AppSettings.getInstance().getLanguageId();
    }

    /** The reader's text size setting as a factor. */
    public static float getFontScale() {
        // A stored 120 percent gives 1.2.
        return CoreSettings.getFontSizePercent() / 100F;
    }

    /** Lists show compact rows on phones. */
    public static boolean isCompact() {
        return !Platform.isTwoPane();
    }

    /** The brand's regular font, or the default one when it names none. */
    public static Typeface getTypeface(Activity activity) {
        String file = DictionaryConfig.getInstance().getFontFileName(false, false);
        // Font files are read from the assets' fonts folder under the config's file name.
        return file == null ? Typeface.DEFAULT : Typeface.createFromAsset(activity.getAssets(), "fonts/" + file);
    }

    /** The dictionary's title in the app's language. */
    public static String getTitle(Dictionary dictionary) {
        return dictionary.getSource().getText(getUiLanguage());
    }

    public static String getDictionaryTitle(Dictionary dictionary, Language language) {
        return dictionary.getSource().getText(language.id, 0);
    }

    public static boolean isValid(WordItem item) {
        // An item is valid when present with a non-negative index; null counts as invalid rather
        // than raising an error.
        return item != null && item.getIndex() >= 0;
    }

    /** True for a search text with wildcards. */
    public static boolean isPattern(String text) {
        // A '*' or '?' anywhere makes a pattern: "ha*s" is one, "haus" is not.
        return text.indexOf('*') >= 0 || text.indexOf('?') >= 0;
    }

    public static CharacterStyle getSubtitleStyle() {
        return new ForegroundColorSpan(getAppContext().getResources().getColor(R.color.words_list_label_color));
    }

    /** Shows the item's prefix (an article such as "das") in its row, or hides the prefix view. */
    public static void bindAccessories(WordItem item, WordViewHolder holder) {
        holder.prefix.setText(item.getPrefix());
        // TextUtils.isEmpty covers both null and "", so either hides the prefix view.
        holder.prefix.setVisibility(TextUtils.isEmpty(item.getPrefix()) ? View.GONE : View.VISIBLE);
    }

    /** Binds the row to the item: its position, number, direction and accessories. */
    public static void bindItem(WordItem item, WordViewHolder holder) {
        holder.position = item.getIndex();
        holder.id = item.getId();
        holder.direction = item.getDirection();
        // The secondary container is made visible on every bind; bindAccessories then settles the
        // prefix alone.
        holder.secondaryContainer.setVisibility(View.VISIBLE);
        bindAccessories(item, holder);
    }

    public static int getLanguageId(Language language) {
        return language.id;
    }

    /** The language id of a dictionary's headwords. */
    public static int toLanguageId(int dictionaryId) {
        // Goes through getDirection, so an id outside the lists yields the current list's
        // language.
        return LaunchApplication.getInstance().getOrCreateManager().getDirection(dictionaryId).getLanguage().id;
    }

    /** The word an article key names, read from the current dictionary's base. */
    public static WordItem lookupWord(Dictionary.ArticleKey key) {
        // Reads with translation and example; key.list may name any list of the base, not only the
        // current dictionary's.
        return LaunchApplication.getInstance().getOrCreateManager().getDictionary().item(key.list, key.word, true, true);
    }

    /** ArticleActivity's intent for key, naming its list by type and number among the lists of that type. */
    private static Intent articleIntent(Activity activity, Dictionary.ArticleKey key) {
        Dictionary dictionary = LaunchApplication.getInstance().getOrCreateManager().getDictionary();
        JNIEngine.eWordListType type = dictionary.getWordListInfo(key.list).getType();
        int number = 0;
        // Counts earlier lists of the same type: types [DICTIONARY, GRAMMAR, DICTIONARY] with
        // key.list 2 give DICTIONARY and number 1.
        for (int i = 0; i < key.list; i++) if (dictionary.getWordListInfo(i).getType() == type) number++;
        return new Intent(activity, ArticleActivity.class).putExtra("list_type", type.toString())
                .putExtra("list_num", number).putExtra("idx", key.word)
                .putExtra("drawer_type", DrawerItemType.MY_DICTIONARIES_PRODUCT.toString());
    }

    public static void openArticle(Activity activity, Dictionary.ArticleKey key) {
        activity.startActivity(articleIntent(activity, key));
    }

    /** Shows a word's article; the query goes along as extra "query". */
    public static void openArticle(Activity activity, WordItem item, String query) {
        // A pane on the screen takes the item; only without one does ArticleActivity start, and
        // only then is the query passed on.
        if (!showInPane(activity, item))
            activity.startActivity(articleIntent(activity, item.getArticleKey()).putExtra("query", query));
    }

    /** The translation screen's arguments that look word up in the dictionary with that id. */
    public static Bundle createTranslationArgs(String word, int dictionaryId) {
        Bundle args = new Bundle();
        args.putSerializable("type", TranslationSource.QUERY);
        args.putString("word", word);
        args.putInt("dictionary", dictionaryId);
        return args;
    }

    /** Plays a sound of the base. */
    public static void playSound(Context context, byte[] sound) {
        try {
            // Every sound goes through one cache file, so each call overwrites the previous
            // sound's bytes.
            File file = new File(context.getCacheDir(), "word_sound");
            FileOutputStream out = new FileOutputStream(file);
            out.write(sound);
            out.close();
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(file.getPath());
            // The player releases itself once playback ends, so no reference to it is kept.
            player.setOnCompletionListener(MediaPlayer::release);
            // prepare blocks until the file is ready to play.
            player.prepare();
            player.start();
        } catch (IOException e) {
            // Only IOException is caught and printed; the sound then does not play.
            e.printStackTrace();
        }
    }

    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** A page's WebView in the reader's text size and the config's background. */
    public static void configureWebView(Activity activity, WebView webView) {
        // Text zoom takes the stored percentage as it is, 100 being normal size.
        webView.getSettings().setTextZoom(CoreSettings.getFontSizePercent());
        // Color.parseColor throws IllegalArgumentException when the config's colour string is in a
        // format it does not accept.
        webView.setBackgroundColor(Color.parseColor(DictionaryConfig.getInstance().getBackgroundColor()));
    }

    /** The subject of a problem report mail about the product, encoded for a mailto link. */
    public static String getReportSubject(Context context) {
        String version = "";
        try {
            // The version stays empty when the package can't be found.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Html.fromHtml turns the title's markup into plain text before Uri.encode escapes it for
        // the mailto link.
        return Uri.encode(Html.fromHtml(LaunchApplication.getProduct().getTitle(" ")) + " " + version);
    }

    /** The store's page of a package. */
    public static void openStore(Activity activity, String packageName) {
        LinkOpener.open(activity, "market://details?id=" + packageName);
    }

    /** Shows a word's translation: in the screen's translation pane on two panes, else on TranslationActivity. */
    public static void showWord(Activity activity, WordItem item) {
        if (!showInPane(activity, item))
            activity.startActivity(new Intent(activity, TranslationActivity.class).putExtra("type", TranslationSource.ITEM).putExtra("item", item));
    }

    /** False when the screen has no translation pane. */
    private static boolean showInPane(Activity activity, WordItem item) {
        // The activity must be a FragmentActivity, and a fragment with id translation_fragment
        // must be a TranslationFragment, or the casts throw ClassCastException.
        Fragment pane = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        if (pane != null)
            ((TranslationFragment) pane).selectWord(item);
        return pane != null;
    }

    public static float getDensity() {
        // Uses the system display metrics, not the activity's.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** CSS pixels per image pixel: the density, grown by the reader's text size when fontScaled. */
    public static float getDpiRatio(boolean fontScaled) {
        // Density 2 with a 150 percent text size gives 3.0; unscaled it stays 2.
        return fontScaled ? getDensity() * getFontScale() : getDensity();
    }

    /** An engine colour given without alpha is opaque. */
    public static int adjustColor(int color) {
        // Only a colour whose alpha bits are all zero changes: 0x00336699 becomes 0xff336699,
        // while 0x80336699 stays as it is.
        return (color & 0xff000000) == 0 ? color | 0xff000000 : color;
    }

    public static boolean isSvg(byte[] bytes) {
        // Looks only at the first 1024 bytes, decoded in the platform's default charset, for the
        // text "<svg".
        return new String(bytes, 0, Math.min(bytes.length, 1024)).contains("<svg");
    }

    public static String toRoman(int number) {
        String[] digits = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        StringBuilder roman = new StringBuilder();
        // Greedy subtraction from the largest value down: 1994 takes M, CM, XC and IV to give
        // "MCMXCIV", and 0 or a negative number gives "".
        for (int i = 0; i < values.length; i++)
            for (; number >= values[i]; number -= values[i])
                roman.append(digits[i]);
        return roman.toString();
    }
}
