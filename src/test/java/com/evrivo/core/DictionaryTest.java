/*
 * Robolectric tests that open the first catalog product's base through the application's manager
 * and check what a Dictionary reads from it. They cover the load state, what the screens do when
 * the base is missing, the sorted word list and its look-ups, articles, word forms and linked
 * items, and folder navigation in dictionary 5. Each test resets the startup state and selects the
 * product again, so the manager field is rebuilt per test. The missing-base test replaces that
 * manager partway through.
 */
package com.evrivo.core;

import android.app.Activity;

import com.evrivo.translation.node.Node;
import com.oup.elt.olt.AppConfig;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.ProductAccess;
import com.oup.elt.olt.R;
import com.oup.elt.olt.StartupTest;
import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.Mode;
import com.torvibex.dictionary.WordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** The manager opens the shipped base, and a Dictionary reads words, articles and folders from it. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private DictionaryManager manager;

    @Before
    public void open() throws Exception {
        // Clears whatever an earlier test left, such as the selected product or brand, before the
        // product is selected again.
        StartupTest.reset();
        ProductAccess.select(AppConfig.getInstance().getProducts().get(0), true);
        // prepareEngine returns the manager itself, as the chained call shows, and every test
        // reads its dictionaries from that manager.
        manager = LaunchApplication.getInstance().getOrCreateManager().prepareEngine();
    }

    @After
    public void clean() throws Exception {
        // Resets again after the test so the next test class does not start from this test's
        // product or mode.
        StartupTest.reset();
    }

    @Test
    public void managerOpensTheBaseOrReportsItMissing() {
        assertEquals(LoadState.READY, manager.getLoadState(false));
        assertTrue(manager.isLoaded());
        assertEquals("Deutsch-Englisch", manager.getDictionary().getDirectionName(0));

        Product product = LaunchApplication.getProduct();
        // Points the product at a base file that does not exist, in DEMO mode. A fresh manager
        // then reports NO_BASE and a FAILED load state. The words screen finishes with the
        // no_dictionary toast, while the About screen stays open and shows an "error" fragment.
        LaunchApplication.getInstance().setProduct(product, Mode.DEMO, "missing.json");
        manager = LaunchApplication.getInstance().getOrCreateManager();
        assertEquals(OpenStatus.NO_BASE, manager.open(false));
        assertEquals(LoadState.FAILED, manager.getLoadState(false));
        Activity words = Robolectric.buildActivity(WordsActivity.class).setup().get();
        assertTrue(words.isFinishing());
        assertEquals(words.getString(R.string.no_dictionary), ShadowToast.getTextOfLatestToast());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertFalse(about.isFinishing());
        assertNotNull(about.getSupportFragmentManager().findFragmentByTag("error"));
    }

    @Test
    public void wordsAreListedInOrderAndFoundWhateverTheirCase() {
        Dictionary d = manager.getDictionary();
        // Side 0 holds 26 words and starts with "arbeiten". The loop compares each neighbouring
        // pair with compareWords, and <= 0 allows equal neighbours.
        assertEquals(26, d.getWordCount());
        assertEquals("arbeiten", d.getWord(null, 0, false, false).getWord());
        for (int i = 1; i < d.getWordCount(); i++)
            assertTrue(d.compareWords(d.getWord(null, i - 1, false, false).getWord(), d.getWord(null, i, false, false).getWord()) <= 0);
        // With the last argument true, a word that is not present gives -1. With false, "Hausboot"
        // gives 8, the place just after "Haus" at 7. "HAUS" still finds 7, so the case of the
        // query is ignored.
        assertEquals(7, d.findWord("HAUS", null, true));
        assertEquals(-1, d.findWord("Hausboot", null, true));
        assertEquals(8, d.findWord("Hausboot", null, false));
        assertEquals(-1, d.findWord("schon", null, true));
        // findWords maps the inflected "häuser" to its headword "Haus", and a word with no forms
        // in the base gives an empty list.
        assertEquals(Collections.singletonList("Haus"), d.findWords("häuser"));
        assertTrue(d.findWords("Hausboot").isEmpty());
        // The phrase "ZU HAUSE" is found at 25 under "haus" whatever its case, and it is not found
        // under another headword ("Hund").
        assertEquals(25, d.findPhrase("haus", "ZU HAUSE"));
        assertEquals(-1, d.findPhrase("Hund", "zu Hause"));

        // After swapSides the word list reports the language "en" and look-ups run on the English
        // side. There "Drink" with "verb" gives 8, while "drink" without a part of speech gives 7.
        d.swapSides();
        assertEquals("en", d.getWordListInfo(d.getId()).getLanguage().code);
        assertEquals(8, d.findWord("Drink", "verb", true));
        assertEquals(7, d.findWord("drink", null, true));
    }

    @Test
    public void articleFormsAndLinkedItemAreReadFromTheBase() {
        Dictionary d = manager.getDictionary();
        // Loading with both flags true fills the translation and the example. The same word loaded
        // with false flags has a null translation.
        WordItem haus = d.getWord(null, 7, true, true);
        assertEquals("house; home", haus.getTranslation());
        assertEquals("Das Haus ist alt.", haus.getExample());
        assertNull(d.getWord(null, 7, false, false).getTranslation());
        List<Node> article = d.getArticle(haus);
        // Node 1 of the article carries the headword text. The first word of dictionary 5 has an
        // empty article.
        assertEquals("Haus", article.get(1).text);
        assertTrue(d.getArticle(manager.getDictionary(5).getWord(null, 0, false, false)).isEmpty());

        // getMorphology returns pairs of a form and its short index. Asking getWordForms with any
        // one of the forms returns the same array, and an unknown word gives null.
        List<Object> forms = Arrays.asList(manager.getMorphology(haus));
        assertEquals(Arrays.asList("Haus", (short) 0, "Hauses", (short) 1, "Häuser", (short) 2, "Häusern", (short) 3), forms);
        assertEquals(forms, Arrays.asList(d.getWordForms("Häusern")));
        assertNull(d.getWordForms("Hausboot"));

        // "Hause" at 8 is a link that resolves to "Haus", and a word that is not linked gives
        // null. Item 2 of dictionary 6 is a folder that points to dictionary 7, and getLinkedItem
        // resolves it to "Zeitformen" there.
        WordItem hause = d.getWord(null, 8, false, false);
        assertTrue(hause.isLinked());
        assertEquals("Haus", d.getLinkedItem(hause).getWord());
        assertNull(d.getLinkedItem(haus));
        WordItem tenses = manager.getDictionary(6).getWord(null, 2, false, false);
        assertTrue(tenses.isFolder());
        assertEquals(7, tenses.getLinkedDictionaryId());
        assertEquals("Zeitformen", manager.getDictionary(6).getLinkedItem(tenses).getWord());
    }

    @Test
    public void foldersAreWalkedAndWrongPathsRefused() {
        // Dictionary 5 is a tree. The root has 3 entries and entry 0 is a folder.
        Dictionary t = manager.getDictionary(5);
        assertEquals(3, t.getWordCount());
        assertTrue(t.isFolderAt(0));
        // setFolder returns the dictionary so calls can chain. The state is the list of indexes
        // taken from the root, here [0, 2]. That folder holds 2 words, starting with "Auto", and
        // goToRoot brings the count back to 3.
        t.setFolder(0).setFolder(2);
        assertEquals(Arrays.asList(0, 2), t.getState());
        assertEquals("Auto", t.getWord(null, 0, false, false).getWord());
        assertEquals(2, t.getWordCount());
        t.goToRoot();
        assertEquals(3, t.getWordCount());

        // getPath turns the id "5" into the full index path [0, 2, 1].
        assertEquals(Arrays.asList(0, 2, 1), t.getPath("5"));
        assertTrue(t.goToPath(Arrays.asList(1)));
        assertEquals("Vogel", t.getWord(null, 2, false, false).getWord());
        assertFalse(t.isFolderAt(0));
        // A path that runs through a non-folder, or one past the last entry, is refused. A refused
        // path leaves the state at [1], where the earlier successful goToPath put it.
        assertFalse(t.goToPath(Arrays.asList(0, 0)));
        assertFalse(t.goToPath(Arrays.asList(7)));
        assertEquals(Arrays.asList(1), t.getState());
        // restorePath also returns the dictionary. setFolder(-1) clears the state back to the
        // root.
        assertEquals(Arrays.asList(0, 2), t.restorePath(Arrays.asList(0, 2)).getState());
        assertTrue(t.setFolder(-1).getState().isEmpty());
        // At the root entry 0 is a folder, and resolveWord maps it to the word "gehen".
        assertEquals("gehen", t.resolveWord(t.getWord(null, 0, false, false)).getWord());
    }
}
