/*
 * Provides the base set of per-brand settings for dictionary screens: flags, texts, colours,
 * sizes, list-row binding, flashcard access and string encoding helpers. getInstance builds one
 * shared instance on its first call, picking a subclass from the brand id in the app settings, and
 * each subclass overrides only what it changes. Each instance holds a cached example HTML page, a
 * cached list of dictionary pairs that clearCache drops, and a ProgressListenerList returned by
 * getState. The static helpers split and URL-decode two strings joined by " \n ", which encodePair
 * produces, and build a language-styled headword for translation titles.
 */
package com.evrivo.dictui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.oup.elt.olt.AppSettings;
import com.oup.elt.olt.ItemState;
import com.oup.elt.olt.LaunchIntents;
import com.oup.elt.olt.NavDrawer;
import com.oup.elt.olt.Price;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.ProductAccess;
import com.oup.elt.olt.ProductCatalog;
import com.oup.elt.olt.ProductPriceInfo;
import com.oup.elt.olt.DrawerItemType;
import com.oup.elt.olt.R;
import com.oup.elt.olt.StatusInfo;
import com.oup.elt.olt.TextHelper;
import com.oup.elt.olt.flashcard.model.FlashcardMode;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.dictionary.WordsFragment;
import com.torvibex.dictionary.WordsFragmentDictionary;
import com.torvibex.dictionary.WordsFragmentVerbtabellen;
import com.evrivo.core.AppMode;
import com.evrivo.core.Brand;
import com.evrivo.core.Classification;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.DisplayMode;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.WordViewHolder;
import com.evrivo.core.list.WordsAdapter;
import com.evrivo.favourites.ProgressListenerList;
import com.evrivo.morpho.WordSource;
import com.evrivo.translation.TranslationChecks;
import com.evrivo.translation.TranslationQuery;
import com.evrivo.translation.node.FoldState;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DictionaryConfig {
    /**
     * Brand read from the settings when the shared instance is first built; it only drives the
     * subclass choice in getInstance.
     */
    private static Brand brand;
    /**
     * Once set it is returned by every later getInstance call, so a brand id changed afterwards
     * has no effect on the config in use.
     */
    private static DictionaryConfig instance;
    /**
     * Page template with $fs placeholders, built on the first buildExampleHtml call and reused for
     * every later scale value.
     */
    protected String cachedExampleHtml;
    /**
     * Null means not built yet; getDictionaryPairs fills it and clearCache sets it back to null on
     * the shared instance.
     */
    private LinkedList cachedDictionaryPairs;
    private ProgressListenerList state;

    {
        // Assigned in an instance initializer, so every instance of any subclass gets its own
        // non-null list whatever constructor runs.
        state = new ProgressListenerList();
    }

    /**
     * A null or empty list gives one card per article; a list with any element gives many cards
     * per article.
     */
    public static FlashcardMode getFlashcardMode(List list) {
        FlashcardMode mode;
        if (list == null || list.isEmpty())
            mode = FlashcardMode.ONE_CARD_FOR_ARTICLE;
        else
            mode = FlashcardMode.MANY_CARDS_FOR_ARTICLE;
        return mode;
    }

    /**
     * Only the dictionary pairs are dropped; the example HTML stays cached. Before the first
     * getInstance call there is nothing to clear.
     */
    public static void clearCache() {
        if (instance != null)
            instance.cachedDictionaryPairs = null;
    }

    public static DictionaryConfig getInstance() {
        if (instance != null) return instance;

        // The returned application object is not used here.
        LaunchApplication.getInstance();
        brand = Brand.fromId(AppSettings.getInstance().getBrandId());

        // Several brands share one subclass, and any brand not listed falls to default and gets a
        // plain DictionaryConfig.
        switch (brand) {
            case PONS:
                instance = new BilingualConfig();
                break;
            case WAHRIG:
                instance = new GermanDictionaryConfig();
                break;
            case DUDEN:
                instance = new EditionConfig();
                break;
            case OLT:
                instance = new ThesaurusConfig();
                break;
            case OLDAE:
                instance = new FavouritesConfig();
                break;
            case OXFORD_GRAMMAR:
                instance = new GrammarConfig();
                break;
            case CAMBRIDGE:
                instance = new AccentSoundConfig();
                break;
            case LANGENSCHEIDT:
            case BERLITZ:
            case MONDADORI:
                instance = new GermanLocaleConfig();
                break;
            case REDHOUSE:
                instance = new TurkishConfig();
                break;
            default:
                instance = new DictionaryConfig();
                break;
        }
        return instance;
    }

    protected static CharSequence buildMorphTitle(Context context, WordSource source) {
        String headword = source.getText(DisplayUtils.getUiLanguage());

        Language language;
        // A dictionary id of -1 makes the language be detected from the headword text; any other
        // id is mapped to a language id first.
        if (source.getDictionaryId() == -1)
            language = Language.detect(headword);
        else
            language = Language.fromId(DisplayUtils.toLanguageId(source.getDictionaryId()));

        return TextHelper.applyLanguageStyle(context, language.code, headword);
    }

    /**
     * Returns the URL-decoded text after the " \n " separator, or null unless the split gives
     * exactly two parts. E.g. "a \n c%2Bd" gives "c+d". split drops trailing empty strings, so "x
     * \n " yields one part and null. A malformed percent escape makes URLDecoder throw
     * IllegalArgumentException, which is not caught.
     */
    protected static String decodeSecondPart(String s) {
        String[] parts = s.split(" \n ");
        try {
            if (parts.length == 2)
                return URLDecoder.decode(parts[1], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not reached in
            // practice; it would end with a null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the text before the separator when the split gives one or two parts, so a string
     * without a separator is decoded whole. With three or more parts the input comes back
     * unchanged and still encoded. E.g. "x%26y \n z" gives "x&y".
     */
    protected static String decodeFirstPart(String s) {
        String[] parts = s.split(" \n ");
        try {
            // The default case leaves s as passed in; cases 1 and 2 overwrite it with the decoded
            // first part.
            switch (parts.length) {
                default:
                    break;

                case 1:
                case 2:
                    s = URLDecoder.decode(parts[0], "UTF-8");
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    public String getTextAlignment() {
        return "center";
    }

    public boolean isTitleVisible() {
        return true;
    }

    public boolean isCompact() {
        return false;
    }

    public boolean isSearchDisabled() {
        return false;
    }

    /** Whether a search text with wildcards counts as a pattern; the word lists search headwords only. */
    public boolean isPatternSearchEnabled() {
        return false;
    }

    public String getFooterText() {
        return "";
    }

    public Map getExtraParams() {
        return Collections.emptyMap();
    }

    public boolean isDarkTheme() {
        return false;
    }

    public String getTextColor() {
        return "#000000";
    }

    public String getBackgroundColor() {
        return "#ffffff";
    }

    public boolean isSoundEnabled() {
        return true;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean isTransliterationEnabled() {
        return false;
    }

    public Product getPromo() {
        return null;
    }

    public int getExtraPadding() {
        return 0;
    }

    public boolean isShowingAudio() {
        return true;
    }

    public boolean isPremium() {
        return false;
    }

    public boolean isRtl() {
        return false;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isSearchable() {
        return true;
    }

    public boolean isBookmarkable() {
        return false;
    }

    public boolean isShareable() {
        return true;
    }

    public boolean isFlashcardEnabled() {
        return true;
    }

    public boolean isHistoryEnabled() {
        return false;
    }

    public boolean isOffline() {
        return false;
    }

    public boolean isRatingPrompt() {
        return true;
    }

    public int getColumnCount() {
        return 3;
    }

    /**
     * Returns size relative to getBaseFontSize, enlarged by 1.2 when flag is set. With a base of
     * 124, size=124 with flag set gives 1.2, and size=62 with flag clear gives 0.5.
     */
    public float computeScaledSize(boolean flag, int size) {
        return ((float) size * (flag ? 1.2F : 1.0F)) / (float) getBaseFontSize();
    }

    public int getTagNewLabelId(Context context, Resources resources) {
        return TextHelper.getResourceId(context, resources, "tag_new");
    }

    /**
     * True selects the download-action label and false the already-downloaded one; the product and
     * context are not used by this base version.
     */
    public int getDownloadLabelRes(Context context, boolean flag, Product product) {
        int labelRes;
        if (flag)
            labelRes = R.string.download_dictionary;
        else
            labelRes = R.string.downloaded_dictionary;
        return labelRes;
    }

    public int getLaunchLabelRes(Product product) {
        return R.string.launch_app;
    }

    /**
     * The mailto string becomes the URI of an ACTION_SENDTO intent; the context is not used here.
     */
    public Intent createSendToIntent(Context context, String mailto) {
        Uri uri = Uri.parse(mailto);

        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    public NavDrawer createNavDrawer(MainNavDrawerActivity activity, View v) {
        return new NavDrawer(activity, v);
    }

    public ActivityLaunchMode getLaunchMode(DrawerItemType itemType) {
        return ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY;
    }

    /**
     * The base version has no host, so callers get null unless a subclass returns a WordsHost.
     */
    protected WordsHost createHost(Context context, Product product, Dictionary dictionary) {
        return null;
    }

    /**
     * 300 and 150 dp are converted to pixels with the view's context, so on a display with density
     * 2 the popup config gets 600 and 300 px.
     */
    public PopupConfig createPopup(View v) {
        Context context = v.getContext();
        return new PopupConfig(this, true, DisplayUtils.dpToPx(context, 300), DisplayUtils.dpToPx(context, 150));
    }

    /**
     * The item's label goes into the query only when both items have the same word and the label
     * is non-empty; otherwise the label is "". E.g. "bank" and "bank" with label "river" gives
     * ("bank", "river"), while a differing word gives an empty label. isTranslateFromLatin is not
     * used by this base version.
     */
    public TranslationQuery createTranslation(WordItem wordItem, WordItem item, boolean isTranslateFromLatin) {
        boolean useLabel;
        String label = item.getLabel();

        useLabel = wordItem.getWord().equals(item.getWord()) && !TextUtils.isEmpty(label);
        return new TranslationQuery(item.getWord(), useLabel ? label : "");
    }

    /**
     * The ALL state shows no status text (null); every other state shows status.text.
     */
    public CharSequence getStatusText(ItemState itemState, StatusInfo status) {
        CharSequence text;
        if (itemState == ItemState.ALL)
            text = null;
        else
            text = status.text;
        return text;
    }

    public String getBuyInfoText(Activity activity) {
        // Part one is a format string that takes the in-app buy text as its argument; part two
        // follows after a single space.
        String part1 = activity.getString(R.string.demo_entry_buy_info_part1, new Object[]{activity.getString(R.string.in_app_buy)});
        return (new StringBuilder()).append(part1).append(" ").append(activity.getString(R.string.demo_entry_buy_info_part2)).toString();
    }

    /**
     * Looks up the string named "state_" plus the state's key at runtime. getIdentifier returns 0
     * for a missing name, and getString then throws Resources.NotFoundException.
     */
    public String getStateLabel(Context context, ItemState itemState) {
        String name = (new StringBuilder("state_")).append(itemState.key).toString();

        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /**
     * Until the price has loaded, the generic buy text is shown instead of a price.
     */
    public String getPriceText(Context context, ProductPriceInfo productPriceInfo) {
        String text;
        if (productPriceInfo.price == Price.NOT_LOADED)
            text = context.getString(R.string.in_app_buy);
        else
            text = productPriceInfo.price.text;
        return text;
    }

    public String getTranslateTitle(Context context, WordSource wordSource) {
        return context.getString(R.string.shdd_translate_morph_title, new Object[]{buildMorphTitle(context, wordSource)});
    }

    public String getFindOnPageLabel(Context context, boolean translation) {
        return context.getString(R.string.find_on_page);
    }

    /**
     * Fills in the day of month and a name from the month array; Calendar.MONTH is zero-based, so
     * January picks index 0.
     */
    public String getFreeUntilText(Resources resources, Calendar calendar) {
        return resources.getString(R.string.free_until, Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), resources.getStringArray(R.array.month)[calendar.get(Calendar.MONTH)]);
    }

    public String getDictionaryLabel(Dictionary dict, Context context) {
        // Reads the source text and passes 4 to getText; AccentSoundConfig reads the subtitles
        // with 3 instead.
        return dict.getSource().getText(DisplayUtils.getUiLanguage(), 4);
    }

    public String getHeadword(WordItem wordItem) {
        return wordItem.getWord();
    }

    public String getSoundIconUrl(String pronunciation) {
        return "file:///android_asset/sound/sound.png";
    }

    public String buildExampleHtml(String viewName, int scaleValue) {
        Resources res = LaunchApplication.getAppResources();
        // viewName only takes effect on the first call, because the cached page keeps the name it
        // was built with.
        if (cachedExampleHtml == null) {
            // On load and on every resize, the page passes the scroll height of div c to the
            // onresize method of the script object named viewName.
            cachedExampleHtml = (new StringBuilder())
                    .append("<html><head><style>")
                    .append("html{-webkit-text-size-adjust:none;}")
                    .append(" ")
                    .append("body,div{margin:0;padding:0;offset:0;outline:0;}")
                    .append("</style>")
                    .append("<script>")
                    .append("window.onresize = function(e) { ")
                    .append(viewName)
                    .append(".onresize(document.getElementById('c').scrollHeight); ")
                    .append("};")
                    .append("window.onload = window.onresize;")
                    .append("</script>")
                    .append("</head>")
                    .append("<body>")
                    .append("<div id='c'>")
                    .append((new StringBuilder())
                            .append("<h1 style='font-size:$fs%;color:")
                            .append(res.getString(R.string.colorH))
                            .append(";'>")
                            .append(res.getString(R.string.settings_example_header))
                            .append("</h1>")
                            .toString())
                    .append((new StringBuilder())
                            .append("<p style='font-size:$fs%;color:")
                            .append(res.getString(R.string.colorP))
                            .append(";'>")
                            .append(res.getString(R.string.settings_example_text))
                            .append("</p>")
                            .toString())
                    .append("</div>")
                    .append("</body>")
                    .append("</html>")
                    .toString();
        }
        // replaceAll takes a regex, so the $ is escaped. E.g. scaleValue 120 turns every $fs into
        // 120, giving font-size:120% for both the header and the text.
        return cachedExampleHtml.replaceAll("\\$fs", String.valueOf(scaleValue));
    }

    // Both parts are URL-encoded and joined by " \n "; on failure the first part is returned as is.
    protected String encodePair(String firstPart, String secondPart) {
        String encoded;
        // Null parts become empty strings, so encodePair(null, "x") gives " \n x", which decodes
        // to "" and "x". An empty second part does not come back: "x \n " splits into one part,
        // and decodeSecondPart returns null.
        if (firstPart == null)
            firstPart = "";
        if (secondPart == null)
            secondPart = "";
        try {
            // URLEncoder turns spaces into + and encodes newlines, so the literal " \n " separator
            // cannot appear inside either encoded part, and the split in the decode helpers stays
            // unambiguous.
            encoded = (new StringBuilder())
                    .append(URLEncoder.encode(firstPart, "UTF-8"))
                    .append(" \n ")
                    .append(URLEncoder.encode(secondPart, "UTF-8"))
                    .toString();
        } catch (UnsupportedEncodingException e) {
            encoded = firstPart;
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Only the regular face has a file name; bold, italic or both give null.
     */
    public String getFontFileName(boolean bold, boolean italic) {
        return !bold && !italic ? "DejaVuSans.ttf" : null;
    }

    /**
     * Each entry is Pair(hasSeveralDirections, Pair(dictionaryId, title)), in the order of the
     * config's dictionary ids. Once built, the list is returned for any later argument until
     * clearCache resets it.
     */
    public LinkedList getDictionaryPairs(DictionaryManager dictionaryCollection) {
        if (cachedDictionaryPairs != null)
            return cachedDictionaryPairs;

        cachedDictionaryPairs = new LinkedList();

        for (Integer id : dictionaryCollection.getConfig().getDictionaryIds()) {
            Dictionary dictionary = dictionaryCollection.getDictionary(id.intValue());
            // A dictionary with more than one direction is titled in the language set in the app
            // settings; one with a single direction uses the name of direction 0.
            cachedDictionaryPairs.add(new Pair(Boolean.valueOf(dictionary.getDirectionCount() > 1),
                    new Pair(Integer.valueOf(id.intValue()),
                            dictionary.getDirectionCount() > 1 ? DisplayUtils.getDictionaryTitle(dictionary,
                                    Language.fromId(AppSettings.getInstance().getLanguageId())) : dictionary.getDirectionName(0))));
        }

        return cachedDictionaryPairs;
    }

    /**
     * The id argument is not used by this base version.
     */
    public void openWord(Activity activity, WordItem wordItem, String id) {
        DisplayUtils.showWord(activity, wordItem);
    }

    public void onStart(Context context) {
    }

    public void onPrepare(Context context, Product product) {
    }

    public void onSetupActionBar(ActionBar actionBar) {
    }

    /**
     * Holders are recycled, so both branches set the visibility of every view they touch.
     */
    public void bindListItem(WordViewHolder wordViewHolder, WordItem wordItem, WordsAdapter adapter) {
        // Folder rows show the name with a gray folder icon and hide the word, prefix, direction
        // name and flag.
        if (WordItem.isFolder(wordItem)) {
            wordViewHolder.folderName.setText(wordItem.getWord());
            wordViewHolder.folderName.setVisibility(View.VISIBLE);
            wordViewHolder.icon.setImageResource(R.drawable.icn_gray_folder);
            wordViewHolder.icon.setVisibility(View.VISIBLE);
            wordViewHolder.word.setVisibility(View.GONE);
            wordViewHolder.prefix.setVisibility(View.GONE);
            wordViewHolder.directionName.setVisibility(View.GONE);
            wordViewHolder.flag.setVisibility(View.GONE);
        } else {
            // The prefix shows only when it is non-empty, and its text is set only when it is
            // shown.
            wordViewHolder.prefix.setVisibility(TextUtils.isEmpty(wordItem.getPrefix()) ? View.GONE : View.VISIBLE);
            if (wordViewHolder.prefix.getVisibility() == View.VISIBLE)
                wordViewHolder.prefix.setText(wordItem.getPrefix());
            // A word with a label goes through the adapter's formatWord; an empty label shows the
            // bare word.
            wordViewHolder.word.setText(TextUtils.isEmpty(wordItem.getLabel()) ? wordItem.getWord() : adapter.formatWord(wordItem.getWord(), wordItem.getLabel()));
            wordViewHolder.word.setVisibility(View.VISIBLE);
            wordViewHolder.folderName.setVisibility(View.GONE);
            wordViewHolder.directionName.setVisibility(View.GONE);
            wordViewHolder.flag.setVisibility(View.GONE);
            // Direction views are hidden just above, so only one of them shows here. The shared
            // instance, not this object, decides: logged-in configs show a flag drawable named
            // "flag_history_" plus the language code, and the others show the direction name as
            // text.
            if (adapter.showDirection && wordItem.getDirection() != null) {
                if (getInstance().isLoggedIn()) {
                    // getIdentifier returns 0 when no drawable matches the language code.
                    wordViewHolder.flag.setImageResource(LaunchApplication.getAppResources().getIdentifier((new StringBuilder("flag_history_")).append(wordItem.getDirection().getLanguage().code).toString(), "drawable", LaunchApplication.getInstance().getPackageName()));
                    wordViewHolder.flag.setVisibility(View.VISIBLE);
                } else {
                    wordViewHolder.directionName.setText(wordItem.getDirection().getName());
                    wordViewHolder.directionName.setVisibility(View.VISIBLE);
                }
            }
            // Bounds adjustment is reset first, so only downloadable configs with an icon keep it.
            // Their icon is capped at 1.1 times the word's text size, rounded down: 40 px text
            // gives a 44 px maximum height.
            wordViewHolder.icon.setAdjustViewBounds(false);
            if (wordItem.getIconId() != -1) {
                wordViewHolder.icon.setVisibility(View.VISIBLE);
                wordViewHolder.icon.setImageDrawable(adapter.getIcons().getDrawable(wordItem.getIconId()));
                if (getInstance().isDownloadable()) {
                    wordViewHolder.icon.setAdjustViewBounds(true);
                    wordViewHolder.icon.setMaxHeight((int) Math.floor(wordViewHolder.word.getTextSize() * 1.1D));
                }
            } else {
                wordViewHolder.icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies index, direction and id into the holder, binds the accessories and hides the marker
     * before the translation views are set.
     */
    public void bindItemDetails(WordViewHolder wordViewHolder, WordItem wordItem, DictionaryManager dictionaryCollection, DisplayMode displayMode, CharSequence translation, CharSequence translationNote) {
        wordViewHolder.position = wordItem.getIndex();
        wordViewHolder.direction = wordItem.getDirection();
        wordViewHolder.word.setText(wordItem.getWord());
        wordViewHolder.id = wordItem.getId();
        DisplayUtils.bindAccessories(wordItem, wordViewHolder);
        wordViewHolder.marker.setVisibility(View.GONE);
        // The display mode is applied only when the collection's config knows the item's
        // direction.
        if (dictionaryCollection.getConfig().findDirection(wordItem.getDirection()) != null)
            wordViewHolder.applyDisplayMode(displayMode, wordItem);
        // With a translation, the label shows only when it is non-empty. Without one, both views
        // are hidden, and a non-null translationNote replaces the word text set above.
        if (translation != null) {
            wordViewHolder.translation.setVisibility(View.VISIBLE);
            wordViewHolder.translation.setText(translation);
            if (!TextUtils.isEmpty(wordItem.getLabel())) {
                wordViewHolder.label.setVisibility(View.VISIBLE);
                wordViewHolder.label.setText(wordItem.getLabel());
            } else {
                wordViewHolder.label.setVisibility(View.GONE);
            }
        } else {
            wordViewHolder.translation.setVisibility(View.GONE);
            wordViewHolder.label.setVisibility(View.GONE);
            if (translationNote != null)
                wordViewHolder.word.setText(translationNote);
        }
    }

    public boolean isItemEnabled(int position) {
        return true;
    }

    /**
     * True only when the product exists, has flashcards, the activity's intent came from
     * flashcards and the product is unlocked; every other case gives false.
     */
    public boolean canOpenFlashcards(Activity activity, Product product) {
        boolean result;
        if (product == null) {
            result = false;
        } else {
            LaunchApplication.getInstance();
            if (ProductCatalog.hasFlashcards(product)) {
                Intent intent = activity.getIntent();
                if (LaunchIntents.isFromFlashcards(intent) && ProductAccess.isUnlocked(product))
                    result = true;
                else
                    result = false;
            } else {
                result = false;
            }
        }
        return result;
    }

    public boolean isPremiumDictionary(Dictionary dictionary) {
        return false;
    }

    /**
     * Equality is decided by the dictionary's own compareWords returning 0, not by String.equals.
     */
    public boolean matchesQuery(Dictionary dictionary, String query, WordItem wordItem) {
        return dictionary.compareWords(query, wordItem.getWord()) == 0;
    }

    public boolean isTranslationAvailable(WordItem wordItem, DictionaryManager dictionaryCollection) {
        return TranslationChecks.hasTranslation(dictionaryCollection.getTranslationSource(wordItem), wordItem);
    }

    public boolean isSupported(Classification classification) {
        return false;
    }

    public boolean isVisibleForCategory(Classification classification, int category) {
        return false;
    }

    /**
     * Rejects an empty word and rejects an edit that changes nothing, meaning the same trimmed
     * word in the same language id. E.g. id "3" and word " cat " for an item "cat" in language 3
     * is invalid, while language 4 makes it valid. id is parsed only when the trimmed words match,
     * and parseInt throws NumberFormatException on a non-numeric id.
     */
    public boolean isValidEdit(String id, String word, WordItem wordItem) {
        boolean isValid;
        if (TextUtils.isEmpty(word))
            isValid = false;
        else if (word.trim().equals(wordItem.getWord().trim()) &&
                wordItem.getDirection().getLanguage().id == Integer.parseInt(id))
            isValid = false;
        else
            isValid = true;
        return isValid;
    }

    public boolean isFooterVisible() {
        return false;
    }

    public float getTextSize() {
        return 28F;
    }

    public String getFontSize() {
        return "12pt";
    }

    public int getLabelColor() {
        return LaunchApplication.getAppResources().getColor(R.color.words_list_label_color);
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * Follows isEditable, so overriding isEditable also changes this unless this is overridden
     * too.
     */
    public boolean isEditableInList() {
        return isEditable();
    }

    public boolean isHighlighted() {
        return false;
    }

    public boolean isExpandable() {
        return false;
    }

    public int getMaxItems() {
        return 50;
    }

    public int getRotation() {
        return 270;
    }

    /**
     * VERBTABELLEN mode gets its own fragment; every other mode gets the dictionary fragment.
     */
    public WordsFragment createWordsFragment() {
        WordsFragment wordsFragment;

        if (AppMode.current() == AppMode.VERBTABELLEN)
            wordsFragment = new WordsFragmentVerbtabellen();
        else
            wordsFragment = new WordsFragmentDictionary();
        return wordsFragment;
    }

    /**
     * Final, so every subclass returns the list created in the initializer.
     */
    public final ProgressListenerList getState() {
        return state;
    }

    protected Dictionary getDefaultDictionary() {
        return null;
    }

    public boolean isSearchVisible() {
        return true;
    }

    public String getDisplayName() {
        return "";
    }

    public boolean isOnlineOnly() {
        return false;
    }

    public boolean isSpeakable() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isFullScreen() {
        return true;
    }

    public String getStyleSnippet() {
        return "\tvertical-align: super;\n";
    }

    public int getMenuExtra() {
        return 0;
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public int getMenuRes(Activity activity) {
        return R.menu.flashcard_settings;
    }

    public String getInfoMenuTitle(Context context) {
        return context.getString(R.string.drawer_software_info);
    }

    public String getFreeUntilSpecText(Resources resources, Calendar calendar) {
        // Same day and month-name arguments as getFreeUntilText, but with the free_until_spec
        // string; EditionConfig passes numeric day, month and year instead.
        return resources.getString(R.string.free_until_spec, Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), resources.getStringArray(R.array.month)[calendar.get(Calendar.MONTH)]);
    }

    public String getSecondaryLabel(Dictionary dict, Context context) {
        return dict.getSubtitles().getText(DisplayUtils.getUiLanguage(), 5);
    }

    public void prepareItem(WordItem item) {
    }

    public String getFontName() {
        return "DejaVu Sans";
    }

    public String getDownloadingText(Context context) {
        return context.getString(R.string.downloading);
    }

    public boolean isItemClickable(WordItem wordItem) {
        return true;
    }

    public Boolean isDemoMode() {
        return Boolean.valueOf(false);
    }

    public String getBrandText(Context context) {
        // Replaces every %brand% in the string with a fixed name.
        return context.getString(R.string.ivs_my).replace("%brand%", "Lexicon");
    }

    public String normalizeText(String text) {
        return text;
    }

    public SpannableStringBuilder getEmptyFlashcardMessage(Context context) {
        // The add-flashcards drawable is inserted where %icon% appears in the message.
        return TextHelper.insertIcon(context, context.getString(R.string.flashcard_does_not_exist), new Pair("%icon%", Integer.valueOf(R.drawable.empty_flashcards_add_icon)));
    }

    public String findSoundFile(String s) {
        return null;
    }

    public boolean isAudioOn() {
        return true;
    }

    public int getHelpResId() {
        return R.string.search_help_fts;
    }

    public Intent createAboutIntent(Context context) {
        // Contexts that are a WordsActivity open the AboutActivity from the dictionary package;
        // any other context opens the other AboutActivity.
        Class aboutClass;

        if (context instanceof WordsActivity)
            aboutClass = AboutActivity.class;
        else
            aboutClass = com.oup.elt.olt.AboutActivity.class;

        return new Intent(context, aboutClass);
    }

    public String escapeText(String text) {
        return text;
    }

    public String trimText(String text) {
        return text;
    }

    public boolean isDownloadable() {
        return false;
    }

    public Boolean isHighlightOnly() {
        return Boolean.valueOf(false);
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean isSyncEnabled() {
        return true;
    }

    public boolean isAnimated() {
        return true;
    }

    public boolean isSpellingEnabled() {
        return true;
    }

    public int getLogoRes() {
        return R.drawable.morpho;
    }

    public boolean isAlwaysVisible() {
        return false;
    }

    public FoldState getCloseAction() {
        return FoldState.Close;
    }

    public boolean isFavoriteEnabled() {
        return false;
    }

    /**
     * Divisor in computeScaledSize; EditionConfig lowers it to 105, which makes every scaled size
     * larger.
     */
    public int getBaseFontSize() {
        return 124;
    }

    public int getPadding() {
        return 22;
    }

    public boolean isWrapEnabled() {
        return true;
    }

    public boolean isTrackingEnabled() {
        return true;
    }

    public String getBackendUrl() {
        return "http://backyard.example/application/";
    }

    public boolean isSerialAllowed() {
        return true;
    }

    public String getLicenseKeyName() {
        return "serial";
    }

    public boolean isSearchOnly() {
        return false;
    }

    public int getItemLayoutRes() {
        return R.layout.mflashcard_settings_item;
    }

    public int getSelectInfoRes() {
        return R.string.translation_select_flashcard_info;
    }
}
