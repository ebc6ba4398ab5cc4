/*
 * A favourites configuration for a thesaurus-style product. Its toggle label reads "SEE" instead
 * of "MORE", and headwords and list rows carry example text. It supplies its own import pieces: a
 * filtered XML handler, a `FavouritesLoader` host, and a dictionary opened directly through a new
 * JNI engine. Its import runs on a background thread through `FavouritesImportTask`.
 * `importThread` records that thread so `onPrepare` does not start a second import while one is
 * still alive.
 */
package com.evrivo.dictui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.oup.elt.olt.Product;
import com.oup.elt.olt.R;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsFragment;
import com.torvibex.dictionary.WordsFragmentThesaurus;
import com.evrivo.core.AuxiliaryBases;
import com.evrivo.core.BaseOpener;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.list.WordsAdapter;
import com.evrivo.core.list.WordViewHolder;
import com.evrivo.favourites.FavouritesLoader;
import com.evrivo.favourites.FavouritesXmlHandler;
import com.evrivo.favourites.FilteredFavouritesXmlHandler;
import com.evrivo.translation.TranslationQuery;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.HashMap;
import java.util.Map;

public final class ThesaurusConfig extends FavouritesConfig {

    /**
     * Null until the first `onPrepare` that starts an import; replaced each time a new import
     * starts.
     */
    private Thread importThread;

    public final String getFooterText() {
        return "var hideblockHardcodedReplace = [ {from:\"\\u25B6\", to:\"\\u25BC\"} , {from:\"SEE\", to:\"HIDE\"} ];";
    }

    public final Map getExtraParams() {
        Map aResult = new HashMap();
        aResult.put("SEE", "HIDE");	aResult.put("\u25B6", "\u25BC");
        return aResult;
    }

    public final boolean isAlwaysVisible() {
        return false;
    }

    public final WordsFragment createWordsFragment() {
        return new WordsFragmentThesaurus();
    }

    public final boolean isSpeakable() {
        return true;
    }

    public final boolean isReadOnly() {
        return true;
    }

    public final boolean isOnlineOnly() {
        return true;
    }

    public final String getStyleSnippet() {
        return "\tvertical-align: 50%;\n";
    }

    /**
     * False before any import has started and again once the thread has finished.
     */
    public final boolean isImportInProgress() {
        return importThread != null && importThread.isAlive();
    }

    protected final FavouritesXmlHandler createXmlHandler(WordsHost aSourceHost, Dictionary aFavDict) {
        return new FilteredFavouritesXmlHandler(aSourceHost, aFavDict);
    }

    public final WordsHost createHost(Context aContext, Product aProd, Dictionary aDict) {
        return new FavouritesLoader(aContext, aProd, aDict);
    }

    /**
     * When the translation item has a non-empty example, the result keeps the original primary
     * text and uses the example in place of the secondary text.
     */
    public final TranslationQuery createTranslation(WordItem aSource, WordItem aTranslation, boolean aDB2) {
        TranslationQuery lTranslation = super.createTranslation(aSource, aTranslation, aDB2);
        String lExample = aTranslation.getExample();
        if (!TextUtils.isEmpty(lExample)) {
            lTranslation = new TranslationQuery(lTranslation.primary, lExample);
        }
        return lTranslation;
    }

    /**
     * Joins the translation and the example, treating a null as empty. For example, a translation
     * of "big" with a null example encodes "big".
     */
    public final String getHeadword(WordItem aItem) {
        String aTrans = aItem.getTranslation();
        String aExample = aItem.getExample();
        return encodePair(aItem.getWord(), TextUtils.concat(aTrans == null ? "" : aTrans, aExample == null ? "" : aExample).toString());
    }

    /**
     * Requires the single catalog product that `getPromo` returns, and throws if there is none. It
     * then opens the application's product base with a fresh `JNIEngine`. A false result from
     * `open` throws inside the try block and, like any other failure, is rethrown with the base
     * name. Auxiliary bases are loaded only when the product has them; otherwise the dictionary
     * gets null for them.
     */
    public final Dictionary getDefaultDictionary() {
        Product lProduct = getPromo();
        if (lProduct == null)
            throw new IllegalStateException("Cant init dictionary for favourites import if ProductForEveryAutoStart unavailable ");

        lProduct = LaunchApplication.getProduct();
        LaunchApplication lApp = LaunchApplication.getInstance();

        JNIEngine lEngine = new JNIEngine();
        try {
            if (!BaseOpener.open(lApp, LaunchApplication.getProduct(), true, null, lEngine))
                throw new IllegalStateException();
        } catch (Exception lE) {
            throw new IllegalStateException("Cant open word base : " + LaunchApplication.getBase(), lE);
        }
        AuxiliaryBases aLinks = null;
        if (BaseOpener.hasAuxiliaryBases(lProduct)) {
            aLinks = new AuxiliaryBases(lApp, lProduct);
            aLinks.load();
        }
        return new Dictionary(lApp, lEngine, aLinks == null ? null : aLinks.getBases(), null);
    }


    /**
     * Skips the import when initialization is recorded or an earlier import thread is still alive.
     * `beginImport` runs on the calling thread before the worker starts, and the task receives
     * this config together with the host.
     */
    public final void onPrepare(Context aContext, Product aProduct) {
        if (isEnabled() || isImportInProgress()) {
            return;
        }
        Dictionary aFavDict = getDefaultDictionary();
        WordsHost aSourceHost = DictionaryConfig.getInstance().createHost(aContext, aProduct, aFavDict);

        aSourceHost.beginImport();

        importThread = new Thread(new FavouritesImportTask(this, aSourceHost));
        importThread.start();
    }



    /**
     * Hides the icon after the superclass binding. The secondary line shows the example
     * highlighted with an empty query, or is hidden when the word has no example.
     */
    public final void bindListItem(WordViewHolder aHolder, WordItem aWord, WordsAdapter aHost) {
        super.bindListItem(aHolder, aWord, aHost);
        aHolder.icon.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(aWord.getExample())) {
            aHolder.secondaryText.setVisibility(View.VISIBLE);
            aHolder.secondaryText.setText(aHost.highlight("", aWord.getExample()));
        }
        else {
            aHolder.secondaryText.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts any non-empty new text; the original text and the word are not consulted.
     */
    public final boolean isValidEdit(String aOriginal, String aNew, WordItem aWord) {
        return !TextUtils.isEmpty(aNew);
    }

    public final String getDisplayName() {
        return " style='vertical-align: -30%;' ";
    }

    public final int getLabelColor() {
        return LaunchApplication.getAppResources().getColor(R.color.words_list_label_color);
    }

}
