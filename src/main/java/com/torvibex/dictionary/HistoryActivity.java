/*
 * Shows the lookup history as a list and keeps it in step with the history store. onCreate loads
 * or opens the dictionary manager, initialises history storage and wires the list. onResume opens
 * the history helper, builds an adapter over its cursor for the first configured dictionary, and
 * registers a content observer. onPause saves the scroll position, releases the adapter, closes
 * the helper and unregisters the observer, so these two calls always come as a pair. The scroll
 * position passes through listState between onSaveInstanceState, onCreate, onPause and onResume.
 * In two-pane layouts, word selection, translation changes, key presses and activity results go to
 * the translation fragment.
 */
package com.torvibex.dictionary;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.oup.elt.olt.LaunchGuard;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.OpenStatus;
import com.evrivo.core.SelectionListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.HistoryAdapter;
import com.evrivo.core.history.HistoryHelper;
import com.evrivo.core.history.HistoryStorage;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.translation.TranslationData;

public class HistoryActivity extends ActionBarActivity implements SelectionListener {
	private HistoryAdapter historyAdapter;
	private ListView listView;
	/**
	 * Holds the saved ListView scroll state. It is filled from the bundle in onCreate or by
	 * onPause, applied once in onResume and then cleared, so a later resume does not jump back to
	 * an old position.
	 */
	private Parcelable listState;
	HistoryHelper historyHelper;
	/**
	 * The Handler is bound to the looper of the thread that builds the activity, so observer
	 * callbacks arrive there. The observer is registered in onResume and unregistered in onPause.
	 */
	private ContentObserver historyObserver = new HistoryObserver(this, new Handler());
	private DictionaryManager dictionaryManager;

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// When isRedirected returns true, none of the setup runs. onResume makes the same
		// check.
		if (!LaunchGuard.isRedirected(this)) {
			this.dictionaryManager = ((LaunchApplication) getApplication()).getManager(this);
			// The manager is opened synchronously with open(false) only when it is not already
			// loaded. If opening fails, the activity finishes before any view, helper or list is
			// created.
			if (this.dictionaryManager.isLoaded() || this.dictionaryManager.open(false) == OpenStatus.SUCCESS) {
				// Storage is set up with the current product and the configuration of the
				// application-wide manager before the history helper is built further down.
				HistoryStorage.init(getApplicationContext(), LaunchApplication.getProduct(), ((LaunchApplication) getApplication()).getOrCreateManager().getConfig());
				setContentView(Platform.isTwoPane() ? R.layout.history_activity_two_panes : R.layout.history_activity);
				Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setDisplayUseLogoEnabled(false);
				// An expandable configuration sets up the action bar itself. Otherwise only the
				// product icon is applied.
				if (DictionaryConfig.getInstance().isExpandable())
					DictionaryConfig.getInstance().onSetupActionBar(getSupportActionBar());
				else
					getSupportActionBar().setIcon(LaunchApplication.getProduct().getIcon(getResources(), getPackageName()));
				getSupportActionBar().setTitle(R.string.shdd_history);
				this.listView = (ListView) findViewById(R.id.list);
				this.listView.setOnItemClickListener(new HistoryItemClickListener(this));
				TextView textView = (TextView) findViewById(R.id.empty);
				textView.setTypeface(DisplayUtils.getTypeface(this));
				// The list shows this text view in place of rows whenever the adapter is empty.
				this.listView.setEmptyView(textView);
				this.historyHelper = new HistoryHelper(this, LaunchApplication.getProduct());
				// The bundle is non-null only when the activity is recreated. It holds
				// "list_state" only if the list had rows when it was saved.
				if (bundle != null) {
					this.listState = bundle.getParcelable("list_state");
				}
			} else {
				finish();
			}
		}
	}

	protected void onResume() {
		super.onResume();
		if (!LaunchGuard.isRedirected(this)) {
			// onPause closes the helper, so every resume reopens it and builds a new adapter over
			// the fresh cursor.
			this.historyHelper.open();
			Dictionary dictionary = this.dictionaryManager.getDictionary();
			// The word list is tied to the first configured dictionary id, so the configuration
			// needs at least one id.
			dictionary.setCurrentWordList(this.dictionaryManager.getConfig().getDictionaryIds().get(0).intValue());
			this.listView.setAdapter(this.historyAdapter = new HistoryAdapter(this, this.listView, dictionary, this.historyHelper.getCursor(), Platform.isTwoPane()));
			supportInvalidateOptionsMenu();
			supportInvalidateOptionsMenu();
			// The state is restored after setAdapter so that the position applies to the new rows.
			// A failure is ignored, and the state is cleared in both cases.
			if (this.listState != null) {
				try {
					this.listView.onRestoreInstanceState(this.listState);
				} catch (Exception ignored) {
				}
				this.listState = null;
			}
			// false means only changes reported for this exact URI trigger the observer, not
			// changes under child URIs.
			getContentResolver().registerContentObserver(this.historyHelper.contentUri, false, this.historyObserver);
			if (Platform.isTwoPane()) {
				this.dictionaryManager.setSelectionListener(this);
			}
		}
	}

	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// With an empty list no key is written, so onCreate reads null and nothing is restored.
		if (this.listView.getCount() > 0) {
			bundle.putParcelable("list_state", this.listView.onSaveInstanceState());
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.back_forward, menu);
		menuInflater.inflate(R.menu.history, menu);
		// listView is null when setup was skipped, and then the clear item keeps its inflated
		// visibility. Otherwise clear is shown only when rows exist, and the invalidate calls in
		// onResume re-evaluate this.
		if (this.listView != null) {
			menu.findItem(R.id.clear).setVisible(this.listView.getCount() > 0);
		}
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		TranslationFragment translationFragment;
		boolean handled = false;
		// In two-pane mode the translation fragment gets the key first. super sees the key only if
		// the fragment did not handle it.
		if (Platform.isTwoPane() && (translationFragment = (TranslationFragment) getSupportFragmentManager().findFragmentById(R.id.translation_fragment)) != null) {
			handled = translationFragment.handleKey(keyCode);
		}
		return !handled ? super.onKeyDown(keyCode, keyEvent) : handled;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			// Clearing needs confirmation: the positive button runs ClearHistoryListener, and
			// cancel just closes the dialog.
			case R.id.clear: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(true).setIcon(android.R.drawable.ic_notification_clear_all);
				builder.setMessage(R.string.clear_history_confirm).setNegativeButton(R.string.cancel, null);
				builder.setPositiveButton(R.string.flashcard_ab_delete, new ClearHistoryListener(this));
				builder.show();
				handled = super.onOptionsItemSelected(item);
				break;
			}
			case android.R.id.home: {
				finish();
				handled = true;
				break;
			}
			default: {
				handled = super.onOptionsItemSelected(item);
				break;
			}
		}
		return handled;
	}

	protected void onPause() {
		super.onPause();
		// historyAdapter is null when onCreate or onResume went to the launcher before opening it.
		if (this.historyAdapter == null)
			return;
		// The position is kept only when rows exist, so an empty list never restores a stale
		// offset.
		this.listState = this.listView.getCount() > 0 ? this.listView.onSaveInstanceState() : null;
		this.historyAdapter.release();
		this.historyHelper.close();
		getContentResolver().unregisterContentObserver(this.historyObserver);
	}

	@Override
	public final boolean onWordSelected(WordItem wordItem) {
		boolean selected = true;
		// In single-pane mode this reports success without doing anything. In two-pane mode it
		// returns false when the fragment is missing or rejects the word.
		if (Platform.isTwoPane()) {
			TranslationFragment translationFragment = (TranslationFragment) getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
			if (translationFragment == null || !translationFragment.selectWord(wordItem)) {
				selected = false;
			}
		}
		return selected;
	}

	@Override
	public final void onTranslationChanged(TranslationData translation) {
		if (Platform.isTwoPane()) {
			TranslationFragment translationFragment = (TranslationFragment) getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
			if (translationFragment != null) {
				translationFragment.setTranslation(translation);
			}
		}
	}

	@Override
	public final void onWordDeselected(WordItem wordItem) {
	}

	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// The action bar background and spacer weight are applied again using resources resolved
		// for the new configuration.
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_background));
		Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to TranslationFragment's static handler only when a translation
		// fragment is present in two-pane mode.
		if (Platform.isTwoPane() && getSupportFragmentManager().findFragmentById(R.id.translation_fragment) != null) {
			TranslationFragment.handleActivityResult(requestCode, resultCode, data);
		}
	}
}
