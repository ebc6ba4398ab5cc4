/*
 * Tests how the launcher screen picks, saves and restores the current product and mode, and how
 * screens started without a product send the user back to it. The static helpers reset, brand,
 * product and find are also used by the other test classes. reset clears statics through
 * reflection before and after each test. The tests work through the shared application instance
 * and read its preference files directly to check what was saved.
 */
package com.oup.elt.olt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evrivo.core.Brand;
import com.evrivo.core.CoreSettings;
import com.evrivo.core.DictionaryManager;
import com.evrivo.dictui.DictionaryConfig;
import com.torvibex.component.news.AdsManager;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.Mode;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** First start, the saved selection, and the launcher guard. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Robolectric keeps static fields between tests: forget the selection, the config and the settings read. */
    public static void reset() throws Exception {
        set(LaunchApplication.class, "product", null);
        set(LaunchApplication.class, "mode", null);
        set(LaunchApplication.class, "baseName", null);
        set(LaunchApplication.class, "odapiMode", false);
        set(DictionaryConfig.class, "instance", null);
        set(AppConfig.class, "instance", null);
        set(AdsManager.class, "instance", null);
        // CoreSettings is cleared through its own reset after the fields above.
        CoreSettings.reset();
    }

    /**
     * getDeclaredField throws NoSuchFieldException when a field is renamed, so renames break here
     * at run time, not at compile time; passing null as the target works only for static fields.
     */
    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Puts the brand into the settings data and lets DictionaryConfig.getInstance pick its config anew. */
    public static DictionaryConfig brand(Brand brand) throws Exception {
        // The brand is stored as its ordinal, so reordering the Brand constants changes which
        // brand this selects.
        AppConfig.getInstance().data.put("brand", brand.ordinal());
        set(DictionaryConfig.class, "instance", null);
        return DictionaryConfig.getInstance();
    }

    /** A catalog product as the data file describes one. */
    public static Product product(String id, String base) throws Exception {
        return new Product(new JSONObject().put("id", id).put("base", base));
    }

    /** The first view of that class in the screen. */
    public static <T extends View> T find(View view, Class<T> cls) {
        // Searches depth first: the view itself is tested before its children, and children in
        // index order. The first match wins, and null is returned when nothing matches.
        if (cls.isInstance(view)) return cls.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    private static SharedPreferences prefs(String name) {
        return LaunchApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible in order; setClassName binds
        // the intent to the app's package.
        return Robolectric.buildActivity(cls, intent.setClassName("com.oup.elt.olt", cls.getName())).setup().get();
    }

    /**
     * Running before and after means a test neither sees nor leaves a selection, a config or
     * cached settings.
     */
    @Before
    @After
    public void clean() throws Exception {
        reset();
    }

    @Test
    public void firstStartSelectsTheCatalogProductAndOpensTheWordList() {
        // An install date exists before the test writes one.
        assertNotNull(LaunchApplication.getInstallDate());
        prefs("lapp").edit().putString("lafd", "1").commit();
        // After "1" is stored under "lafd" and onCreate runs again, getInstallDate returns that
        // stored value.
        LaunchApplication.getInstance().onCreate();
        assertEquals("1", LaunchApplication.getInstallDate());

        Activity launcher = start(CatalogActivity.class, new Intent());
        // On a first start the launcher selects a product itself, hands on to the word list and
        // finishes.
        assertTrue(launcher.isFinishing());
        // Without a full base file the first product, "1001", is saved in "lapp_normal" in DEMO
        // mode, with the bundled "dictionary.json" as its base.
        assertEquals("1001", prefs("lapp_normal").getString("last_product_id", null));
        assertEquals(Mode.DEMO, LaunchApplication.getMode());
        assertEquals("dictionary.json", LaunchApplication.getBase());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WordsActivity.class.getName(), next.getComponent().getClassName());
        Activity words = start(WordsActivity.class, next);
        assertFalse(words.isFinishing());
        ListView list = find(words.getWindow().getDecorView(), ListView.class);
        // The bundled base has 26 entries, the same count the about page reports.
        assertEquals(26, list.getAdapter().getCount());
    }

    @Test
    public void laterStartRestoresTheSavedSelection() throws Exception {
        LaunchApplication app = LaunchApplication.getInstance();
        Product product = AppConfig.getInstance().getProducts().get(0);
        // The trailing false leaves no manager open, and the mode is saved in lower case as
        // "promo".
        app.setProduct(product, Mode.PROMO, "dictionary.json", false);
        assertFalse(app.hasManager());
        assertEquals("promo", prefs("lapp_normal").getString("mode", null));

        set(LaunchApplication.class, "product", null);
        set(LaunchApplication.class, "mode", null);
        // With the static product and mode cleared, the getters reload them from the saved
        // preferences; assertSame shows that the product comes back as the same object held in
        // AppConfig's list.
        assertSame(product, LaunchApplication.getProduct());
        assertEquals(Mode.PROMO, LaunchApplication.getMode());
        assertEquals("dictionary.json", LaunchApplication.getBase());
        prefs("lapp_normal").edit().putString("mode", "full").commit();
        // refreshProduct returns true when the saved mode ("full") differs from the cached one,
        // and false on the next call, when nothing has changed.
        assertTrue(LaunchApplication.refreshProduct());
        assertTrue(LaunchApplication.isFull());
        assertFalse(LaunchApplication.refreshProduct());

        // The launcher keeps the saved product, back in DEMO without its full base, and opens the dictionary and word of its extras.
        Activity launcher = start(CatalogActivity.class, new Intent().putExtras(CatalogActivity.createExtras(product, 1, "house")));
        // The saved product is kept, but because no full base file exists the mode falls back to
        // DEMO.
        assertEquals(Mode.DEMO, LaunchApplication.getMode());
        Activity words = start(WordsActivity.class, shadowOf(launcher).getNextStartedActivity());
        // Dictionary 1 and the word "house", both passed in the extras, reach the word screen.
        assertEquals(1, app.getOrCreateManager().getDictionary().getId());
        assertEquals("house", find(words.getWindow().getDecorView(), EditText.class).getText().toString());
    }

    @Test
    public void theModeFollowsTheFullBaseOnEachLaunch() throws Exception {
        Product product = AppConfig.getInstance().getProducts().get(0);
        ProductAccess.select(product, false);
        File base = ProductStorage.getInstance().getFile(product);
        base.getParentFile().mkdirs();
        // Only the existence of a file at the product's storage path is tested, so an empty file
        // is enough to switch to FULL.
        assertTrue(base.createNewFile());
        start(CatalogActivity.class, new Intent());
        assertEquals(Mode.FULL, LaunchApplication.getMode());
        // In FULL mode the base is the path of that file; once the file is deleted, the next
        // launcher start goes back to DEMO with the bundled base.
        assertEquals(base.getPath(), LaunchApplication.getBase());
        assertTrue(base.delete());
        start(CatalogActivity.class, new Intent());
        assertEquals(Mode.DEMO, LaunchApplication.getMode());
        assertEquals("dictionary.json", LaunchApplication.getBase());
    }

    @Test
    public void setProductDropsTheManagerAndTheSavedDirection() {
        LaunchApplication app = LaunchApplication.getInstance();
        Product product = AppConfig.getInstance().getProducts().get(0);
        ProductAccess.select(product, true);
        DictionaryManager manager = app.getOrCreateManager();
        manager.prepareEngine().getDictionary().setCurrentWordList(1);
        manager.saveState();
        // saveState records direction 1, taken from the word list chosen just before it.
        assertEquals(1, CoreSettings.getDirectionId());
        Object pairs = DictionaryConfig.getInstance().getDictionaryPairs(manager);

        // The three-argument setProduct unloads the old manager and replaces it, resets the
        // direction to 0 and makes the config build its pairs again.
        app.setProduct(product, Mode.DEMO, product.base);
        assertNotSame(manager, app.getOrCreateManager());
        assertFalse(manager.isLoaded());
        assertEquals(0, app.getOrCreateManager().prepareEngine().getDictionary().getId());
        assertNotSame(pairs, DictionaryConfig.getInstance().getDictionaryPairs(app.getOrCreateManager()));
    }

    @Test
    public void odapiSelectionsGoToTheirOwnFile() {
        // After enableOdapi, selections are saved in "lapp_odapi" and "lapp_normal" is not
        // touched; reset turns the mode off again.
        LaunchApplication.enableOdapi();
        LaunchApplication.getInstance().setProduct(AppConfig.getInstance().getProducts().get(0), Mode.DEMO, "dictionary.json", false);
        assertEquals("1001", prefs("lapp_odapi").getString("last_product_id", null));
        assertFalse(prefs("lapp_normal").contains("last_product_id"));
    }

    @Test
    public void screenWithoutProductGoesToTheLauncher() {
        Activity screen = start(TranslationActivity.class, new Intent());
        // A screen started with no product finishes at once, starts the launcher, and never
        // creates a manager.
        assertTrue(screen.isFinishing());
        assertEquals(CatalogActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LaunchApplication.getInstance().hasManager());
        // leaving a list screen that went to the launcher closes nothing it never opened
        Robolectric.buildActivity(FavoritesActivity.class, new Intent()).setup().pause();
        Robolectric.buildActivity(HistoryActivity.class, new Intent()).setup().pause();
    }
}
