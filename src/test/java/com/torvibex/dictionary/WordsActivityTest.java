/*
 * Robolectric tests for the word list screen in its dictionary, thesaurus and verb-table modes,
 * and for the links that articles open. start() rewrites the cached app configuration's brand and
 * mode through reflection, selects the first product, and goes through CatalogActivity to obtain
 * the intent that opens the word list. Article helpers launch whatever screen the list started and
 * read a link's shdd-onclick script from the loaded HTML. They then play that link through the
 * WebView client and deliver the resulting intent back to the list with onNewIntent. reset()
 * clears the static instance fields of AppConfig and DictionaryConfig after every test and before
 * every start, so a changed brand cannot carry over.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.TextView;

import com.evrivo.core.ArticleProvider;
import com.evrivo.core.CoreSettings;
import com.evrivo.core.WordItem;
import com.evrivo.dictui.DictionaryConfig;
import com.oup.elt.olt.AppConfig;
import com.oup.elt.olt.CatalogActivity;
import com.oup.elt.olt.ProductAccess;
import com.oup.elt.olt.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The word list screens: dictionary, thesaurus and verb tables, and the article links they follow. */
@RunWith(RobolectricTestRunner.class)
public class WordsActivityTest {

    /** Drops the cached catalog data and brand config, so each test starts from the shipped ones. */
    @After
    public void reset() throws Exception {
        // The field is static, so set() takes null as its target object.
        for (Class<?> c : new Class<?>[] {AppConfig.class, DictionaryConfig.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private WordsActivity start(int brand, String mode, int dictionaryId, String word) throws Exception {
        // Clears the configuration first. Some tests call start twice, and the second call must
        // not see the brand and mode written by the first.
        reset();
        // Reflection reaches the private JSON. getInstance here builds a fresh configuration,
        // which is then changed before any screen reads it.
        Field data = AppConfig.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JSONObject) data.get(AppConfig.getInstance())).put("brand", brand).put("mode", mode);
        // The first product of the rewritten configuration, so the brand and mode just set apply
        // to it.
        ProductAccess.select(AppConfig.getInstance().getProducts().get(0), true);
        // A list id of -1 and a null word are passed through as they are. The launcher decides
        // what to do with them, and launcherIgnoresAnOutOfRangeListId checks id 99.
        Intent intent = new Intent().putExtra(WordsActivity.EXTRA_DICTIONARY_ID, dictionaryId).putExtra(WordsActivity.EXTRA_WORD, word);
        Activity launcher = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
        // CatalogActivity forwards to the word list, and the test opens the intent it started.
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The article screen that the word list started. */
    private static TranslationFragment article(WordsActivity words) throws Exception {
        // The started class is read from the intent, so the same helper serves any article screen
        // the list opens.
        Intent intent = shadowOf(words).getNextStartedActivity();
        FragmentActivity a = (FragmentActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The article lives in the fragment stored under this tag.
        return (TranslationFragment) a.getSupportFragmentManager().findFragmentByTag("SHDD_TRANSLATION_FRAGMENT");
    }

    /** The script that the article's page runs on a tap on the link text. */
    private static String onclick(TranslationFragment article, String text) {
        String html = shadowOf(article.webView).getLastLoadDataWithBaseURL().data;
        // Searches backwards from the link text to the nearest shdd-onclick attribute before it.
        // The 14 skips the attribute name, the equals sign and the opening quote. If the attribute
        // starts at 100, the value starts at 114 and runs to the next double quote.
        int at = html.lastIndexOf("shdd-onclick=\"", html.indexOf(">" + text + "</span></a>")) + 14;
        return html.substring(at, html.indexOf('"', at));
    }

    /** Taps the link around text in the article; the word list gets the intent that this starts. */
    private static void follow(WordsActivity words, TranslationFragment article, String text) {
        // The URL is the first single-quoted argument of the script. In a script like f('u', ...)
        // the value at index 1 is u. True means the client handled the link in the app.
        assertTrue(shadowOf(article.webView).getWebViewClient().shouldOverrideUrlLoading(article.webView, onclick(article, text).split("'")[1]));
        Intent link = shadowOf(article.getActivity()).getNextStartedActivity();
        assertEquals(WordsActivity.class.getName(), link.getComponent().getClassName());
        // The article asks for the word list, and the intent is delivered to the existing list by
        // hand.
        words.onNewIntent(link);
    }

    private static WordsFragment fragment(WordsActivity activity) {
        return (WordsFragment) activity.getSupportFragmentManager().findFragmentByTag("WORDS_FRAGMENT");
    }

    private static String text(WordsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dictionaryListSearchesAndOpensWords() throws Exception {
        // Brand 11 in dictionary mode, list 0, opened at "Schule".
        WordsActivity activity = start(11, "DICTIONARY", 0, "Schule");
        WordsFragment fragment = fragment(activity);
        assertEquals(26, fragment.listView.getCount());
        assertEquals("arbeiten", ((WordItem) fragment.listView.getItemAtPosition(0)).getWord());
        // The list has 26 words starting with "arbeiten". It is scrolled so that "Schule" is at
        // position 17, the first row on show.
        assertEquals(17, fragment.listView.getFirstVisiblePosition());
        // A null view is enough, since the list reads the item by position; row 3 is "essen".
        fragment.listView.performItemClick(null, 3, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("essen", ((WordItem) next.getSerializableExtra("item")).getWord());
        // A link with a #plural anchor opens the linked entry. The article built for it scrolls to
        // the element with that id.
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/7?id=0&type=0#plural")));
        WordItem linked = (WordItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra("item");
        assertTrue(new ArticleProvider(activity, activity.engine).build(linked).contains("getElementById('plural').scrollIntoView()"));
        // Dictionary mode has no folder level to step back through, so back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Types text into the word list's search field; the word the list moves to. */
    private static String search(WordsActivity words, String text) {
        WordsFragmentDictionary fragment = (WordsFragmentDictionary) fragment(words);
        fragment.searchField.setText(text);
        ShadowLooper.idleMainLooper();
        // The answer is the word on the first visible row, which is where typing moves the list.
        return ((WordItem) fragment.listView.getItemAtPosition(fragment.listView.getFirstVisiblePosition())).getWord();
    }

    @Test
    public void actionBarChoosesTheDictionaryAndKeepsIt() throws Exception {
        WordsActivity words = start(11, "DICTIONARY", -1, null);
        // Brand 11 offers two dictionaries in the action bar.
        assertEquals(2, words.getSupportActionBar().getNavigationItemCount());
        words.getSupportActionBar().setSelectedNavigationItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("house", search(words, "house"));
        ((WordsFragmentDictionary) fragment(words)).searchField.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("house", ((WordItem) shadowOf(words).getNextStartedActivity().getSerializableExtra("item")).getWord());
        // The chosen dictionary is saved in CoreSettings. A new launch without a list id starts in
        // it again.
        assertEquals(1, CoreSettings.getDirectionId());
        Activity launcher = Robolectric.buildActivity(CatalogActivity.class, new Intent()).setup().get();
        WordsActivity again = Robolectric.buildActivity(WordsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals(1, again.getSupportActionBar().getSelectedNavigationIndex());
        again.getSupportActionBar().setSelectedNavigationItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Haus", search(again, "Haus"));
        // Brand 4 has no list navigation in the action bar.
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, start(4, "DICTIONARY", -1, null).getSupportActionBar().getNavigationMode());
    }

    @Test
    public void launcherIgnoresAnOutOfRangeListId() throws Exception {
        // Id 99 gives 26 rows, the same count as list 0 of this brand.
        assertEquals(26, fragment(start(11, "DICTIONARY", 99, null)).listView.getCount());
    }

    @Test
    public void thesaurusWalksFolders() throws Exception {
        // Brand 3, list 5, is the thesaurus, whose root holds 3 folders.
        WordsActivity activity = start(3, "DICTIONARY", 5, null);
        WordsFragmentThesaurus fragment = (WordsFragmentThesaurus) fragment(activity);
        assertEquals(3, fragment.listView.getCount());
        fragment.listView.performItemClick(null, 0, 0);
        // Row 0 opens a folder and row 2 opens one of its subfolders. The crumbs show the whole
        // path, and the search view is hidden inside a folder.
        fragment.listView.performItemClick(null, 2, 2);
        assertEquals("Bewegung Verben der Bewegung / Verkehr", text(activity, R.id.bread_crumbs_text));
        assertEquals(View.GONE, activity.findViewById(R.id.search_view).getVisibility());
        assertEquals("Auto", ((WordItem) fragment.listView.getItemAtPosition(0)).getWord());
        // Back climbs one folder at a time. At the root the search view returns and the screen
        // stays open.
        activity.onBackPressed();
        assertEquals("Bewegung Verben der Bewegung", text(activity, R.id.bread_crumbs_text));
        assertEquals(3, fragment.listView.getCount());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view).getVisibility());
        assertTrue(!activity.isFinishing());
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/13?id=5&type=1")));
        // After links to folders 13 and 99 of list 5, the list still shows the 3 rows of the root.
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/99?id=5&type=1")));
        assertEquals(3, fragment.listView.getCount());
        // Folder 6 of list 5 is "Tiere".
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/6?id=5&type=1")));
        assertEquals("Tiere", text(activity, R.id.bread_crumbs_text));
        // A type 0 link names a word, not a folder. It starts the article screen with index 7.
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/7?id=0&type=0")));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("idx", -1));
    }

    @Test
    public void verbTablesKeepCrumbsPerTab() throws Exception {
        // Verb-table mode in brand 11 has two tabs. The first tab's root has 3 rows.
        WordsActivity activity = start(11, "VERBTABELLEN", -1, null);
        WordsFragmentVerbtabellen fragment = (WordsFragmentVerbtabellen) fragment(activity);
        assertEquals(2, fragment.tabs.tabList.size());
        assertEquals(3, fragment.listView.getCount());
        fragment.listView.performItemClick(null, 1, 1);
        assertEquals("Starke Verben", text(activity, R.id.crumbs));
        assertEquals("gehen", ((WordItem) fragment.listView.getItemAtPosition(0)).getWord());
        // The second tab starts at its own root, where the bread row is hidden.
        fragment.tabs.tabList.get(1).view.performClick();
        assertEquals("Satzbau", ((WordItem) fragment.listView.getItemAtPosition(0)).getWord());
        assertEquals(View.GONE, activity.findViewById(R.id.bread).getVisibility());
        // Going back to the first tab restores its folder and crumbs, so each tab keeps its own
        // place.
        fragment.tabs.tabList.get(0).view.performClick();
        assertEquals("Starke Verben", text(activity, R.id.crumbs));
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.bread).getVisibility());
        // Folder 3 of list 7 belongs to the second tab, so the link switches tabs and opens
        // "Zeitformen".
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/3?id=7&type=1")));
        assertEquals(fragment.tabs.tabList.get(1), fragment.tabs.currentTab);
        assertEquals("Zeitformen", text(activity, R.id.crumbs));
        assertEquals("Präsens", ((WordItem) fragment.listView.getItemAtPosition(0)).getWord());
    }

    @Test
    public void crossReferenceInAnArticleOpensThatEntry() throws Exception {
        WordsActivity words = start(11, "DICTIONARY", -1, null);
        // Row 7 of list 0 is "Haus", whose article links to "house".
        fragment(words).listView.performItemClick(null, 7, 7);
        follow(words, article(words), "house");
        // Following the link opens the entry "house".
        assertEquals("house", ((WordItem) shadowOf(words).getNextStartedActivity().getSerializableExtra("item")).getWord());
    }

    @Test
    public void popupWordShowsThatWordsPopup() throws Exception {
        WordsActivity words = start(11, "DICTIONARY", -1, null);
        // Row 10 opens the article shown as hund, which has a popup link on "Katze".
        fragment(words).listView.performItemClick(null, 10, 10);
        TranslationFragment hund = article(words);
        // Removing everything but digits leaves the two numbers the script passes to showPopup.
        String[] call = onclick(hund, "Katze").replaceAll("\\D+", " ").trim().split(" ");
        ((ArticleCallback) shadowOf(hund.webView).getJavascriptInterface("Android")).showPopup(Integer.parseInt(call[0]), Integer.parseInt(call[1]));
        assertEquals(View.VISIBLE, hund.popupView.getVisibility());
        assertTrue(((TextView) hund.popupView).getText().toString().contains("cat"));
    }

    @Test
    public void thesaurusLinkInAnArticleOpensItsFolder() throws Exception {
        WordsActivity words = start(3, "DICTIONARY", 5, null);
        // Rows 0, 2 and 0 open the folder, its subfolder and then the first word in it.
        for (int row : new int[] {0, 2, 0})
            fragment(words).listView.performItemClick(null, row, row);
        follow(words, article(words), "fahren");
        // The "fahren" link moves the list to the thesaurus folder it names, whose first word is
        // "gehen".
        assertEquals("Bewegung Verben der Bewegung", text(words, R.id.bread_crumbs_text));
        assertEquals("gehen", ((WordItem) fragment(words).listView.getItemAtPosition(0)).getWord());
    }

    @Test
    public void verbTableLinkInAnArticleOpensTheGrammarTabAndArticle() throws Exception {
        WordsActivity words = start(11, "VERBTABELLEN", -1, null);
        WordsFragmentVerbtabellen fragment = (WordsFragmentVerbtabellen) fragment(words);
        fragment.listView.performItemClick(null, 0, 0);
        // The first click opens the first folder and the second opens its first word, whose
        // article links to "Präsens".
        fragment.listView.performItemClick(null, 0, 0);
        follow(words, article(words), "Präsens");
        assertEquals(fragment.tabs.tabList.get(1), fragment.tabs.currentTab);
        assertEquals("Zeitformen", text(words, R.id.crumbs));
        // Besides moving the list to the second tab, the link starts the article at index 4.
        assertEquals(4, shadowOf(words).getNextStartedActivity().getIntExtra("idx", -1));
    }

    @Test
    public void linkedFolderRowInTheVerbTablesOpensItsFolder() throws Exception {
        WordsActivity words = start(11, "VERBTABELLEN", -1, null);
        // Row 2 of the first tab's root is a link to the "Zeitformen" folder, not a folder of its
        // own.
        fragment(words).listView.performItemClick(null, 2, 2);
        assertEquals("Zeitformen", text(words, R.id.crumbs));
        assertEquals("Präsens", ((WordItem) fragment(words).listView.getItemAtPosition(0)).getWord());
        // Back returns to the list the linked row was picked from, whose first row is "Schwache
        // Verben".
        words.onBackPressed();
        assertEquals("Schwache Verben", ((WordItem) fragment(words).listView.getItemAtPosition(0)).getWord());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void twoPanesShowTheWordBeside() throws Exception {
        // With the xlarge landscape qualifiers the screen shows two panes.
        WordsActivity activity = start(11, "DICTIONARY", 0, null);
        WordsFragment fragment = fragment(activity);
        fragment.listView.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        // The word clicked is shown in the pane beside the list.
        assertTrue(activity.translationPane.isShowing((WordItem) fragment.listView.getItemAtPosition(3)));
    }
}
