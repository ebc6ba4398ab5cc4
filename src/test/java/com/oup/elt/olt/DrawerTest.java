/*
 * Tests the navigation drawer of MainNavDrawerActivity screens: which DrawerItemType entries a
 * brand's config lists and how OLDAE's list follows the catalog. They also check what choosing an
 * item does: it may start a screen that replaces the current one, open a child screen on top, send
 * a VIEW intent or show a dialog. start() builds an activity and idles the main looper so posted
 * work has run. choose() expands the item's group, clicks its flat position and returns the next
 * started intent, or null when nothing was started.
 */
package com.oup.elt.olt;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evrivo.core.Brand;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.evrivo.core.Brand.OLDAE;
import static com.oup.elt.olt.DrawerItemType.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's items, what choosing one opens, and how. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * One method serves as both setup and teardown, so the brand and catalog changes made in a
     * test never reach another.
     */
    @Before
    @After
    public void clean() throws Exception {
        StartupTest.reset();
    }

    private static Activity words(Brand brand) throws Exception {
        // The product is selected and the brand switched before the screen is built, so the drawer
        // reads that brand's config. A null brand keeps the default.
        ProductAccess.select(AppConfig.getInstance().getProducts().get(0), true);
        if (brand != null) StartupTest.brand(brand);
        return start(WordsActivity.class);
    }

    static Activity start(Class<? extends Activity> cls) {
        return start(cls, new Intent());
    }

    static Activity start(Class<? extends Activity> cls, Intent extras) {
        // setClass fixes the target on the caller's intent and keeps its extras, so the same
        // helper can start a screen from an intent choose() returned.
        Activity activity = Robolectric.buildActivity(cls, extras.setClass(LaunchApplication.getInstance(), cls)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static NavDrawer drawer(Activity activity) {
        return ((MainNavDrawerActivity) activity).getNavigation();
    }

    /** The drawer's items as its list shows them, children after their group. */
    private static List<DrawerItemType> types(Activity activity) {
        NavDrawer drawer = drawer(activity);
        List<DrawerItemType> types = new ArrayList<DrawerItemType>();
        // Each group is followed by its children in list order, so the lists below compare the
        // drawer's full order.
        for (int g = 0; g < drawer.getGroupCount(); g++) {
            types.add(drawer.getGroup(g).type);
            for (int c = 0; c < drawer.getChildrenCount(g); c++) types.add(drawer.getChild(g, c).type);
        }
        return types;
    }

    /** Clicks the item in the drawer's list (a child once its group is open); returns what was started. */
    private static Intent choose(Activity activity, DrawerItemType type) {
        NavDrawer drawer = drawer(activity);
        ExpandableListView list = drawer.list;
        for (int g = 0; g < drawer.getGroupCount(); g++) {
            // -1 marks "not in this group". A matching child overrides a matching group, and
            // groups are tried in order, so the first group holding the type is used.
            long pos = drawer.getGroup(g).type == type ? ExpandableListView.getPackedPositionForGroup(g) : -1;
            for (int c = 0; c < drawer.getChildrenCount(g); c++)
                if (drawer.getChild(g, c).type == type) pos = ExpandableListView.getPackedPositionForChild(g, c);
            if (pos == -1) continue;
            // The group is expanded first because the children of a collapsed group have no flat
            // list position.
            list.expandGroup(g);
            list.performItemClick(null, list.getFlatListPosition(pos), 0);
            // getNextStartedActivity takes the intent off the queue, so each call only sees what
            // this click started.
            return shadowOf(activity).getNextStartedActivity();
        }
        throw new AssertionError(type);
    }

    private static String started(Intent intent) {
        // An explicit intent gives its target class name, and an implicit one gives its action and
        // data joined by a space.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void drawerListsTheConfigsItems() throws Exception {
        Activity screen = words(null);
        // The default brand lists four items. Group 0's text is the product title with an en dash
        // and a line break, and the action bar shows the same text.
        assertEquals(asList(MY_DICTIONARIES_PRODUCT, FAVORITES, HISTORY, INFO_SOFTWARE), types(screen));
        assertEquals("German\u2013English\nDictionary", drawer(screen).getGroup(0).text.toString());
        assertEquals(drawer(screen).getGroup(0).text, ((WordsActivity) screen).getSupportActionBar().getTitle());

        assertEquals(asList(MY_DICTIONARIES_PRODUCT, MY_DICTIONARIES_MANAGE, FAVORITES, HISTORY, INFO, INFO_SOFTWARE,
                INFO_HELP, INFO_ACKNOWLEDGEMENTS, INFO_RATE_APP, INFO_ADDITIONAL_BRAND_WEB, INFO_NEWS, SETTINGS,
                SETTINGS_APPEARANCE, SETTINGS_NEWS), types(words(OLDAE)));
    }

    @Test
    public void mainDrawerMenuFollowsTheCatalog() throws Exception {
        words(OLDAE);
        AppConfig config = AppConfig.getInstance();
        // An empty brand_web drops the brand web item. Product "1001" names a base file that is
        // not stored yet, and for it favourites, history and software info are left out until the
        // file is created at its storage path.
        config.data.put("brand_web", "");
        Product product = new Product(new JSONObject().put("id", "1001").put("type", "DICT").put("base", "full.json"));
        config.getProducts().set(0, product);
        assertEquals(asList(MY_DICTIONARIES_PRODUCT, MY_DICTIONARIES_MANAGE, INFO, INFO_HELP, INFO_ACKNOWLEDGEMENTS,
                INFO_RATE_APP, INFO_NEWS, SETTINGS, SETTINGS_APPEARANCE, SETTINGS_NEWS), types(start(WordsActivity.class)));

        File base = ProductStorage.getInstance().getFile(product);
        base.getParentFile().mkdirs();
        assertTrue(base.createNewFile());
        assertTrue(types(start(WordsActivity.class)).containsAll(asList(FAVORITES, HISTORY, INFO_SOFTWARE)));

        // The catalog starts with one product, so count 2 adds one more copy and count 0 empties
        // it. Either way, starting the words screen fails with OLDAE's one-product message.
        for (int count : new int[] {2, 0}) {
            while (config.getProducts().size() < count) config.getProducts().add(product);
            if (count == 0) config.getProducts().clear();
            try {
                start(WordsActivity.class);
                fail();
            } catch (IllegalStateException e) {
                assertEquals("OLDAE must contains only one product", e.getMessage());
            }
        }
    }

    @Test
    public void choosingAnItemReplacesTheScreen() throws Exception {
        Activity screen = words(null);
        // Choosing the current screen's own item starts nothing and keeps the screen open.
        // Choosing favourites starts its screen and finishes this one, so it replaces it.
        assertNull(choose(screen, MY_DICTIONARIES_PRODUCT));
        assertFalse(screen.isFinishing());
        assertEquals(FavoritesActivity.class.getName(), started(choose(screen, FAVORITES)));
        assertTrue(screen.isFinishing());
        assertEquals(AboutActivity.class.getName(), started(choose(words(null), INFO_SOFTWARE)));

        // From an article screen, software info opens com.oup.elt.olt.AboutActivity, not the one
        // the words screen opened. That About screen ignores its own item and opens history and
        // words screens on request.
        Activity article = start(ArticleActivity.class, new Intent().putExtra("drawer_type", "FAVORITES"));
        assertEquals(com.oup.elt.olt.AboutActivity.class.getName(), started(choose(article, INFO_SOFTWARE)));
        Activity about = start(com.oup.elt.olt.AboutActivity.class);
        assertNull(choose(about, INFO_SOFTWARE));
        assertEquals(HistoryActivity.class.getName(), started(choose(about, HISTORY)));
        assertEquals(WordsActivity.class.getName(), started(choose(start(com.oup.elt.olt.AboutActivity.class), MY_DICTIONARIES_PRODUCT)));
    }

    @Test
    public void childItemsOpenOverTheScreen() throws Exception {
        Activity screen = words(OLDAE);
        // Under OLDAE, favourites, history and info open over the words screen without finishing
        // it. Info goes to ArticleActivity with the list and drawer types as string extras.
        assertEquals(FavoritesActivity.class.getName(), started(choose(screen, FAVORITES)));
        assertEquals(HistoryActivity.class.getName(), started(choose(screen, HISTORY)));
        Intent info = choose(screen, INFO_SOFTWARE);
        assertEquals(ArticleActivity.class.getName(), started(info));
        assertEquals("ADDITIONAL_INFO", info.getStringExtra("list_type"));
        assertEquals("INFO_SOFTWARE", info.getStringExtra("drawer_type"));
        assertFalse(screen.isFinishing());

        // Rating sends a VIEW intent for the store details page of the app's package, and the
        // brand web item sends a VIEW intent for the brand's web page.
        assertEquals("android.intent.action.VIEW market://details?id=com.oup.elt.olt", started(choose(screen, INFO_RATE_APP)));
        assertEquals("android.intent.action.VIEW http://www.example.com/", started(choose(screen, INFO_ADDITIONAL_BRAND_WEB)));
        // Help, acknowledgements, news and news settings start nothing. Each shows a dialog, and
        // the latest dialog's message is checked after each choice.
        assertNull(choose(screen, INFO_HELP));
        assertEquals(screen.getString(R.string.search_help_fts), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(choose(screen, INFO_ACKNOWLEDGEMENTS));
        assertEquals(screen.getString(R.string.acknowledgements_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(choose(screen, INFO_NEWS));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No news:"));
        assertNull(choose(screen, SETTINGS_NEWS));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No news settings:"));
        assertEquals(AppearanceActivity.class.getName(), started(choose(screen, SETTINGS_APPEARANCE)));
        assertFalse(screen.isFinishing());

        // Started directly, this About screen has no navigation, its drawer is locked closed, and
        // the home button finishes it.
        MainNavDrawerActivity about = (MainNavDrawerActivity) start(com.oup.elt.olt.AboutActivity.class);
        assertNull(about.getNavigation());
        DrawerLayout layout = (DrawerLayout) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, layout.getDrawerLockMode(GravityCompat.START));
        assertTrue(about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)) && about.isFinishing());
    }

    @Test
    public void manageListsTheProductAsDemoAndOpensItsWordList() throws Exception {
        // The intent chosen from the drawer starts the catalog, so the catalog gets the manage
        // item's extras. Row 1 shows the product as a demo with a buy button: the button sends a
        // store intent, and clicking the row opens its word list and finishes the catalog.
        Activity catalog = start(CatalogActivity.class, choose(words(OLDAE), MY_DICTIONARIES_MANAGE));
        ExpandableListView list = StartupTest.find(catalog.getWindow().getDecorView(), ExpandableListView.class);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("German\u2013English Dictionary", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Demo", ((TextView) row.findViewById(R.id.mode)).getText().toString());
        assertEquals("Buy the full version", ((TextView) row.findViewById(R.id.price)).getText().toString());
        row.findViewById(R.id.price).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.oup.elt.olt", started(shadowOf(catalog).getNextStartedActivity()));
        list.performItemClick(row, 1, 1);
        assertEquals(WordsActivity.class.getName(), started(shadowOf(catalog).getNextStartedActivity()));
        assertTrue(catalog.isFinishing());
    }
}
