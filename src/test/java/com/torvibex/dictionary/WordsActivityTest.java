package com.torvibex.dictionary;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evrivo.core.ArticleProvider;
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

/** The word list screens: dictionary, thesaurus and verb tables. */
@RunWith(RobolectricTestRunner.class)
public class WordsActivityTest {

    /** Drops the cached catalog data and brand config, so each test starts from the shipped ones. */
    @After
    public void reset() throws Exception {
        for (Class<?> c : new Class<?>[] {AppConfig.class, DictionaryConfig.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private WordsActivity start(int brand, String mode, int dictionaryId, String word) throws Exception {
        reset();
        Field data = AppConfig.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JSONObject) data.get(AppConfig.getInstance())).put("brand", brand).put("mode", mode);
        ProductAccess.select(AppConfig.getInstance().getProducts().get(0), true);
        Intent intent = new Intent().putExtra(WordsActivity.EXTRA_DICTIONARY_ID, dictionaryId).putExtra(WordsActivity.EXTRA_WORD, word);
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static WordsFragment fragment(WordsActivity activity) {
        return (WordsFragment) activity.getSupportFragmentManager().findFragmentByTag("WORDS_FRAGMENT");
    }

    private static String text(WordsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dictionaryListSearchesAndOpensWords() throws Exception {
        WordsActivity activity = start(11, "DICTIONARY", 0, "Schule");
        WordsFragment fragment = fragment(activity);
        assertEquals(26, fragment.listView.getCount());
        assertEquals("arbeiten", ((WordItem) fragment.listView.getItemAtPosition(0)).getWord());
        assertEquals(17, fragment.listView.getFirstVisiblePosition());
        fragment.listView.performItemClick(null, 3, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("essen", ((WordItem) next.getSerializableExtra("item")).getWord());
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/7?id=0&type=0#plural")));
        WordItem linked = (WordItem) shadowOf(activity).getNextStartedActivity().getSerializableExtra("item");
        assertTrue(new ArticleProvider(activity, activity.engine).build(linked).contains("getElementById('plural').scrollIntoView()"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherIgnoresAnOutOfRangeListId() throws Exception {
        reset();
        Intent extras = new Intent().putExtra(WordsActivity.EXTRA_DICTIONARY_ID, 99);
        Intent next = shadowOf(Robolectric.buildActivity(CatalogActivity.class, extras).setup().get()).getNextStartedActivity();
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(26, fragment(activity).listView.getCount());
    }

    @Test
    public void thesaurusWalksFolders() throws Exception {
        WordsActivity activity = start(3, "DICTIONARY", 5, null);
        WordsFragmentThesaurus fragment = (WordsFragmentThesaurus) fragment(activity);
        assertEquals(3, fragment.listView.getCount());
        fragment.listView.performItemClick(null, 0, 0);
        fragment.listView.performItemClick(null, 2, 2);
        assertEquals("Bewegung Verben der Bewegung / Verkehr", text(activity, R.id.bread_crumbs_text));
        assertEquals(View.GONE, activity.findViewById(R.id.search_view).getVisibility());
        assertEquals("Auto", ((WordItem) fragment.listView.getItemAtPosition(0)).getWord());
        activity.onBackPressed();
        assertEquals("Bewegung Verben der Bewegung", text(activity, R.id.bread_crumbs_text));
        assertEquals(3, fragment.listView.getCount());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view).getVisibility());
        assertTrue(!activity.isFinishing());
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/13?id=5&type=1")));
        assertEquals(3, fragment.listView.getCount());
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/6?id=5&type=1")));
        assertEquals("Tiere", text(activity, R.id.bread_crumbs_text));
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/7?id=0&type=0")));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("idx", -1));
    }

    @Test
    public void verbTablesKeepCrumbsPerTab() throws Exception {
        WordsActivity activity = start(11, "VERBTABELLEN", -1, null);
        WordsFragmentVerbtabellen fragment = (WordsFragmentVerbtabellen) fragment(activity);
        assertEquals(2, fragment.tabs.tabList.size());
        assertEquals(3, fragment.listView.getCount());
        fragment.listView.performItemClick(null, 1, 1);
        assertEquals("Starke Verben", text(activity, R.id.crumbs));
        assertEquals("gehen", ((WordItem) fragment.listView.getItemAtPosition(0)).getWord());
        fragment.tabs.tabList.get(1).view.performClick();
        assertEquals("Satzbau", ((WordItem) fragment.listView.getItemAtPosition(0)).getWord());
        assertEquals(View.GONE, activity.findViewById(R.id.bread).getVisibility());
        fragment.tabs.tabList.get(0).view.performClick();
        assertEquals("Starke Verben", text(activity, R.id.crumbs));
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.bread).getVisibility());
        activity.onNewIntent(new Intent().setData(Uri.parse("link:/3?id=7&type=1")));
        assertEquals(fragment.tabs.tabList.get(1), fragment.tabs.currentTab);
        assertEquals("Zeitformen", text(activity, R.id.crumbs));
        assertEquals("Präsens", ((WordItem) fragment.listView.getItemAtPosition(0)).getWord());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void twoPanesShowTheWordBeside() throws Exception {
        WordsActivity activity = start(11, "DICTIONARY", 0, null);
        WordsFragment fragment = fragment(activity);
        fragment.listView.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.translationPane.isShowing((WordItem) fragment.listView.getItemAtPosition(3)));
    }
}
