/*
 * Shows one word's article at a time and keeps the screen around it in step. onAttach gets the
 * manager and article provider. onCreate opens the favourites store and registers a menu refresh
 * listener, which onDestroy removes. onActivityCreated builds the renderer, then shows a word
 * asked for earlier or the stored arguments. Once a page reports its word shown, onWordShown
 * records history, resets the action area and rebuilds the menu, and the menu's preparation syncs
 * the favourite mark. A host's TranslationCallbacks, when set, can turn off search or history and
 * hears of shown, saved and missing words.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.oup.elt.olt.R;
import com.evrivo.core.ArticleProvider;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.WordItem;
import com.evrivo.core.favorites.FavoritesStore;
import com.evrivo.core.history.HistoryStorage;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.translation.TranslationController;
import com.evrivo.translation.TranslationData;
import com.evrivo.translation.TranslationQuery;
import com.evrivo.translation.TranslationRenderer;
import com.evrivo.translation.b.HtmlRenderer;
import com.evrivo.translation.node.Node;
import com.evrivo.widget.WebView;
import com.evrivo.wrappers.engine.WordListInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows the article of one word at a time, named by its arguments or selected by the host. Each word
 * shown goes to history, and the page's favourite mark follows the favourites store.
 */
public class TranslationFragment extends Fragment {
    /**
     * The last bundle given to load; onActivityCreated loads it when it was set early, and
     * preparePage reads its "flags".
     */
    public Bundle arguments;
    public TranslationRenderer translationView;
    /**
     * A new controller for each selected word; null after reset.
     */
    public TranslationController translation;
    protected DictionaryManager manager;
    protected ArticleProvider builder;
    protected WebView webView;
    protected View loadingView;
    protected View popupView;
    protected View demoView;
    protected boolean popupMode;
    AppCompatActivity activity;
    FavoritesStore dataSource;
    /**
     * Unregistered in onDestroy only when it has been set.
     */
    ContentObserver contentObserver;
    /**
     * Null means no host: search and history stay on, and the default word forms screen is used.
     */
    private TranslationCallbacks callbacks;
    private OptionsMenuRefreshListener menuRefresh;
    /**
     * A word asked for before the renderer exists; getWordItem returns it until then, and
     * onActivityCreated shows it.
     */
    private WordItem pendingItem;

    /** The fragment starts no screen for a result, so a result needs nothing here. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Binds the fragment to its screen, whose subtitle names the direction. */
    public void setup(AppCompatActivity activity, WordListInfo direction) {
        this.activity = activity;
        activity.getSupportActionBar().setSubtitle(direction.getName());
    }

    public void setCallbacks(TranslationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        activity = (AppCompatActivity) act;
        // manager and builder must exist before onActivityCreated, which builds the renderer from
        // builder.
        manager = LaunchApplication.getInstance().getManager(act);
        builder = new ArticleProvider(act, manager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        dataSource = new FavoritesStore(activity, LaunchApplication.getProduct());
        // Stays open for the fragment's life and is closed in onDestroy.
        dataSource.open();
        DictionaryConfig.getInstance().getState().addListener(menuRefresh = new OptionsMenuRefreshListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        translationView = createTranslationView();
        // A pending item takes precedence over the arguments.
        if (pendingItem != null)
            selectWord(pendingItem);
        else if (arguments != null)
            load(arguments);
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onCreate before the store is closed.
        DictionaryConfig.getInstance().getState().removeListener(menuRefresh);
        if (contentObserver != null)
            activity.getContentResolver().unregisterContentObserver(contentObserver);
        dataSource.close();
        super.onDestroy();
    }

    protected TranslationRenderer createTranslationView() {
        return new TranslationRenderer(builder, webView);
    }

    /** The shown page's callback. */
    protected ArticleCallback createPage(View container, WebView web) {
        return new ArticleCallback(this, container, web);
    }

    protected void setDemoVisibility(int visibility) {
        if (demoView != null)
            demoView.setVisibility(visibility);
    }

    /** The query's word, else the first fallback found; an empty item (index -1) when none is. */
    protected WordItem loadItem(TranslationQuery query, Dictionary dictionary, LinkedList fallbackQueries) {
        // Example: "went" is missing and fallbacks holds ["go"]; "go" is removed from the list
        // and, found at 12, yields word 12. The caller's list is consumed as a result.
        int index = dictionary.findWord(query.primary, query.secondary, true);
        while (index < 0 && !fallbackQueries.isEmpty()) {
            TranslationQuery next = (TranslationQuery) fallbackQueries.removeFirst();
            index = dictionary.findWord(next.primary, next.secondary, true);
        }
        return index < 0 ? new WordItem() : dictionary.getWord(null, index, false, false);
    }

    /** Readies a page: its touches and links, the demo notice and the host's actions. */
    void attachPage(WebView web, View container) {
        web.setTouchCallback(new TouchDebounceListener(this));
        new TranslationWebCallbacks(this, activity, builder, web);
        ((TextView) container.findViewById(R.id.demo)).setText(DictionaryConfig.getInstance().getBuyInfoText(activity));
        if (callbacks != null)
            callbacks.setupActionContainer(container.findViewById(R.id.actions));
    }

    /**
     * Shows what the arguments name: "type" ITEM, the "item"; QUERY, the "word" (or one of its base
     * forms) in the dictionary with id "dictionary", else the host hears it is not found.
     */
    public void load(Bundle args) {
        arguments = args;
        // Any other or missing type leaves the page as it is, although the bundle is still kept.
        Object type = args.getSerializable("type");
        if (type == TranslationSource.ITEM) {
            WordItem item = (WordItem) args.getSerializable("item");
            if (item != null)
                selectWord(item);
            else
                reset();
        } else if (type == TranslationSource.QUERY) {
            // getInt gives 0 when the key is absent.
            int id = args.getInt("dictionary");
            String word = args.getString("word");
            Dictionary dictionary = manager.getDictionary(id);
            LinkedList fallbacks = new LinkedList();
            // Every form findWords returns becomes a fallback, tried in order after the word
            // itself.
            for (String form : dictionary.findWords(word))
                fallbacks.add(new TranslationQuery(form, null));
            WordItem item = loadItem(new TranslationQuery(word, null), dictionary, fallbacks);
            // With no host, a missing word changes nothing and the previous page stays.
            if (item.getIndex() >= 0)
                selectWord(item);
            else if (callbacks != null)
                callbacks.onWordNotFound(id, word);
        }
    }

    /** Shows the item; false when the fragment is not ready yet (it shows the item once it is). */
    public boolean selectWord(WordItem item) {
        // Before onActivityCreated the renderer is null, so the item waits in pendingItem.
        if (translationView == null) {
            pendingItem = item;
            return false;
        }
        // The controller is built from the item's own dictionary, not from the current one.
        translation = new TranslationController(manager.getDictionary(item.getDictionaryId()), item);
        translationView.showItem(item);
        return true;
    }

    public void setWordItem(WordItem item) {
        selectWord(item);
    }

    public WordItem getWordItem() {
        // Before the renderer exists, the pending item counts as the shown word.
        return translationView == null ? pendingItem : translationView.getItem();
    }

    public boolean isShowing(WordItem item) {
        // A null item is never reported as shown.
        return item != null && item.equals(getWordItem());
    }

    public void setTranslation(TranslationData data) {
        selectWord(data.item);
    }

    /** Leaves no word shown. */
    public void reset() {
        translation = null;
        // A fresh renderer and a blank page drop the previous article; preparePage then reapplies
        // the action flag.
        translationView = createTranslationView();
        webView.loadUrl("about:blank");
        preparePage();
    }

    /** Names the dictionary in the screen's action bar. */
    public void showDictionary(AppCompatActivity activity, Dictionary dictionary) {
        activity.getSupportActionBar().setTitle(DictionaryConfig.getInstance().getDictionaryLabel(dictionary, activity));
        activity.getSupportActionBar().setSubtitle(dictionary.getWordListInfo(dictionary.getId()).getName());
    }

    /** The shown page, with its actions hidden under the flag "flag_no_actions". */
    private ArticleCallback preparePage() {
        ArticleCallback page = createPage(getView(), webView);
        // No arguments, or no "flags" bundle, keeps the actions visible.
        Bundle flags = arguments == null ? null : arguments.getBundle("flags");
        ((View) page.actionButton.getParent()).setVisibility(flags != null && flags.getBoolean("flag_no_actions") ? View.GONE : View.VISIBLE);
        return page;
    }

    /** A word has been shown: history, the favourite mark and the host hear of it. */
    void onWordShown() {
        WordItem item = getWordItem();
        // With no host, every shown word is added to history.
        if (callbacks == null || callbacks.isHistoryEnabled())
            HistoryStorage.add(activity, LaunchApplication.getProduct(), item);
        ArticleCallback page = preparePage();
        // Only an invisible button is shown again; a GONE button is left as it is.
        if (page.actionButton.getVisibility() == View.INVISIBLE)
            page.actionButton.setVisibility(View.VISIBLE);
        // Rebuilding the menu runs onPrepareOptionsMenu, which sets the word forms item and the
        // favourite mark for the new word.
        activity.supportInvalidateOptionsMenu();
        if (callbacks != null)
            callbacks.onWordShown(item);
    }

    public void markFavorite() {
        createPage(getView(), webView).actionButton.setSelected(true);
    }

    public void unmarkFavorite() {
        createPage(getView(), webView).actionButton.setSelected(false);
    }

    void toggleFavorite() {
        // Adds or removes the shown word in the open favourites folder and sets the mark to match;
        // with no word, nothing happens.
        WordItem item = getWordItem();
        if (item == null)
            return;
        List folder = favoriteFolder();
        if (dataSource.contains(item, folder)) {
            dataSource.remove(item, folder);
            unmarkFavorite();
        } else {
            // A null folder becomes an empty path, and the host hears only of additions.
            dataSource.add(item, folder == null ? new ArrayList() : folder);
            markFavorite();
            if (callbacks != null)
                callbacks.onWordSaved(item);
        }
    }

    /** The folder that the favourites screen has open; elsewhere null, every folder (a new favourite goes to the root). */
    private List favoriteFolder() {
        return activity instanceof FavoritesActivity ? ((FavoritesActivity) activity).folderPath : null;
    }

    /** Shows in the popup view the article of word number word of list list. */
    void showPopup(int list, int word) {
        Dictionary dictionary = manager.getDictionary(list);
        HtmlRenderer text = new HtmlRenderer(dictionary);
        text.initSink();
        // The key made from list and word resolves to a word whose article nodes are fed one by
        // one; initSink must run first and buildSpans after the last node.
        for (Node node : dictionary.getArticle(DisplayUtils.lookupWord(Dictionary.makeKey(list, word))))
            text.handleToken(node);
        text.buildSpans();
        ((TextView) popupView).setText(text.getSpannedText());
        popupView.setVisibility(View.VISIBLE);
    }

    void handleTap() {
        popupView.setVisibility(View.GONE);
    }

    /** Back closes an open popup. */
    public boolean handleKey(int keyCode) {
        // Any other key, or back with no visible popup, returns false so that the host handles it.
        if (keyCode != KeyEvent.KEYCODE_BACK || popupView == null || popupView.getVisibility() != View.VISIBLE)
            return false;
        popupView.setVisibility(View.GONE);
        return true;
    }

    /** Search goes back to the words screen, unless the host turns it off. */
    public boolean handleSearchRequest() {
        if (callbacks != null && !callbacks.isSearchEnabled())
            return false;
        // CLEAR_TOP together with SINGLE_TOP returns to a WordsActivity already in the task
        // instead of stacking a new one.
        startActivity(new Intent(activity, WordsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shown as an action when there is room; onPrepareOptionsMenu decides whether it is
        // visible.
        menu.add(Menu.NONE, R.id.morpho, Menu.NONE, R.string.shdd_morphoforms).setIcon(R.drawable.morpho)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /** The word forms item shows for a word that has forms; the favourite mark follows the store. */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        WordItem item = getWordItem();
        // Hidden when no word is shown or the manager has no morphology for it.
        menu.findItem(R.id.morpho).setVisible(item != null && manager.getMorphology(item) != null);
        // markFavorite needs the fragment's view, so the mark is left alone until the view exists.
        if (item != null && getView() != null) {
            if (dataSource.contains(item, favoriteFolder()))
                markFavorite();
            else
                unmarkFavorite();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.morpho)
            return super.onOptionsItemSelected(item);
        // A host may name its own word forms screen; the extras give that screen the word and
        // DisplayAs.MORPHO.
        Intent intent = new Intent(activity, callbacks == null ? TranslationMorphoActivity.class : callbacks.getMorphoActivityClass())
                .putExtra("item", getWordItem()).putExtra("as", DisplayAs.MORPHO);
        // The host adds whatever its screen needs in order to come back.
        if (callbacks != null)
            callbacks.fillBackIntent(intent);
        startActivity(intent);
        return true;
    }
}
