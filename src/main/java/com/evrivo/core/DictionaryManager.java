/*
 * Owns the engine of the selected product's base: open closes any previous engine, opens the base,
 * loads the auxiliary media bases when they are shipped, and builds the BaseConfig and the current
 * Dictionary, and release drops all of these. Per-list Dictionary objects are created on demand,
 * share the engine and stay cached until release. Callers check isLoaded or go through
 * getLoadState or prepareEngine, which open the base when needed, because the other getters need a
 * successful open first.
 */
package com.evrivo.core;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.dictui.ThesaurusConfig;
import com.evrivo.favourites.FavouritesImportListener;
import com.evrivo.favourites.ImportFavouritesDialog;
import com.evrivo.translation.TranslationRenderer;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.WordListInfo;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.R;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

/**
 * Opens the selected product's base and hands out its dictionaries: one current Dictionary, and one
 * per word list id for the screens that keep their own place in a list.
 */
public class DictionaryManager {
    private LaunchApplication app;
    private Activity host;
    private JNIEngine engine;
    private List<JNIEngine> auxiliary;
    private OpenStatus status;
    private BaseConfig config;
    private Dictionary current;
    /**
     * Keyed by list id; each entry keeps its own open folder between calls.
     */
    private final HashMap<Integer, Dictionary> dictionaries = new HashMap<Integer, Dictionary>();
    private TranslationRenderer renderer;
    private SelectionListener selectionListener;

    public void init(LaunchApplication app) {
        this.app = app;
    }

    /** The screen in front, told when opening fails. */
    public DictionaryManager attach(Activity host) {
        this.host = host;
        return this;
    }

    /**
     * Opens LaunchApplication's product and base, on the saved direction; with report, a failure is
     * shown on the attached screen.
     */
    public OpenStatus open(boolean report) {
        // Closing first means reopening never leaves the previous engine open.
        release();
        Product product = LaunchApplication.getProduct();
        engine = new JNIEngine();
        try {
            status = product == null ? OpenStatus.NO_PRODUCT
                    : BaseOpener.open(app, product, false, LaunchApplication.getBase(), engine) ? OpenStatus.SUCCESS : OpenStatus.FAILED;
        } catch (FileNotFoundException e) {
            status = OpenStatus.NO_BASE;
        } catch (Exception e) {
            status = OpenStatus.FAILED;
        }
        if (status == OpenStatus.SUCCESS) {
            // Without a "-1" media asset, auxiliary stays null as release left it.
            if (BaseOpener.hasAuxiliaryBases(product)) {
                AuxiliaryBases bases = new AuxiliaryBases(app, product);
                bases.load();
                auxiliary = bases.getBases();
            }
            config = new BaseConfig(this, engine);
            int saved = CoreSettings.getDirectionId();
            // A saved direction outside the opened base's lists is ignored, and the Dictionary
            // then picks its first DICTIONARY list.
            current = new Dictionary(app, engine, auxiliary, saved >= 0 && saved < engine.getListCount() ? Integer.valueOf(saved) : null);
            // prepare runs only after a successful open, with current already set.
            prepare(product);
        } else if (report && host != null) {
            // The toast needs both report and an attached screen; otherwise a failure shows only
            // in the returned status.
            Toast.makeText(host, R.string.no_dictionary, Toast.LENGTH_LONG).show();
        }
        return status;
    }

    public boolean isLoaded() {
        return status == OpenStatus.SUCCESS;
    }

    /** READY when the base is open; opens it first when it is not. */
    public LoadState getLoadState(boolean report) {
        // The || stops early, so open runs only when the base is not already loaded.
        return isLoaded() || open(report) == OpenStatus.SUCCESS ? LoadState.READY : LoadState.FAILED;
    }

    public void release() {
        if (engine != null) engine.close();
        engine = null;
        auxiliary = null;
        status = null;
        config = null;
        current = null;
        // Cached dictionaries hold the closed engine, so they go with it.
        dictionaries.clear();
    }

    /** Opens the base when it is not open. */
    public DictionaryManager prepareEngine() {
        if (!isLoaded()) open(false);
        return this;
    }

    /** Keeps the current list (and, when it translates, the direction) for the next start. */
    public void saveState() {
        if (!isLoaded()) return;
        int list = current.getId();
        boolean direction = current.getWordListType() == JNIEngine.eWordListType.DICTIONARY;
        // On a list of another type the stored direction is kept: with saved direction 1 and verb
        // list 3 current, this saves (1, 3).
        CoreSettings.save(direction ? list : CoreSettings.getDirectionId(), list);
    }

    public BaseConfig getConfig() {
        return config;
    }

    public Dictionary getDictionary() {
        return current;
    }

    /** The dictionary kept for list id, put back on that list. */
    public Dictionary getDictionary(int id) {
        Dictionary dictionary = dictionaries.get(Integer.valueOf(id));
        if (dictionary == null) dictionaries.put(Integer.valueOf(id), dictionary = new Dictionary(app, engine, auxiliary, Integer.valueOf(id)));
        // Other callers can move a cached dictionary to another list, as openArticle does; this
        // puts it back, at the top level when it had moved and in its open folder otherwise.
        dictionary.setCurrentWordList(id);
        return dictionary;
    }

    /** The list id's direction; the current one when id is no list. */
    public WordListInfo getDirection(int id) {
        // An id outside the lists, such as -1, falls back to the current list.
        return engine.getListInfo(id >= 0 && id < engine.getListCount() ? id : current.getId());
    }

    /** The language that searches in the current list use. */
    public Language getSearchLanguage() {
        return current.getWordListInfo(current.getId()).getLanguage();
    }

    /** The word forms of an item's word, as Dictionary.getWordForms gives them. */
    public Object[] getMorphology(WordItem item) {
        return current.getWordForms(item.getWord());
    }

    /** The dictionary that translates the item. */
    public Dictionary getTranslationSource(WordItem item) {
        // Null when the base is not loaded or the item carries a negative dictionary id.
        return isLoaded() && item.getDictionaryId() >= 0 ? getDictionary(item.getDictionaryId()) : null;
    }

    public TranslationRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(TranslationRenderer renderer) {
        this.renderer = renderer;
    }

    /** Reads the word at index of list in dictionary dictionaryId and hands it to the renderer. */
    public void openArticle(int index, int list, int dictionaryId) {
        Dictionary dictionary = getDictionary(dictionaryId);
        dictionary.setCurrentWordList(list);
        // The word is read from that dictionary's open folder, with translation and example; with
        // no renderer set nothing is read.
        if (renderer != null) renderer.showItem(dictionary.getWord(null, index, true, true));
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /** Lets the brand prepare the open product (its favourites import); an import that goes on is shown. */
    private void prepare(Product product) {
        DictionaryConfig config = DictionaryConfig.getInstance();
        config.onPrepare(app, product);
        // The host is captured now, so the dialog's button opens favourites from the screen
        // attached during open even when another is attached later.
        final Activity screen = host;
        if (screen != null && config instanceof ThesaurusConfig && ((ThesaurusConfig) config).isImportInProgress())
            new ImportFavouritesDialog(screen, new FavouritesImportListener() {
                public void onConfirm() {
                    screen.startActivity(new Intent(screen, FavoritesActivity.class));
                }

                public String getButtonText() {
                    return ImportFavouritesDialog.getOpenFavouritesLabel();
                }
            }).show();
    }
}
