/*
 * Robolectric tests that drive the licence and billing code with fake store services and check the
 * outcome: the activity words starts, the result a PurchaseActivity finishes with, the services
 * the catalog starts and the preferences the test-mode dialog writes. Every test shares the
 * WordsActivity built in open(), which is also set as SecurityGuard's activity, and
 * StartupTest.reset runs before and after each test. Billing tests bind an
 * IInAppBillingService.Stub, or nothing, before calling BillingHelper either directly through
 * helper() or through a PurchaseActivity round trip in purchase(). until() waits for work that
 * finishes later by sleeping and running the main looper.
 */
package com.torvibex.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import com.android.vending.billing.IInAppBillingService;
import com.oup.elt.olt.AppConfig;
import com.oup.elt.olt.CatalogActivity;
import com.oup.elt.olt.ProductAccess;
import com.oup.elt.olt.R;
import com.oup.elt.olt.StartupTest;
import com.torvibex.component.http_downloader.DownloadService;
import com.torvibex.component.news.AdsManager;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TestModeDialog;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.vending.BillingHelper;
import com.torvibex.vending.PurchaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.content.DialogInterface.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The refused licence, the pirate screen, billing without a store, the test-mode dialog. */
@RunWith(RobolectricTestRunner.class)
public class LicenceBillingTest {
    private Activity words;

    @Before
    public void open() throws Exception {
        StartupTest.reset();
        ProductAccess.select(AppConfig.getInstance().getProducts().get(0), true);
        // setup() takes the activity through create, start and resume, so its views exist before a
        // test clicks anything.
        words = Robolectric.buildActivity(WordsActivity.class).setup().get();
        SecurityGuard.activityRef = new WeakReference<Activity>(words);
    }

    @After
    public void clean() throws Exception {
        // Cleared here too because a test that fails between a refusal and assertPirateOpened
        // would leave the static flag set for the next test.
        SecurityGuard.piracyDetected = false;
        StartupTest.reset();
    }

    /**
     * Polls up to 400 times, 25 ms apart, so about 10 s of real time, running queued main-looper
     * work after each sleep; the last assertion fails the test if the condition never held.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private void assertPirateOpened() {
        assertTrue(SecurityGuard.piracyDetected);
        // Reading the intent takes it off the queue, so each call checks a new start; with no
        // start it is null and the next line throws.
        Intent intent = shadowOf(words).getNextStartedActivity();
        assertEquals(PirateActivity.class.getName(), intent.getComponent().getClassName());
        SecurityGuard.piracyDetected = false;
    }

    @Test
    public void refusedLicenceOpensThePirateScreen() {
        // Each of the three calls below must on its own open the pirate screen, since
        // assertPirateOpened clears the flag and takes the start off the queue after each one.
        new ServerLicenseChecker(words, null, "key").a(new LicenseResponseHandler());
        assertPirateOpened();
        new LicenseResponseHandler().b(3);
        assertPirateOpened();
        new LicenseResponseHandler().b(99);
        assertPirateOpened();
    }

    @Test
    public void delayedCheckerRefusesAfterItsDelay() throws Exception {
        long begin = System.currentTimeMillis();
        new DelayedLicenseChecker().a(new LicenseResponseHandler());
        // One pass of the looper right after the call must not yet refuse; until() then waits, and
        // the time check expects at least 3000 ms from the call to the refusal.
        ShadowLooper.idleMainLooper();
        assertFalse(SecurityGuard.piracyDetected);
        until(() -> SecurityGuard.piracyDetected);
        assertTrue(System.currentTimeMillis() - begin >= 3000);
        assertPirateOpened();
    }

    @Test
    public void pirateExitFinishesEveryScreen() {
        Activity other = Robolectric.buildActivity(WordsActivity.class).setup().get();
        ActivityController<PirateActivity> pirate = Robolectric.buildActivity(PirateActivity.class).setup();
        pirate.get().findViewById(R.id.exit).performClick();
        assertTrue(pirate.get().isFinishing());
        assertFalse(words.isFinishing());
        // The click alone must finish only the pirate screen; the other screens are expected to
        // finish once it is paused, so the pause has to come before the last check.
        pirate.pause();
        assertTrue(words.isFinishing() && other.isFinishing());
    }

    @Test
    public void pirateOpensTheStorePage() {
        PirateActivity pirate = Robolectric.buildActivity(PirateActivity.class).setup().get();
        pirate.findViewById(R.id.open_store).performClick();
        Intent store = shadowOf(pirate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.oup.elt.olt", store.getDataString());
        assertTrue(pirate.isFinishing());
    }

    private BillingHelper helper() {
        BillingHelper helper = new BillingHelper(words);
        // Runs whatever the constructor queued on the main looper, so the helper is ready before
        // its first call.
        ShadowLooper.idleMainLooper();
        return helper;
    }

    /** Starts the request as the app does and runs the PurchaseActivity it starts to its end. */
    private Activity purchase(int action, ArrayList<String> ids) throws Exception {
        // performRequest must start an activity for a result from words; its intent is replayed
        // into a real PurchaseActivity so its result code and intent can be read once until() sees
        // it finishing.
        BillingHelper.performRequest(words, action, ids);
        Intent intent = shadowOf(words).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        until(activity::isFinishing);
        return activity;
    }

    private static void bind(IInAppBillingService.Stub service) {
        // Robolectric answers a bindService for the billing intent with this stub under a store
        // component name; a test that skips this binds to nothing.
        shadowOf(LaunchApplication.getInstance()).setComponentNameAndServiceForBindServiceForIntent(
                BillingHelper.getServiceIntent(), new ComponentName("com.android.vending", "Billing"), service);
    }

    @Test
    public void noBillingServiceIsUnavailable() throws Exception {
        assertEquals(BillingHelper.Error.SERVICE_UNAVAILABLE, helper().getPurchases().error);
        assertEquals(BillingHelper.Error.SERVICE_UNAVAILABLE, helper().getProductsDetails(new ArrayList<String>(asList("a"))).error);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase(PurchaseActivity.GET_PURCHASES, new ArrayList<String>(asList("a")))).getResultCode());
    }

    @Test
    public void boundStandInAnswersUnpaid() throws Exception {
        bind(new IInAppBillingService.Stub());
        // The default Stub answers purchases with code 0 and empty lists and details with code 4,
        // so purchases succeed empty while details fail as ITEM_UNAVAILABLE.
        BillingHelper.PurchasesResult purchases = helper().getPurchases();
        assertNull(purchases.error);
        assertTrue(purchases.result.isEmpty());
        assertEquals(BillingHelper.Error.ITEM_UNAVAILABLE, helper().getProductsDetails(new ArrayList<String>(asList("a"))).error);

        ArrayList<String> ids = new ArrayList<String>(asList("a"));
        Activity activity = purchase(PurchaseActivity.GET_PURCHASES, ids);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new ArrayList<String>(), shadowOf(activity).getResultIntent().getStringArrayListExtra("BILLING_RESULT"));
        activity = purchase(PurchaseActivity.IS_PURCHASED, ids);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The -1 default tells a missing extra apart from a stored 0.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("BILLING_RESULT", -1));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase(PurchaseActivity.GET_ITEMS_INFO, ids)).getResultCode());
    }

    @Test
    public void productIdsGoInBatchesOfTwenty() throws Exception {
        List<Integer> batches = new ArrayList<Integer>();
        // The fake store builds one JSON detail per id it is asked for and records how many ids
        // each call carried.
        bind(new IInAppBillingService.Stub() {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                ArrayList<String> details = new ArrayList<String>();
                for (String id : skus.getStringArrayList("ITEM_ID_LIST"))
                    details.add("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"price\":\"1\",\"title\":\"t\",\"description\":\"d\"}");
                batches.add(details.size());
                Bundle b = new Bundle();
                b.putStringArrayList("DETAILS_LIST", details);
                return b;
            }
        });
        ArrayList<String> ids = new ArrayList<String>();
        // 45 ids must be sent as 20 + 20 + 5; the direct call and the PurchaseActivity request
        // each do this once, giving the six batch sizes checked at the end.
        for (int i = 0; i < 45; i++) ids.add("p" + i);
        BillingHelper.ProductsResult products = helper().getProductsDetails(ids);
        assertEquals(45, products.result.size());
        assertEquals("p44", products.result.get(44).productId);
        Activity activity = purchase(PurchaseActivity.GET_ITEMS_INFO, ids);
        assertEquals(45, shadowOf(activity).getResultIntent().getStringArrayListExtra("PURCHASE_INFO").size());
        assertEquals(asList(20, 20, 5, 20, 20, 5), batches);
    }

    @Test
    public void boughtProductGetsItsFullBaseDownloaded() throws Exception {
        bind(new IInAppBillingService.Stub() {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
                Bundle b = super.getPurchases(apiVersion, packageName, type, token);
                b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(asList("1001")));
                return b;
            }
        });
        Intent manage = new Intent(words, CatalogActivity.class).putExtra("drawer_type", "MY_DICTIONARIES_MANAGE");
        // Opened in the manage drawer; each PurchaseActivity the catalog starts is run to its end
        // and its result fed back through onActivityResult, until the catalog starts no more.
        Activity catalog = Robolectric.buildActivity(CatalogActivity.class, manage).setup().get();
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(catalog).getNextStartedActivityForResult()) != null) {
            Activity store = Robolectric.buildActivity(PurchaseActivity.class, request.intent).setup().get();
            until(store::isFinishing);
            shadowOf(catalog).callOnActivityResult(request.requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        }
        List<String> started = new ArrayList<String>();
        // Only explicit service intents are listed, by class and product extra, so implicit starts
        // do not affect the check.
        for (Intent i; (i = shadowOf(catalog).getNextStartedService()) != null; )
            if (i.getComponent() != null) started.add(i.getComponent().getClassName() + " " + i.getStringExtra("product"));
        assertEquals(asList(DownloadService.class.getName() + " 1001"), started);
    }

    private static AlertDialog testMode(Activity activity, boolean check, int button) {
        // Shows the dialog, sets the box to check and presses button; the dialog is returned only
        // when the box opened checked, so null means it opened clear.
        new TestModeDialog(activity).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CheckBox box = (CheckBox) dialog.findViewById(R.id.news_devel);
        boolean shown = box.isChecked();
        box.setChecked(check);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        return shown ? dialog : null;
    }

    @Test
    public void testModeDialogSavesResetsOrCancels() throws Exception {
        // Robolectric gives each test a new application; the ad manager kept an earlier one.
        Field ads = AdsManager.class.getDeclaredField("instance");
        ads.setAccessible(true);
        // Clearing the static field makes the next getInstance build a manager on this test's
        // application, whose ads_manager preferences are the ones read below.
        ads.set(null, null);
        SharedPreferences flags = words.getSharedPreferences("TEST_MODE_PREFS", 0);
        SharedPreferences push = LaunchApplication.getInstance().getSharedPreferences("ads_manager", 0);
        push.edit().putString("push_register_id", "id").commit();
        // Trace: positive with the box clear stores KEY_NEWS_DEVEL false and keeps the id;
        // positive with it checked stores true and removes the id; negative, with the box now
        // opening checked, changes nothing; neutral empties the whole file, the unrelated "other"
        // key included.
        assertNull(testMode(words, false, BUTTON_POSITIVE));
        assertFalse(flags.getBoolean("KEY_NEWS_DEVEL", true));
        assertEquals("id", push.getString("push_register_id", null));
        assertNull(testMode(words, true, BUTTON_POSITIVE));
        assertTrue(flags.getBoolean("KEY_NEWS_DEVEL", false));
        assertFalse(push.contains("push_register_id"));
        assertNotNull(testMode(words, false, BUTTON_NEGATIVE));
        assertTrue(flags.getBoolean("KEY_NEWS_DEVEL", false));
        flags.edit().putString("other", "x").commit();
        assertNotNull(testMode(words, true, BUTTON_NEUTRAL));
        assertTrue(flags.getAll().isEmpty());
    }
}
