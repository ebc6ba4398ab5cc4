/*
 * Holds process-wide state for the application. A static instance is set in the constructor, and
 * the current product, mode and base are cached in static fields and persisted in
 * SharedPreferences. A single DictionaryManager is created lazily and shared. getProduct loads the
 * stored state lazily, refreshProduct reloads it and reports changes, and setProduct persists a
 * new selection, releases the manager and clears cached settings. The odapi flag chooses which
 * preference file is read and written, so state read before enableOdapi comes from the normal
 * file.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.oup.elt.olt.AdsResources;
import com.oup.elt.olt.AppInitializer;
import com.oup.elt.olt.AppUtils;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.Product;
import com.torvibex.component.news.AdsManager;
import com.evrivo.core.CoreSettings;
import com.evrivo.core.DictionaryManager;
import com.evrivo.dictui.DictionaryConfig;

import java.io.File;

public class LaunchApplication extends Application {

	private static LaunchApplication instance;
	private static Product product;
	private static Mode mode;
	private static String baseName;
	private DictionaryManager dictionaryManager;
	private static File cachedExternalDir;

	private static boolean odapiMode = false;

	public LaunchApplication() {
		super();
		// Every static helper dereferences instance, which is set here, so they work only after
		// the application object is constructed.
		instance = this;
	}

	public static LaunchApplication getInstance() {
		return instance;
	}

	public static Resources getAppResources() {
		return instance.getResources();
	}

	public static void enableOdapi() {
		odapiMode = true;
	}

	public static boolean isOdapi() {
		return odapiMode;
	}

	public static Product getProduct() {
		// If no product id is stored, product stays null and the load is retried on the next call.
		// Mode and base are taken from the same load.
		if (product == null) {
			final ProductState state = loadState();
			if (state != null) {
				product = state.product;
				mode = state.mode;
				baseName = state.base;
			}
		}
		return product;
	}

	public static Mode getMode() {
		return mode;
	}

	/**
	 * Only non-null stored values replace the cached ones. For example, if only the stored base
	 * differs, baseName is replaced and true is returned.
	 */
	public static boolean refreshProduct() {
		final ProductState state = loadState();
		boolean changed = false;
		if (state != null) {
			if (state.product != null && !state.product.equals(product)) {
				product = state.product;
				changed = true;
			}
			if (state.mode != null && !state.mode.equals(mode)) {
				mode = state.mode;
				changed = true;
			}
			if (state.base != null && !state.base.equals(baseName)) {
				baseName = state.base;
				changed = true;
			}
		}
		return changed;
	}

	public static boolean isFull() {
		return mode == Mode.FULL;
	}

	public static boolean isDemo() {
		return mode == Mode.DEMO;
	}

	public static boolean isPromo() {
		return mode == Mode.PROMO;
	}

	public static String getBase() {
		return baseName;
	}

	public static String getInstallDate() {
		return instance.getSharedPreferences("lapp", MODE_MULTI_PROCESS).getString("lafd", null);
	}

	/**
	 * getExternalFilesDir can return null when storage is unavailable, and then the last directory
	 * seen as existing is used. If the directory is missing while a manager exists, the manager is
	 * released and the loop repeats. On the second pass hasManager is false, so it returns.
	 */
	public static File getExternalDir() {
		for (;;) {
			final LaunchApplication app = instance;
			File dir = app.getExternalFilesDir(null);
			if (dir == null) {
				dir = cachedExternalDir;
			} else if (dir.isDirectory()) {
				cachedExternalDir = dir;
			}
			if (dir == null || dir.isDirectory() || !app.hasManager()) {
				return dir;
			}

			app.releaseManager();
		}
	}

	private static SharedPreferences getPrefs() {
		// Normal mode uses a private "lapp_normal" file, and odapi mode uses "lapp_odapi" opened
		// with MODE_MULTI_PROCESS.
		return instance.getSharedPreferences(!odapiMode ? "lapp_normal" : "lapp_odapi", odapiMode ? MODE_MULTI_PROCESS : MODE_PRIVATE);
	}

	private static ProductState loadState() {
		final SharedPreferences prefs = getPrefs();
		final String pubId = prefs.getString("last_product_id", null);
		if (pubId != null) {
			final ProductState state = new ProductState();
			state.product = com.oup.elt.olt.AppConfig.getInstance().findProduct(pubId);
			// When no mode is stored, FULL's value is used as the default.
			state.mode = Mode.fromValue(prefs.getString("mode", Mode.FULL.value));
			state.base = prefs.getString("base", null);
			return state;
		}
		return null;
	}

	private DictionaryManager recreateManager()
	{
		releaseManager();

		dictionaryManager = new DictionaryManager();
		dictionaryManager.init(this);
		return dictionaryManager;
	}

	private void releaseManager() {
		if (dictionaryManager != null) {
			dictionaryManager.release();
			dictionaryManager = null;
		}
	}

	public final DictionaryManager getManager(final Activity host)
	{
		// Creates the manager on first use and attaches the host on every call, without opening
		// the dictionary.
		return (dictionaryManager == null ? recreateManager() : dictionaryManager).attach(host);
	}

	public final void setProduct(Product product, Mode mode, String base)
	{
		setProduct(product, mode, base, true);
	}

	public final void setProduct(Product product, Mode mode, String base, boolean recreateManager)
	{
		// commit writes synchronously, so a loadState that runs later sees the new id. product
		// must be non-null because its id is read.
		getPrefs().edit()
				.putString("last_product_id", product.id)
				.putString("mode", mode.value)
				.putString("base", base)
				.commit();

		releaseManager();
		DictionaryConfig.clearCache();
		CoreSettings.reset();

		LaunchApplication.product = product;
		LaunchApplication.mode = mode;
		LaunchApplication.baseName = base;

		// With false, the manager stays null until getManager or getOrCreateManager builds it.
		if (recreateManager) recreateManager();
	}

	public final DictionaryManager getActiveManager(Activity host)
	{
		final DictionaryManager manager = getManager(host);

		// The open result is not checked, so callers receive the manager whether or not opening
		// succeeded.
		if (!manager.isLoaded()) {
			manager.open(true);
		}

		return manager;
	}

	public final boolean hasManager() {
		return dictionaryManager != null;
	}

	public final DictionaryManager getOrCreateManager()
	{
		return dictionaryManager == null ? recreateManager() : dictionaryManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		final SharedPreferences prefs = instance.getSharedPreferences("lapp", MODE_MULTI_PROCESS);
		// The "lafd" stamp is written only on the first launch that finds it missing.
		// getInstallDate reads it back.
		if (!prefs.contains("lafd")) {
			prefs.edit().putString("lafd", AppUtils.createLaunchStamp()).commit();
		}

		AppInitializer.getInstance().start();

		AdsManager.getInstance(this).initResources(new AdsResources(this)).process();

		Platform.init(this);

		com.oup.elt.olt.support.Bootstrap.init(this, true);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		releaseManager();
	}
}
