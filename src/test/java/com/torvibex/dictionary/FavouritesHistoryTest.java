/*
 * Tests the favourites and history screens and the favourites import, driven through the real
 * screens, dialogs and menus. Each test starts with the statics reset, the LocalBroadcastManager
 * singleton dropped and the first product selected. show opens a word on the translation screen,
 * which also adds it to history. rows joins the text of each adapter row with ";". answer checks
 * the message of the latest dialog and presses a button on it. The looper is drained after each
 * click, so lists and marks are updated before they are checked.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivo.core.Brand;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.favorites.FavoritesStore;
import com.evrivo.dictui.ThesaurusConfig;
import com.evrivo.dictui.WordsHost;
import com.evrivo.favourites.FilteredFavouritesXmlHandler;
import com.evrivo.favourites.ProgressListener;
import com.oup.elt.olt.AppConfig;
import com.oup.elt.olt.ProductAccess;
import com.oup.elt.olt.R;
import com.oup.elt.olt.StartupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favourites and history screens, and the favourites import. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesHistoryTest {
    private final LaunchApplication app = LaunchApplication.getInstance();

    @Before
    public void select() throws Exception {
        // Cleans first, so a test never inherits state from the one before it.
        clean();
        ProductAccess.select(AppConfig.getInstance().getProducts().get(0), true);
    }

    @After
    public void clean() throws Exception {
        StartupTest.reset();
        // Screens of earlier tests, left resumed, keep their receivers in the process-wide manager.
        Field manager = LocalBroadcastManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent.setClass(LaunchApplication.getInstance(), cls)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Shows the word of list 0 on the translation screen. */
    private static TranslationActivity show(String text) {
        Dictionary d = LaunchApplication.getInstance().getOrCreateManager().prepareEngine().getDictionary(0);
        // findWord gives the index that getWord reads, so the text must exist in list 0.
        WordItem item = d.getWord(null, d.findWord(text, null, true), true, true);
        return start(TranslationActivity.class, new Intent().putExtra("type", TranslationSource.ITEM).putExtra("item", item));
    }

    /** The favourite button of the page the fragment shows. */
    private static View mark(TranslationFragment fragment) {
        // Reads fields of TranslationSwipeFragment directly; the cast fails if the screen uses
        // another fragment type.
        return ((TranslationSwipeFragment) fragment).switcherController.getCurrentPage().callback.actionButton;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    private static String rows(ListView list) {
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows += ((TextView) list.getAdapter().getView(i, null, list)).getText() + ";";
        return rows;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    private static void longClick(ListView list, int position) {
        // The listener is passed a null view and id 0, so it must use only the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    }

    private static MenuItem menu(Activity a, int id) {
        // A new menu is built on each call, so isVisible reflects the screen's state at that
        // moment.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        return menu.findItem(id);
    }

    /** Answers the dialog just shown, which must ask the question msg. */
    private static void answer(int msg, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message must equal the text of the given string resource.
        assertEquals(LaunchApplication.getInstance().getString(msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wordMarkedOnTheTranslationScreenIsListed() {
        View mark = mark(show("Haus").translationFragment);
        mark.performClick();
        assertTrue(mark.isSelected());
        // The open favourites screen is kept, so the steps below show it updating without a
        // restart.
        FavoritesActivity favourites = start(FavoritesActivity.class, new Intent());
        assertEquals("Haus;", rows(list(favourites)));

        mark.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(mark.isSelected());
        // Unmarking the word removes it from the open list once the looper runs.
        assertEquals("", rows(list(favourites)));
        TextView empty = (TextView) favourites.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(favourites.getString(R.string.no_favorites), empty.getText().toString());
        // The empty-list message contains exactly one inline image.
        assertEquals(1, ((Spanned) empty.getText()).getSpans(0, empty.length(), ImageSpan.class).length);
    }

    @Test
    public void foldersAreAddedOpenedAndLeftOneLevelAtATime() throws Exception {
        StartupTest.brand(Brand.OLDAE);
        // With this flag set no default favourites are added, so the new folder "A" is the only
        // row.
        app.getSharedPreferences("INIT_FAVS_PREFS", 0).edit().putBoolean("ALREADY_INITIALIZED", true).commit();
        FavoritesActivity a = start(FavoritesActivity.class, new Intent());
        assertTrue(menu(a, R.id.add_folder).isVisible());
        a.onOptionsItemSelected(menu(a, R.id.add_folder));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("A");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("A;", rows(list(a)));

        click(list(a), 0);
        assertEquals("A", text(a, R.id.bread_crumbs_text));
        // Inside a folder the breadcrumb shows its name, the empty text says the folder is empty,
        // and adding a folder is hidden; Back returns to the root and hides the breadcrumb.
        assertEquals(a.getString(R.string.folder_is_empty), text(a, R.id.empty));
        assertFalse(menu(a, R.id.add_folder).isVisible());
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, a.findViewById(R.id.bread_crumbs_view).getVisibility());
        assertEquals("A;", rows(list(a)));

        // The screen brought back inside A/B shows that path, and going up leaves one folder.
        Bundle saved = new Bundle();
        saved.putStringArray("folder_path", new String[] {"A", "B"});
        // A screen restored with folder_path ["A","B"] opens at "A/B", and clicking the breadcrumb
        // goes up one level, to "A".
        FavoritesActivity b = Robolectric.buildActivity(FavoritesActivity.class).setup(saved).get();
        assertEquals("A/B", text(b, R.id.bread_crumbs_text));
        b.findViewById(R.id.bread_crumbs_view_clickable).performClick();
        assertEquals("A", text(b, R.id.bread_crumbs_text));
    }

    @Test
    public void clearingAWordAFolderOrAllAsksFirst() throws Exception {
        StartupTest.brand(Brand.OLDAE);
        FavoritesActivity a = start(FavoritesActivity.class, new Intent());
        ListView list = list(a);
        assertEquals("Zu Hause;Tiere;Essen und Trinken;", rows(list));
        longClick(list, 1);
        // Negative keeps the folder; positive removes "Tiere" from both the list and the store.
        answer(R.string.favorites_clear_dialog_msg_folder, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Zu Hause;Tiere;Essen und Trinken;", rows(list));
        longClick(list, 1);
        answer(R.string.favorites_clear_dialog_msg_folder, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Zu Hause;Essen und Trinken;", rows(list));
        FavoritesStore store = new FavoritesStore(app, LaunchApplication.getProduct());
        store.open();
        assertEquals(0, store.query(Arrays.asList("Tiere")).getCount());

        // Opens "Zu Hause" and clears its first word, which leaves the five rows below.
        click(list, 0);
        longClick(list, 0);
        answer(R.string.favorites_clear_dialog_msg_one, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hause;Tisch;Stuhl;house;home;", rows(list));
        a.findViewById(R.id.bread_crumbs_view_clickable).performClick();
        a.onOptionsItemSelected(menu(a, R.id.clear));
        // Clearing all from the root empties both the list and the store, and the clear item is
        // then hidden.
        answer(R.string.favorites_clear_dialog_msg_all, AlertDialog.BUTTON_POSITIVE);
        assertEquals("", rows(list));
        assertEquals(0, store.query(Arrays.asList("Zu Hause")).getCount());
        assertFalse(menu(a, R.id.clear).isVisible());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onTwoPanesAChosenFavouriteShowsMarkedInThePane() throws Exception {
        StartupTest.brand(Brand.OLDAE);
        FavoritesActivity a = start(FavoritesActivity.class, new Intent());
        // Opens folder "Tiere", then its first word, "Hund", which is shown already marked.
        click(list(a), 1);
        click(list(a), 0);
        TranslationFragment pane = (TranslationFragment) a.getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        assertEquals("Hund", pane.getWordItem().getWord());
        assertTrue(mark(pane).isSelected());
        assertNull(shadowOf(a).getNextStartedActivity());

        mark(pane).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(mark(pane).isSelected());
        // Unmarking drops "Hund" from the open folder while the other rows keep their order.
        assertEquals("Katze;dog;cat;", rows(list(a)));
        // Starred again, it goes back into the open folder, not the root.
        mark(pane).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(mark(pane).isSelected());
        assertEquals("Katze;dog;cat;Hund;", rows(list(a)));
    }

    @Test
    public void historyListsEachShownWordNewestFirst() {
        // Each show adds a word to history, newest first.
        show("Haus");
        show("Hund");
        ListView list = list(start(HistoryActivity.class, new Intent()));
        assertEquals("Hund;Haus;", rows(list));
        show("Haus");
        // Showing a word again moves it to the top rather than adding a second row, and the open
        // history list follows.
        assertEquals("Haus;Hund;", rows(list));
    }

    @Test
    public void choosingAHistoryWordOpensIt() {
        show("Hund");
        HistoryActivity a = start(HistoryActivity.class, new Intent());
        // The newest row is chosen; it opens the translation screen, which shows that word.
        click(list(a), 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TranslationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Hund", start(TranslationActivity.class, next).translationFragment.getWordItem().getWord());
    }

    @Test
    public void aWordOpenedFromASearchShowsTheSearchTextMarkedAndFromHistoryNot() throws Exception {
        StartupTest.brand(Brand.OLDAE);
        WordsActivity words = start(WordsActivity.class, new Intent().putExtra(WordsActivity.EXTRA_DICTIONARY_ID, 0));
        EditText search = (EditText) words.findViewById(R.id.search_view);
        search.setText("haus");
        // The search action opens the article screen for the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String page = article(shadowOf(words).getNextStartedActivity());
        // the words that begin with the search text are marked, the others not
        assertTrue(page.contains("<span shdd-hl>Haus</span>") && page.contains("<span shdd-hl>Haustür</span>"));
        // Only words that begin with the search text are wrapped in the highlight span.
        assertFalse(page.contains("<span shdd-hl>das</span>"));
        HistoryActivity history = start(HistoryActivity.class, new Intent());
        click(list(history), 0);
        page = article(shadowOf(history).getNextStartedActivity());
        // The same article opened from history carries no search text, so nothing is highlighted.
        assertTrue(page.contains("Haustür") && !page.contains("<span shdd-hl>"));
    }

    /** The page the article screen of that intent shows. */
    private static String article(Intent intent) {
        Fragment shown = start(ArticleActivity.class, intent).getSupportFragmentManager().findFragmentByTag("SHDD_TRANSLATION_FRAGMENT");
        // Reads the HTML of the current page's WebView through TranslationScreensTest.html.
        return TranslationScreensTest.html(((TranslationSwipeFragment) shown).switcherController.getCurrentPage().webView);
    }

    @Test
    public void clearHistoryAsksThenEmptiesTheListAndHidesItself() {
        show("Haus");
        HistoryActivity a = start(HistoryActivity.class, new Intent());
        assertTrue(menu(a, R.id.clear).isVisible());
        a.onOptionsItemSelected(menu(a, R.id.clear));
        // Negative keeps history; positive empties the list and hides the clear item.
        answer(R.string.clear_history_confirm, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Haus;", rows(list(a)));
        a.onOptionsItemSelected(menu(a, R.id.clear));
        answer(R.string.clear_history_confirm, AlertDialog.BUTTON_POSITIVE);
        assertEquals("", rows(list(a)));
        assertFalse(menu(a, R.id.clear).isVisible());
    }

    @Test
    public void importFillsFavouritesOnceWithCountedProgress() throws Exception {
        // The OLT brand's config is a ThesaurusConfig, which runs the favourites import.
        ThesaurusConfig config = (ThesaurusConfig) StartupTest.brand(Brand.OLT);
        final List<Integer> totals = new ArrayList<Integer>();
        ProgressListener counter = new ProgressListener() {
            // Records only the total of each progress call, so the list shows how many calls were
            // made and what total each one reported.
            public void updateProgress(int position, int max) { totals.add(max); }
            public void onComplete(boolean success) { }
        };
        // taken off before the import and put back, it hears each step once
        config.getState().addListener(counter);
        config.getState().removeListener(counter);
        config.getState().addListener(counter);
        // Starting the word screen begins the import and shows the progress dialog.
        Activity words = start(WordsActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The import runs off the test thread, so this polls every 10 ms, up to about 10 seconds,
        // until it ends.
        for (int i = 0; config.isImportInProgress() && i < 1000; i++)
            Thread.sleep(10);
        ShadowLooper.idleMainLooper();
        assertTrue(config.isEnabled());
        // 3 folders and 17 words (one per speech part) are counted before the import.
        assertEquals(Arrays.asList(20), totals);
        ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        assertFalse(bar.isIndeterminate());
        // Once the import has ended, the bar is determinate and full at 100.
        assertEquals(100, bar.getProgress());

        dialog.findViewById(R.id.after_complete_btn).performClick();
        // The button in the finished dialog starts the favourites screen, which shows the imported
        // folders and the words of "Tiere".
        FavoritesActivity favourites = start(FavoritesActivity.class, shadowOf(words).getNextStartedActivity());
        assertEquals("Zu Hause;Tiere;Essen und Trinken;", rows(list(favourites)));
        click(list(favourites), 1);
        assertEquals("Hund;Katze;dog;cat;", rows(list(favourites)));

        // Opening the manager again starts no second import and shows no new dialog.
        app.getOrCreateManager().open(false);
        assertFalse(config.isImportInProgress());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void malformedPlistFailsTheImportWithoutTheFlag() throws Exception {
        ThesaurusConfig config = (ThesaurusConfig) StartupTest.brand(Brand.OLT);
        WordsHost loader = config.createHost(app, LaunchApplication.getProduct(), config.getDefaultDictionary());
        // The import is begun directly on a host, without the progress screen.
        loader.beginImport();
        String entry = "<dict><key>Language</key><string>de</string><key>Text</key><string>Hund</string><key>SpeechPart</key><string>noun</string></dict>";
        String folder = "<plist><array><dict><key>Name</key><string>Tiere</string><key>Elements</key><array>" + entry + "%s</array></dict></array></plist>";
        // The cases are an object root instead of an array, bare text, a dict nested inside a
        // dict, a folder without a Name, and an unclosed document; each must make the parser throw
        // SAXException.
        for (String xml : new String[] {"<plist><dict/></plist>", "<plist>x</plist>", String.format(folder, "<dict><dict/></dict>"),
                String.format(folder, "").replace("<key>Name</key><string>Tiere</string>", ""), "<plist><array>"}) {
            try {
                SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")),
                        new FilteredFavouritesXmlHandler(loader, loader.getDictionary()));
                fail(xml);
            } catch (SAXException expected) {
            }
        }
        // Finishing with false after the failures leaves the config disabled.
        loader.finishImport(false);
        ShadowLooper.idleMainLooper();
        assertFalse(config.isEnabled());
    }
}
