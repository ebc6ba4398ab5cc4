/*
 * Robolectric tests for the translation screen, the external look-up screen and the morphology
 * screen. Every test starts with one product selected. Static helpers then turn a word into a
 * WordItem through the engine's dictionary, launch an activity with the intent extras it reads,
 * and idle the main looper so posted work has run before asserting. Pages are checked through the
 * last HTML their WebView loaded, and swiping is simulated with raw touch events.
 * StartupTest.reset runs before and after every test, so no product selection or app state carries
 * over between tests.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.history.HistoryHelper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The translation screen, the external look-up and the morphology screen. */
@RunWith(RobolectricTestRunner.class)
public class TranslationScreensTest {

    @Before
    public void select() throws Exception {
        // Resets first so that the selection below is the only one in effect, whatever ran before.
        StartupTest.reset();
        ProductAccess.select(AppConfig.getInstance().findProduct("1001"), true);
    }

    @After
    public void clean() throws Exception {
        // Runs again after each test, so the product chosen here, or cleared by
        // externalLookUpWithoutProductAnswers11, does not reach later test classes.
        StartupTest.reset();
    }

    /**
     * Builds the same WordItem the app would show. The tests use list 0 for the German words such
     * as "Haus" and list 1 for the English ones such as "work".
     */
    static WordItem word(int list, String text) {
        Dictionary d = LaunchApplication.getInstance().getOrCreateManager().prepareEngine().getDictionary(list);
        // findWord gives a position in the list, and getWord turns that position into the item. A
        // test compares it with equals, so it must match what the activity holds.
        return d.getWord(null, d.findWord(text, null, true), false, false);
    }

    /**
     * Gives an empty string when the WebView never loaded data, so a contains() check fails as an
     * assertion rather than with a NullPointerException.
     */
    static String html(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * StartTranslateActivity is passed here too, since it is a TranslationActivity. Both show
     * their word on the current page of the swipe switcher.
     */
    static SwitcherPage page(TranslationActivity a) {
        return ((TranslationSwipeFragment) a.translationFragment).switcherController.getCurrentPage();
    }

    /**
     * Searches only the layout of the page on show, so views with the same id on the neighbouring
     * pages cannot answer.
     */
    static int visibility(TranslationActivity a, int id) {
        return page(a).layout.findViewById(id).getVisibility();
    }

    /**
     * flags may be null, as most tests pass it. setup() takes the activity through create, start
     * and resume before the idle.
     */
    static ActivityController<TranslationActivity> open(WordItem item, Bundle flags) {
        Intent intent = new Intent().putExtra("type", TranslationSource.ITEM).putExtra("item", item).putExtra("flags", flags);
        return idle(Robolectric.buildActivity(TranslationActivity.class, intent).setup());
    }

    static StartTranslateActivity lookUp(String value) {
        // Both "client" and "query" must be present.
        // externalLookUpWithoutTheWordOrTheExtrasIsCanceled shows that, without them, even a known
        // word is canceled.
        Intent intent = new Intent().putExtra("client", "c").putExtra("query", "q").putExtra("value", value);
        return idle(Robolectric.buildActivity(StartTranslateActivity.class, intent).setup()).get();
    }

    static <T extends ActivityController<?>> T idle(T controller) {
        // Runs the main-looper tasks that fall due within one second, then hands the controller
        // back so calls can be chained.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    /** A horizontal fling over the shown page, towards the next word or the previous one. */
    static void fling(TranslationActivity a, boolean next) {
        View v = page(a).layout;
        long t = SystemClock.uptimeMillis();
        // The gesture runs from the centre of the page. A negative dx moves leftwards and brings
        // the next word; a positive one brings the previous word.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dx = next ? -300 : 300;
        // Down, a move halfway, and up at the full 300 px all happen within 20 ms, so the page
        // sees a quick horizontal swipe rather than a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Robolectric's ViewAnimator switches without starting the in-animation: start it as Android does.
        ViewAnimator switcher = (ViewAnimator) v.getParent();
        switcher.getCurrentView().startAnimation(switcher.getInAnimation());
        // Lets the in-animation and the work posted by the page switch finish before the caller
        // reads the new page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void wordFromTheListShowsItsArticle() {
        // Goes through the word list, as a user would, so the intent under test is the one the
        // list really builds.
        Activity words = Robolectric.buildActivity(WordsActivity.class).setup().get();
        ListView list = StartupTest.find(words.getWindow().getDecorView(), ListView.class);
        // Row 7 of the list is "Haus", as the next assertion shows.
        list.performItemClick(list.getAdapter().getView(7, null, list), 7, 7);
        Intent intent = shadowOf(words).getNextStartedActivity();
        TranslationActivity a = idle(Robolectric.buildActivity(TranslationActivity.class, intent).setup()).get();
        assertEquals(word(0, "Haus"), a.translationFragment.getWordItem());
        assertTrue(html(page(a).webView).contains("althochdeutsch"));
        // "Haus" is a full entry, so the demo notice stays hidden.
        assertEquals(View.GONE, visibility(a, R.id.demo));
        // Tapping the sound icon plays that sound of the base.
        File played = new File(a.getCacheDir(), "word_sound");
        // Registers the cache file as a known media source lasting 100 ms, ready at once. Without
        // it the shadow player would not accept the path the app sets.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
        // A one-element array lets the lambda hand out the player the app creates, since a lambda
        // cannot assign a local variable.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        WebView web = page(a).webView;
        // The page's sound link goes through the WebView client, and true means the app handled it
        // itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sound:/0?id=0"));
        assertTrue(player[0].isPlaying());
        // The file is non-empty, so the sound was written to the cache before it was played.
        assertTrue(played.length() > 0);
    }

    @Test
    public void swipingShowsTheNextAndThePreviousWord() {
        TranslationActivity a = open(word(0, "Haus"), null).get();
        fling(a, true);
        // The word after "Haus" is "Hause", and its page loaded its own article.
        assertEquals("Hause", a.translationFragment.getWordItem().getWord());
        assertTrue(html(page(a).webView).contains("g('Hause'"));
        // The fragment's webView follows the page switch, so later actions act on the word on
        // show.
        assertSame(page(a).webView, a.translationFragment.webView);
        fling(a, false);
        // Two steps back from "Hause" pass "Haus" and reach "groß", whose article contains "tall".
        fling(a, false);
        assertEquals("groß", a.translationFragment.getWordItem().getWord());
        assertTrue(html(page(a).webView).contains("g('tall'"));
    }

    @Test
    public void demoLimitedWordShowsTheDemoNotice() {
        TranslationActivity a = open(word(1, "work"), null).get();
        // In list 1 the word after "work" is "year", a word limited in the demo.
        fling(a, true);
        assertEquals("year", a.translationFragment.getWordItem().getWord());
        assertEquals(View.VISIBLE, visibility(a, R.id.demo));
        assertEquals(View.VISIBLE, visibility(a, R.id.demo_divider));
        // On a demo-limited word the action button gives way to the notice and its divider.
        assertEquals(View.GONE, visibility(a, R.id.action_button));
    }

    @Test
    public void rotatingKeepsTheShownWordAndItsFlags() {
        Bundle flags = new Bundle();
        // flag_no_actions hides the page's actions. The test checks that the flag survives a
        // rebuild of the activity.
        flags.putBoolean("flag_no_actions", true);
        ActivityController<TranslationActivity> c = open(word(0, "Haus"), flags);
        fling(c.get(), true);
        // recreate() destroys the activity and builds it again from its saved state. The word it
        // shows must be the one swiped to, not the one in the intent.
        idle(c.recreate());
        assertEquals("Hause", c.get().translationFragment.getWordItem().getWord());
        assertEquals(View.GONE, visibility(c.get(), R.id.actions));
    }

    @Test
    public void externalLookUpShowsTheWordWithResult10() {
        // "Häuser" is not the headword, yet the same article as "Haus" appears, so the look-up
        // resolves inflected forms.
        StartTranslateActivity a = lookUp("Häuser");
        assertEquals(10, shadowOf(a).getResultCode());
        assertTrue(html(page(a).webView).contains("althochdeutsch"));
        HistoryHelper history = new HistoryHelper(a, LaunchApplication.getProduct());
        history.open();
        // The external look-up leaves the history empty.
        assertEquals(0, history.getCursor().getCount());
    }

    @Test
    public void externalLookUpWithoutTheWordOrTheExtrasIsCanceled() {
        StartTranslateActivity a = lookUp("Xylophon");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // This intent lacks "client" and "query", so the activity cancels and finishes even though
        // "Haus" exists.
        a = idle(Robolectric.buildActivity(StartTranslateActivity.class, new Intent().putExtra("value", "Haus")).setup()).get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void externalLookUpWithoutProductAnswers11() throws Exception {
        // Undoes the product selection from select(), so no dictionary is available.
        StartupTest.reset();
        Intent intent = new Intent().putExtra("client", "c").putExtra("query", "q").putExtra("value", "Haus");
        // Only create() runs, since the answer and the dialog come as soon as the activity is
        // created.
        StartTranslateActivity a = Robolectric.buildActivity(StartTranslateActivity.class, intent).create().get();
        assertEquals(11, shadowOf(a).getResultCode());
        assertEquals(a.getString(R.string.no_dictionary), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void directionLooksTheWordUpInTheReverseDictionary() {
        StartTranslateActivity a = lookUp("Haus");
        // The direction button looks the same value up in the other dictionary, which has no
        // "Haus".
        page(a).layout.findViewById(R.id.direction).performClick();
        assertEquals(14, shadowOf(a).getResultCode());
        ViewGroup frame = (ViewGroup) a.findViewById(R.id.content_frame);
        // The no-match text is the last child added to the content frame.
        TextView noMatch = (TextView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(a.getString(R.string.no_match, "Haus"), noMatch.getText().toString());
        // The page is blanked, so no article from before the switch stays on show.
        assertEquals("about:blank", shadowOf(page(a).webView).getLastLoadedUrl());
        // The word is not in Englisch-Deutsch; back in Deutsch-Englisch it is found again.
        shadowOf(a).clickMenuItem(R.id.direction);
        // Toggling the direction again returns to the first dictionary, where the word is found
        // and the answer goes back to 10.
        ShadowLooper.idleMainLooper();
        assertEquals(10, shadowOf(a).getResultCode());
        assertEquals(View.GONE, noMatch.getVisibility());
        assertTrue(html(page(a).webView).contains("althochdeutsch"));
    }

    @Test
    public void dictionaryActionRelaunchesTheAppAtTheSessionWord() {
        StartTranslateActivity a = lookUp("Haus");
        shadowOf(a).clickMenuItem(R.id.dictionary);
        Intent next = shadowOf(a).getNextStartedActivity();
        // The app is started at the word from the session, in dictionary 0.
        assertEquals("Haus", next.getStringExtra(WordsActivity.EXTRA_WORD));
        assertEquals(0, next.getIntExtra(WordsActivity.EXTRA_DICTIONARY_ID, -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void choosingTheShownProductInTheDrawerKeepsTheLookUp() {
        StartTranslateActivity a = lookUp("Haus");
        TranslationFragment shown = a.translationFragment;
        ExpandableListView drawer = (ExpandableListView) a.findViewById(R.id.left_drawer);
        // Row 1 of the drawer is the product already selected, which is why it shows as checked.
        View row = drawer.getAdapter().getView(1, null, drawer);
        assertTrue(((Checkable) row).isChecked());
        assertTrue(drawer.performItemClick(row, 1, 0));
        ShadowLooper.idleMainLooper();
        // Choosing the product that is already shown keeps the same fragment, so the look-up is
        // not restarted.
        assertSame(shown, a.translationFragment);
        assertSame(AppConfig.getInstance().findProduct("1001"), LaunchApplication.getProduct());
    }

    @Test
    public void backIntentCarriesTheSessionWord() {
        StartTranslateActivity a = lookUp("Haus");
        // After the swipe the session word is "Hause", not the "Haus" that was looked up.
        fling(a, true);
        shadowOf(a).clickMenuItem(R.id.morpho);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ODAPIMorphoActivity.class.getName(), next.getComponent().getClassName());
        // The back bundle carries the word on show, so returning from the morphology screen can
        // restore it.
        assertEquals("Hause", next.getBundleExtra("back_bundle").getString("session_word"));
    }

    @Test
    public void morphoScreenShowsFormsOrArticleAndUpClosesIt() {
        TranslationActivity t = open(word(0, "gehen"), null).get();
        shadowOf(t).clickMenuItem(R.id.morpho);
        Intent intent = shadowOf(t).getNextStartedActivity();
        // Launched from the intent the translation screen built, so it gets the same extras the
        // app passes.
        TranslationMorphoActivity a = Robolectric.buildActivity(TranslationMorphoActivity.class, intent).setup().get();
        // By default the screen shows the word's forms, such as "ging" for "gehen".
        assertTrue(html((WebView) a.morphoFragment.getView()).contains("ging"));
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        // The same intent is reused with "as" set to ARTICLE. The screen then shows the article,
        // with the word as its title.
        a = Robolectric.buildActivity(TranslationMorphoActivity.class, intent.putExtra("as", DisplayAs.ARTICLE)).setup().get();
        assertTrue(html((WebView) a.morphoFragment.getView()).contains("walk"));
        assertEquals("gehen", a.getSupportActionBar().getTitle());
    }
}
