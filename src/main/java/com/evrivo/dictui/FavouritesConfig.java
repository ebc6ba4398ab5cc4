/*
 * Supplies fixed display, feature and font settings for an app whose catalog holds a single
 * product. It also imports a bundled favourites XML into a words host the first time the app is
 * prepared. The constructor rejects any catalog that is not exactly one product with its demo base
 * in assets, so every later `getPromo` call on a constructed instance finds that product. Font
 * sizes are kept as placeholder tokens with base point sizes; `scaleFontSizes` multiplies them by
 * a scale, and `buildExampleHtml` and `trimText` substitute the results into HTML text.
 * `onPrepare` skips the import once the `ALREADY_INITIALIZED` preference reads true; otherwise it
 * opens a host, parses the asset and ends the import with a success flag.
 */
package com.evrivo.dictui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;

import com.oup.elt.olt.AppConfig;
import com.oup.elt.olt.Catalog;
import com.oup.elt.olt.DictType;
import com.oup.elt.olt.NavDrawer;
import com.oup.elt.olt.DrawerItemType;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.Price;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.ProductChecks;
import com.oup.elt.olt.ProductStorage;
import com.oup.elt.olt.ProductPriceInfo;
import com.oup.elt.olt.R;
import com.oup.elt.olt.StorageLocation;
import com.oup.elt.olt.UiConstants;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.FontReplacer;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.Brand;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DisplayMode;
import com.evrivo.core.WordItem;
import com.evrivo.core.hosts.FavouritesHost;
import com.evrivo.core.list.TextFormat;
import com.evrivo.core.list.WordViewHolder;
import com.evrivo.drawer.MainDrawerMenu;
import com.evrivo.favourites.FavouritesXmlHandler;
import com.evrivo.wrappers.engine.FullTextSearchType;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class FavouritesConfig extends DictionaryConfig {

    /**
     * Maps each placeholder token to its base size in points. It is a raw map, so `scaleFontSizes`
     * must cast each value back to `Integer`.
     */
    private HashMap fontSizePlaceholders = new HashMap<String, Integer>();

    /**
     * Fails fast with `IllegalStateException` in two cases: the catalog has zero or several
     * products, or its one product's demo dictionary is stored anywhere other than `ASSETS`. In
     * either case no instance can be created.
     */
    protected FavouritesConfig() {
        fontSizePlaceholders.put("%FONT_SIZE_H1_PT%", 15);
        fontSizePlaceholders.put("%FONT_SIZE_H2_PT%", 13);
        fontSizePlaceholders.put("%FONT_SIZE_H3_PT%", 11);
        fontSizePlaceholders.put("%FONT_SIZE_NORMAL_PT%", 9);

        Brand lBrand = Brand.fromId(AppConfig.getInstance().getBrandId());
        ArrayList<Product> catalog = AppConfig.getInstance().getProducts();
        if (catalog.size() == 1) {
            Product lProduct = catalog.get(0);
            StorageLocation lState = ProductStorage.getInstance().getLocation(lProduct, DictType.DEMO_DICT);
            if(lState != StorageLocation.ASSETS) {
                throw new IllegalStateException(lBrand.toString() + " demo base must stores in assets ");
            }
        }
        else throw new IllegalStateException(lBrand.toString() + " must contains only one product in catalog");
    }

    /**
     * Multiplies each base size by `aScale` and truncates toward zero through the int cast,
     * returning the sizes as strings keyed by token. For example, H1 at 15 with scale 1.3 gives
     * 19.5, which becomes "19"; NORMAL at 9 with scale 0.5 gives "4".
     */
    private Map scaleFontSizes(float aScale) {
        HashMap aResult = new HashMap<String, String>();
        for (Object aKey : fontSizePlaceholders.keySet()) {
            aResult.put(aKey, String.valueOf((int) (((Integer) fontSizePlaceholders.get(aKey)) * aScale)));
        }
        return aResult;
    }

    public final boolean isDarkTheme() {
        return true;
    }

    public final boolean isRtl() {
        return  true;
    }

    /**
     * Script text declaring the same two replacement pairs that `getExtraParams` returns: the
     * right-pointing triangle becomes a down-pointing one, and "MORE" becomes "HIDE".
     */
    public String getFooterText() {
        return "var hideblockHardcodedReplace = [ {from:\"\\u25B6\", to:\"\\u25BC\"} , {from:\"MORE\", to:\"HIDE\"} ];";
    }

    public Map getExtraParams() {
        Map aResult = new HashMap();
        aResult.put("MORE", "HIDE");	aResult.put("\u25B6", "\u25BC");
        return aResult;
    }

    public final boolean isBookmarkable() {
        return true;
    }

    public final String getSecondaryTextColor() {
        return "#a5a5a5";
    }

    public final String getHighlightColor() {
        return "#fbeade";
    }

    public final boolean isSyncEnabled() {
        return false;
    }

    public final boolean isShowingAudio() {
        return false;
    }

    public final boolean isHistoryEnabled() {
        return true;
    }

    /**
     * Returns the catalog's product only when the catalog holds exactly one; otherwise it returns
     * null.
     */
    public final Product getPromo() {
        ArrayList<Product> catalog = AppConfig.getInstance().getProducts();
        if (catalog.size() == 1) {
            return catalog.get(0);
        }
        return null;
    }

    public final int getExtraPadding() {
        return UiConstants.extraPadding;
    }

    public final boolean isDebug() {
        return false;
    }

    /**
     * True only when exactly one product is installed and its storage location, for its own
     * dictionary type, is `ASSETS` or `DOWNLOADED`. Zero or several installed products give false.
     */
    public final boolean isPremium() {
        boolean lResult = false;
        LinkedList<Product> catalog = Catalog.getInstalledProducts();
        if (catalog.size() == 1) {
            StorageLocation lState = ProductStorage.getInstance().getLocation(catalog.get(0), catalog.get(0).getDictType());
            lResult = (lState == StorageLocation.ASSETS || lState == StorageLocation.DOWNLOADED);
        }
        return lResult;
    }

    public final boolean isTransliterationEnabled() {
        return true;
    }

    public final boolean isReversible() {
        return false;
    }

    public final boolean isShareable() {
        return false;
    }

    public final boolean isOffline() {
        return true;
    }

    public final boolean isRatingPrompt() {
        return false;
    }

    public final boolean isSwipeEnabled() {
        return false;
    }

    public final boolean isEditable() {
        return true;
    }

    public final boolean isEditableInList() {
        return true;
    }

    public final boolean isSearchable() {
        return false;
    }

    public final int getColumnCount() {
        return 4;
    }

    /**
     * Ignores orientation and just divides by 100, so a base of 173 becomes a scale of 1.73.
     */
    public final float computeScaledSize(boolean isLandscape, int defaultValue) {
        return defaultValue / 100F;
    }

    public final NavDrawer createNavDrawer(MainNavDrawerActivity aActivity, View aDrawerRoot) {
        return new MainDrawerMenu(aActivity, aDrawerRoot);
    }

    protected FavouritesXmlHandler createXmlHandler(WordsHost aSourceHost, Dictionary aFavDict) {
        return new FavouritesXmlHandler(aSourceHost, aFavDict);
    }

    /**
     * The favourites, history, info and settings entries listed here open on top of the current
     * screen. Every other drawer item type replaces the current activity.
     */
    public final ActivityLaunchMode getLaunchMode(DrawerItemType aItemType) {
        switch (aItemType) {
            case FAVORITES:
            case HISTORY:
            case INFO_HELP:
            case INFO_NEWS:
            case INFO_SOFTWARE:
            case INFO_ACKNOWLEDGEMENTS:
            case SETTINGS_APPEARANCE:
            case SETTINGS_NEWS:
                return ActivityLaunchMode.AS_CHILD_ACTIVITY;
            default:
                return ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY;
        }
    }

    public WordsHost createHost(Context aContext, Product aProd, Dictionary aDict) {
        return new FavouritesHost(aContext, aProd, aDict);
    }

    /**
     * The popup is 84% of the anchor's width, and 70% of its height in landscape or 60% in
     * portrait. For example, a 1000×800 anchor in portrait gives an 840×480 popup.
     */
    public final PopupConfig createPopup(View aAnchor) {
        boolean isLandscape = aAnchor.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        return new PopupConfig(this, false,
                (int) (0.84 * aAnchor.getWidth()),
                (int) ((isLandscape ? 0.7 : 0.6) * aAnchor.getHeight()));
    }

    /**
     * `Price.NONE` selects a string with no price. Any other price has its text formatted into
     * `demo_head_buy`.
     */
    public final String getPriceText(Context aContext, ProductPriceInfo aPrice) {
        if (aPrice.price == Price.NONE) {
            return aContext.getString(R.string.demo_head_buy_no_price);
        }
        return aContext.getString(R.string.demo_head_buy, aPrice.price.text);
    }

    public final String getDictionaryLabel(Dictionary aDict, Context aContext) {
        return null;
    }

    public String getHeadword(WordItem aItem) {
        return encodePair(aItem.getWord(), aItem.getTranslation());
    }

    /**
     * Only the "enUK" and "enUS" voices get bundled icons. Null, empty and every other voice name
     * fall through to the superclass.
     */
    public final String getSoundIconUrl(String aVoiceName) {
        if (TextUtils.isEmpty(aVoiceName)) {
            return super.getSoundIconUrl(aVoiceName);
        }
        if (aVoiceName.equals("enUK")) {
            return "file:///android_asset/sound/sound_blue.png";
        }
        if (aVoiceName.equals("enUS")) {
            return "file:///android_asset/sound/sound_red.png";
        }
        return super.getSoundIconUrl(aVoiceName);
    }

    /**
     * Rebuilds `cachedExampleHtml` on every call. Only `%FONT_SIZE_NORMAL_PT%` appears in the
     * markup, so the other tokens in the map replace nothing. The page's script reports the
     * content div's scroll height to the JavaScript object named by `aCallbackName`, on load and
     * on each resize. The scale comes from `computeScaledSize` on the instance returned by
     * `DictionaryConfig.getInstance()`. With this class's version, a base of 173 gives 1.73, so
     * the normal size 9 becomes 15.57, truncated to "15".
     */
    public final String buildExampleHtml(String aCallbackName, int aBaseSize) {
        Resources lRes = LaunchApplication.getAppResources();
        cachedExampleHtml = "<html><head><style>html{-webkit-text-size-adjust:none;} body,div{margin:0;padding:0;offset:0;outline:0;}@font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro.ttf');\tfont-weight: normal;\tfont-style: normal;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-It.ttf');\tfont-weight: normal;\tfont-style: italic;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-Bold.ttf');\tfont-weight: bold;\tfont-style: normal;\tfont-variant: normal;}\n\t  @font-face {\tfont-family: 'Source Sans Pro';\tsrc: url('file:///android_asset/fonts/SourceSansPro-BoldIt.ttf');\tfont-weight: bold;\tfont-style: italic;\tfont-variant: normal;}body {font-size: 8pt;font-family: 'Source Sans Pro',Droid, sanserif, sans;}</style><script>window.onresize = function(e) { " + aCallbackName + ".onresize(document.getElementById('c').scrollHeight); };window.onload = window.onresize;</script></head><body><div id='c'><p style='font-size:%FONT_SIZE_NORMAL_PT%pt;color:" + lRes.getString(R.string.colorP) + ";'>" + lRes.getString(R.string.settings_example_text) + "</p></div></body></html>";
        Map aMap = scaleFontSizes(DictionaryConfig.getInstance().computeScaledSize(false, aBaseSize));
        for (Object aKey : aMap.keySet()) {
            cachedExampleHtml = cachedExampleHtml.replaceAll((String)aKey, (String)aMap.get(aKey));
        }
        return cachedExampleHtml;
    }

    /**
     * Selects one of four Source Sans Pro files from the bold and italic flags; for example, bold
     * without italic gives the Bold file.
     */
    public final String getFontFileName(boolean aItalic, boolean aBold) {
        return !aBold ? !aItalic ? "SourceSansPro.ttf" : "SourceSansPro-It.ttf"
                :  !aItalic ? "SourceSansPro-Bold.ttf" : "SourceSansPro-BoldIt.ttf";
    }

    public final LinkedList getDictionaryPairs(DictionaryManager aManager) {
        return new LinkedList();
    }

    public final void openWord(Activity aActivity, WordItem aWord, String aQuery) {
        DisplayUtils.openArticle(aActivity, aWord, aQuery);
    }

    public final void onStart(Context aContext) {
        FontReplacer.replaceDefault(aContext, "SERIF", "fonts/SourceSansPro.ttf");
    }

    /**
     * Returns at once when the initialization preference is set. Otherwise it builds the host
     * through the instance from `DictionaryConfig.getInstance()` rather than through this object,
     * so that instance's `createHost` decides the host type.
     */
    public void onPrepare(Context aContext, Product aProduct) {
        if (isEnabled()) {
            return;
        }
        Dictionary aFavDict = getDefaultDictionary();
        WordsHost aSourceHost = DictionaryConfig.getInstance().createHost(aContext, aProduct, aFavDict);
        // The import is opened before any parsing. Every path after this ends it exactly once:
        // with false from the catch block, or with true after the stream has been closed.
        aSourceHost.beginImport();
        Context lContext = aSourceHost.getContext();
        Dictionary lSourceDict = aSourceHost.getDictionary();
        boolean lSuccess = false;
        InputStream fileStream = null;
        try {
            // `ACCESS_BUFFER` opens the bundled XML asset for reading into memory as a whole.
            fileStream = lContext.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_BUFFER);
            SAXParserFactory lFactory = SAXParserFactory.newInstance();
            SAXParser lParser = lFactory.newSAXParser();
            // The handler receives the dictionary the host reports after beginImport, not aFavDict
            // directly.
            FavouritesXmlHandler lXml = createXmlHandler(aSourceHost, lSourceDict);
            lParser.parse(fileStream, lXml);
            lSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed parse ends the host's import with false. Only a complete parse ends it with
            // true below.
            aSourceHost.finishImport(false);
        } finally {
            // Errors while closing are swallowed, so they cannot change the outcome already
            // recorded in `lSuccess`.
            if(fileStream != null) {
                try {fileStream.close();} catch (Exception e) {}
            }
        }
        if(lSuccess) aSourceHost.finishImport(true);
    }

    public final void onSetupActionBar(ActionBar aBar) {
        aBar.setIcon(R.drawable.transparent);
    }

    /**
     * Picks the word colour from the word list's search type: examples get the misc colour, idioms
     * and phrases get the label colour, and everything else keeps the accent colour. When
     * `aSecondary` is present it becomes the main word text, formatted first if the type is an
     * example. When it is absent, the secondary views are hidden and the word view shows the
     * transcription, or the headword if the transcription is null.
     */
    public final void bindItemDetails(WordViewHolder aHolder, WordItem aWord, DictionaryManager aManager, DisplayMode aAudioControl, CharSequence aSecondary, CharSequence aTranscription) {
        int lColor = R.color.words_list_accent_color;
        FullTextSearchType lType = aManager.getDictionary().getWordListInfo(aWord.getDictionaryId()).getSearchType();

        switch (lType) {
            case  FullTextSearchExample:
                lColor = R.color.words_list_misc_color;
                break;
            case  FullTextSearchIdiom:
            case  FullTextSearchPhrase:
                lColor = R.color.words_list_label_color;
                break;
            default: break;
        }

        aHolder.word.setTextColor(LaunchApplication.getAppResources().getColor(lColor));
        aHolder.soundKey = aWord.getSoundKey();
        aHolder.soundId = aWord.getSoundId();

        aHolder.secondaryText.setVisibility(View.VISIBLE);
        aHolder.secondaryText.setText(aTranscription);
        aHolder.label.setText(aWord.getLabel());

        DisplayUtils.bindItem(aWord, aHolder);
        aHolder.extraIcon.setVisibility(View.GONE);

        // Audio controls are bound only when the dictionary returns a sound for the word's sound
        // id.
        if (aManager.getDictionary().getSound(aWord.getSoundId(), -1) != null) {
            aHolder.bindSound(aAudioControl, aWord);
        }

        if (aSecondary != null) {
            CharSequence lSecondary = FullTextSearchType.FullTextSearchExample == lType ?
                    TextFormat.formatExample(aSecondary) :
                    aSecondary;
            aHolder.word.setText(lSecondary);
        } else {
            aHolder.secondaryText.setVisibility(View.GONE);
            aHolder.secondaryContainer.setVisibility(View.GONE);
            aHolder.word.setText(aTranscription != null ? aTranscription : aWord.getWord());
        }
    }

    /**
     * Requires a non-null product that `ProductChecks` reports as available.
     */
    public final boolean canOpenFlashcards(Activity aActivity, Product aProduct) {
        return aProduct != null && ProductChecks.isAvailable(aProduct);
    }

    // A word differing from the query still matches if one of the query's forms of type 0 equals it.
    public final boolean matchesQuery(Dictionary aDict, String aQuery, WordItem aResultWord) {
        // Items carrying a subheader or a reference never match, whatever their word is.
        if (!TextUtils.isEmpty(aResultWord.getSubheader()) || !TextUtils.isEmpty(aResultWord.getReference())) {
            return false;
        }

        boolean aMatches = false;

        if (aDict.compareWords(aQuery, aResultWord.getWord()) != 0) {
            List<String> aWords = Collections.emptyList();
            // The word-form result is read as a flat array of pairs: a `String` form followed by a
            // `Short` type. Pairs of any other shape are skipped, and an odd trailing element is
            // ignored because the loop runs to size/2. For example, `["ran", 0, "running", 1]`
            // keeps only "ran".
            Object[] aResult = aDict.getWordForms(aQuery);
            if (aResult != null) {
                int size = aResult.length;
                aWords = new ArrayList<String>(size);
                Object aKey;
                Object aValue;
                for (int idx = 0; idx < size / 2; idx++) {
                    aKey = aResult[2*idx];
                    aValue = aResult[2*idx+1];
                    if (!(aKey instanceof String) || !(aValue instanceof Short)) {
                        continue;
                    }
                    String aPhrase = (String)aKey;
                    short aType = ((Short)aValue).shortValue();
                    if (aType == 0) {
                        aWords.add(aPhrase);
                    }
                }
            }
            for (String aPhrase : aWords) {
                if (aDict.compareWords(aPhrase, aResultWord.getWord()) == 0) {
                    aMatches = true;
                    break;
                }
            }
        } else {
            aMatches = true;
        }
        return aMatches;
    }

    public final boolean isTranslationAvailable(WordItem aWord, DictionaryManager aManager) {
        return false;
    }

    public final boolean isHighlighted() {
        return true;
    }

    public final float getTextSize() {
        return 18;
    }

    /**
     * Scales 8pt by the display font scale and truncates, so a scale of 1.5 gives "12pt".
     */
    public final String getDefaultFontSize() {
        return (int) (8.0F * DisplayUtils.getFontScale()) + "pt";
    }

    public int getLabelColor() {
        return LaunchApplication.getAppResources().getColor(R.color.words_list_accent_color);
    }

    public final boolean isSearchDisabled() {
        return true;
    }

    public final boolean isFooterVisible() {
        return true;
    }

    public final boolean isExpandable() {
        return true;
    }

    public final boolean isCompact() {
        return true;
    }

    public final int getMaxItems() {
        return 120;
    }

    public final int getRotation() {
        return 256;
    }

    public Dictionary getDefaultDictionary() {
        return LaunchApplication.getInstance().getOrCreateManager().getDictionary();
    }

    public String getDisplayName() {
        return " style='margin-top: 8px;' ";
    }

    public final boolean isFullScreen() {
        return Catalog.isFullScreen();
    }

    public final int getMenuExtra() {
        return 1;
    }

    /**
     * Reads `ALREADY_INITIALIZED` from the private `INIT_FAVS_PREFS` preferences and defaults to
     * false when the key is absent. `onPrepare` uses this to skip the import.
     */
    public final boolean isEnabled() {
        return LaunchApplication.getInstance().getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE).getBoolean("ALREADY_INITIALIZED", false);
    }

    public final String getSecondaryLabel(Dictionary aDict, Context aContext) {
        return aContext.getString(R.string.mapp_name_full);
    }

    public final String getFontName() {
        return "Source Sans Pro";
    }

    public final String normalizeText(String aText) {
        return decodeFirstPart(aText);
    }

    public final String findSoundFile(String aSoundDescrId) {
        return null;
    }

    /**
     * Opens `ArticleActivity` at index 0 of the additional-info word list, tagged with the
     * software-info drawer type.
     */
    public final Intent createAboutIntent(Context aContext) {
        Intent aIntent = new Intent(aContext, ArticleActivity.class);
        aIntent.putExtra("list_type", JNIEngine.eWordListType.ADDITIONAL_INFO.toString());
        aIntent.putExtra("idx", 0);
        aIntent.putExtra("drawer_type", DrawerItemType.INFO_SOFTWARE.toString());
        return aIntent;
    }

    /**
     * Replaces every size token with its base size scaled by the display font scale; text
     * containing no tokens comes back unchanged. At scale 1.0, for example, H2 becomes "13".
     */
    public final String trimText(String aText) {
        Map aMap = scaleFontSizes(DisplayUtils.getFontScale());
        for (Object aKey : aMap.keySet()) {
            aText = aText.replaceAll((String)aKey, (String)aMap.get(aKey));
        }
        return aText;
    }

    public final boolean isSoundEnabled() {
        return false;
    }

    public final boolean isNavigationEnabled() {
        return true;
    }

    /**
     * Large screens get 188 and all others get 173; `getPadding` below splits on the same check,
     * with 21 and 20.
     */
    public final int getBaseFontSize() {
        return Platform.isLargeScreen() ? 188 : 173;
    }

    public final int getPadding() {
        return Platform.isLargeScreen() ? 21 : 20;
    }
}
