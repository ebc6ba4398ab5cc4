/*
 * Translation screen started by an external client with the extras "client", "query" and "value".
 * It looks up "value" in the remote-selected dictionary and loads the first match, or a saved
 * session word, into the translation fragment. The outcome is reported through result codes. A
 * drawer lists products, and picking a different one switches the product, replaces the
 * translation fragment and reloads the current word. pendingLookup marks a load started here, so
 * onWordNotFound acts only on those loads, and onWordShown clears it. getSessionWord picks the
 * word handed back to the client through fillBackIntent or to the full app.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oup.elt.olt.AppUtils;
import com.oup.elt.olt.CatalogActivity;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.R;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.WordItem;
import com.evrivo.core.remote.RemoteHelper;
import com.evrivo.translation.TranslationController;

import java.util.List;

public class StartTranslateActivity extends TranslationActivity implements ExpandableListView.OnChildClickListener, TranslationCallbacks {
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private String queryWord;
	/**
	 * A raw list whose entries are cast to String when read.
	 */
	private List matches;
	/**
	 * The word that was just not found. It takes priority in getSessionWord until a word is shown.
	 */
	private String lookupWord = null;
	private boolean pendingLookup = false;
	private View contentLayout = null;
	private TextView noMatchView = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final View inflateLayout() {
		// The drawer becomes the root view, and the content built by the superclass is placed
		// inside its content frame.
		this.drawerLayout = (DrawerLayout) this.getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
		this.drawerToggle = new DrawerToggle(this, this, this.drawerLayout, AppUtils.resolveDrawable(this, R.drawable.ic_drawer));

		this.drawerLayout.setDrawerListener(this.drawerToggle);

		final ExpandableListView drawerListView = (ExpandableListView) this.drawerLayout.findViewById(R.id.left_drawer);
		drawerListView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
		drawerListView.setAdapter(new ProductListAdapter(this));
		// The first product group starts expanded.
		drawerListView.expandGroup(0);
		drawerListView.setOnGroupClickListener(new DrawerGroupClickListener(this));
		drawerListView.setOnChildClickListener(this);

		final View v = super.inflateLayout();

		ViewGroup viewGroup = (ViewGroup) this.drawerLayout.findViewById(R.id.content_frame);
		viewGroup.addView(v);

		return this.drawerLayout;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The product is restored before super.onCreate. When none exists, finish is requested but
		// creation continues, so the missing-dictionary message below can be shown and result 11
		// set.
		final boolean exist = RemoteHelper.restoreProduct(true);
		if (!exist) finish();

		super.onCreate(savedInstanceState);
		if (this.translationFragment != null) this.translationFragment.setCallbacks(this);

		final Intent intent = this.getIntent();
		// All three extras are required. If any is missing, the activity returns RESULT_CANCELED
		// with an empty intent.
		if (intent == null || !intent.hasExtra("client") || !intent.hasExtra("query") || !intent.hasExtra("value")) {
			Log.e("Open Dictionary API UI", "[" + this.getPackageName() + "] Wrong params", new IllegalArgumentException("Wrong params in start intent. Check 'client', 'query', 'value' params."));
			this.setResult(RESULT_CANCELED, new Intent());
			this.finish();			
		} else {
			if (!exist) {
				DisplayUtils.showMessage(this, this.getString(R.string.no_dictionary));
				this.setResult(11, new Intent());
			} else {				
				final String word = intent.getExtras().getString("value", "");
				final DictionaryManager manager = LaunchApplication.getInstance().getManager(this);
				final int dictId = RemoteHelper.getDictionaryId(manager.getConfig());
				final Dictionary dict = manager.getDictionary(dictId);
				this.matches = dict.findWords(word);
				// If the value has no matches in the dictionary, the activity cancels at once and
				// never shows a translation.
				if (this.matches.isEmpty()) {
					this.setResult(RESULT_CANCELED, new Intent());
					this.finish();
				} else {
					// A "session_word" from an earlier back bundle overrides the first match. For
					// example, value "run" with matches ["run", "running"] and no session word
					// loads "run".
					this.queryWord = intent.getExtras().getString("session_word", (String) this.matches.get(0));
					final Bundle args = DisplayUtils.createTranslationArgs(this.queryWord, dictId);
					this.translationFragment.arguments = args;
					// Set so that a not-found answer to this first load shows the dictionary with
					// the no-match label.
					this.pendingLookup = true;
				}
			}
		}
	}

	@Override
	protected final DrawerLayout getDrawerLayout() {
		return this.drawerLayout;
	}

	@Override
	protected final ActionBarDrawerToggle getDrawerToggle() {
		return this.drawerToggle;
	}

	@Override
	protected final View getDrawerView() {
		if (this.drawerLayout != null) {
			return this.drawerLayout.findViewById(R.id.left_drawer);
		}
		return null;
	}

	@Override
	public final boolean isExternalMode() {
		return true;
	}

	@Override
	public final boolean isSearchEnabled() {
		return false;
	}

	@Override
	public final boolean isHistoryEnabled() {
		return false;
	}

	@Override
	public final void onWordSaved(final WordItem wordItem) {}

	@Override
	public final Class getMorphoActivityClass() {
		return ODAPIMorphoActivity.class;
	}

	@Override
	public final void onWordShown(final WordItem wordItem) {
		// Clears the pending state, sets result 10 and hides the label. It also stores the shown
		// word's dictionary id so later lookups and menu actions use that dictionary.
		this.pendingLookup = false;
		this.lookupWord = null;
		this.setResult(10, new Intent());
		if (this.noMatchView != null) this.noMatchView.setVisibility(View.GONE);
		final DictionaryManager manager = LaunchApplication.getInstance().getManager(this);
		final int dictId = wordItem.getDictionaryId();
		RemoteHelper.setDictionaryId(this, manager.getConfig(), dictId);
	}

	@Override
	public final void onWordNotFound(final int dictionaryId, final String word) {
		// Runs only for loads this activity started. It switches to the reporting dictionary and
		// marks the arguments with "flag_no_actions". It then resets the fragment to show the
		// dictionary itself and sets result 14.
		if (this.pendingLookup) {
			final DictionaryManager manager = LaunchApplication.getInstance().getManager(this);
			RemoteHelper.setDictionaryId(this, manager.getConfig(), dictionaryId);
			final Bundle data = new Bundle();
			data.putBoolean("flag_no_actions", true);
			this.translationFragment.arguments.putBundle("flags", data);
			this.translationFragment.reset();
			this.translationFragment.showDictionary(this, manager.getDictionary(dictionaryId));
			this.lookupWord = word;
			this.setResult(14, new Intent());
			// The no-match label is created once and reused, with the current word. onWordShown hides it.
			if (this.noMatchView == null) {
				this.noMatchView = new TextView(this);
				final ViewGroup parent = (ViewGroup) this.findViewById(R.id.content_frame);
				parent.addView(this.noMatchView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			}
			this.noMatchView.setText(this.getString(R.string.no_match, word));
			this.noMatchView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void fillBackIntent(final Intent intent) {
		// Reuses the extras of the start intent, so "client", "query" and "value" go back with it.
		// It adds the session word, which onCreate reads back when the client restarts the
		// activity.
		final Bundle data = this.getIntent().getExtras();
		data.putString("session_word", this.getSessionWord());
		intent.putExtra("back_bundle", data);
	}

	/**
	 * Priority order: lookupWord, then the controller's current word if it is non-empty, then
	 * queryWord. lookupWord is checked only when a fragment exists.
	 */
	private String getSessionWord() {
		String wordForSession = this.queryWord;
		if (this.translationFragment != null) {
			if (this.lookupWord != null) {
				return this.lookupWord;
			}

			final TranslationController translation = this.translationFragment.translation;
			if (translation != null) {
				final WordItem currentWord = translation.getCurrentWord();
				if (currentWord != null) {
					final String word = currentWord.getWord();
					if (word != null && word.length() > 0) {
						wordForSession = word;
					}
				}
			}
		}
		return wordForSession;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setupActionContainer(final View container) {
		// Containers of other types get no buttons. Each button is inserted at index 0, so
		// direction, added second, ends up before dictionary.
		if (container instanceof LinearLayout) {
			final LinearLayout layout = (LinearLayout) container;
			this.contentLayout = layout;
			this.addActionButton(layout, R.id.dictionary, R.drawable.icn_share_go_to_app);
			this.addActionButton(layout, R.id.direction, R.drawable.icn_direction);
		}
	}

	private void addActionButton(final LinearLayout container, final int id, final int res) {
		// The id check stops repeated setup calls from adding duplicate buttons.
		if (container.findViewById(id) == null) {
			final ImageView action = new ImageView(this);
			action.setId(id);
			action.setImageDrawable(AppUtils.getDrawable(this.getResources(), res));
			action.setBackgroundResource(R.drawable.mitem_bg_lightgrey);
			action.setOnClickListener(new ActionButtonClickListener(this));
			// Converts 11 dp to pixels and rounds to nearest: density 1.5 gives 16.5 + 0.5 = 17
			// px, and density 2.0 gives 22 px.
			final int pad = (int) (11 * this.getResources().getDisplayMetrics().density + 0.5f);
			action.setPadding(pad, pad, pad, pad);
			// A weight of 1 makes the buttons share the container width equally.
			container.addView(action, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public final boolean handleMenuItem(final MenuItem item) {
		return this.handleMenuAction(item.getItemId());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Both items are always added as action buttons. onPrepareOptionsMenu decides whether they
		// are shown.
		final MenuItem dir = menu.add(Menu.NONE, R.id.direction, Menu.NONE, R.string.switch_direction);
		dir.setIcon(AppUtils.getDrawable(this.getResources(), R.drawable.icn_direction));
		dir.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		final MenuItem dict = menu.add(Menu.NONE, R.id.dictionary, Menu.NONE, R.string.shdd_menu_dict);
		dict.setIcon(AppUtils.getDrawable(this.getResources(), R.drawable.icn_share_go_to_app));
		dict.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		final DictionaryManager manager = LaunchApplication.getInstance().getManager(this);
		final Dictionary dict = manager.getDictionary(manager.getConfig().getDictionaryIds().get(0).intValue());
		// The direction menu item appears only in landscape and only when the first configured
		// dictionary has a reverse. The dictionary item depends on landscape alone. The in-content
		// direction button follows the reverse check only.
		final boolean singleDir = dict.hasReverse();
		final boolean isLandscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		menu.findItem(R.id.direction).setVisible(singleDir && isLandscape);

		menu.findItem(R.id.dictionary).setVisible(isLandscape);
		if (this.contentLayout instanceof ViewGroup) {
			final View dir = ((ViewGroup) this.contentLayout).findViewById(R.id.direction);
			if (dir != null) {
				dir.setVisibility(singleDir ? View.VISIBLE : View.GONE);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	boolean handleMenuAction(final int itemId) {
		boolean processed = true;

		switch (itemId) {
			case R.id.dictionary: {
				// Opens the application's own launch intent in a fresh, cleared task with catalog
				// extras for the current product, dictionary and session word, then closes this
				// screen.
				DictionaryManager manager = LaunchApplication.getInstance().getManager(this);
				final int dictId = RemoteHelper.getDictionaryId(manager.getConfig());
				final Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtras(CatalogActivity.createExtras(LaunchApplication.getProduct(), dictId, this.getSessionWord()));
				this.startActivity(intent);
				this.finish();
				break;
			}
			case R.id.direction: {
				// Loads the session word in the reverse dictionary and sets pendingLookup, so a
				// miss shows the no-match label. Without a reverse nothing loads, but the action
				// still counts as processed.
				final DictionaryManager manager = LaunchApplication.getInstance().getManager(this);
				final int dictId = RemoteHelper.getDictionaryId(manager.getConfig());
				final Dictionary dict = manager.getDictionary(dictId);
				if (dict.hasReverse()) {
					final int reverseId = dict.getReverseId();
					final String sessionWord = this.getSessionWord();
					final Bundle data = DisplayUtils.createTranslationArgs(sessionWord, reverseId);
					this.pendingLookup = true;
					this.translationFragment.load(data);
				}
				break;
			}
			default: {
				processed = false;
				break;
			}
		}

		return processed;
	}

	@Override
	public boolean onChildClick(final ExpandableListView expandableListView, final View view, final int groupPos, final int childPos, final long id) {
		// The click is consumed even when the chosen product is already current, and then nothing
		// changes.
		final Product product = (Product) expandableListView.getExpandableListAdapter().getChild(groupPos, childPos);
		if (product != null && !product.equals(LaunchApplication.getProduct())) {
				// The word is read before the fragment is replaced, while the old fragment still
				// holds the current translation.
				final String oldWord = this.getSessionWord();
				// The old engine state is saved before the product changes, then the new product's
				// manager is opened and its engine prepared.
				LaunchApplication.getInstance().getManager(this).prepareEngine().saveState();
				com.evrivo.core.remote.RemoteHelper.selectProduct(product, true);
				final DictionaryManager manager = LaunchApplication.getInstance().getActiveManager(this);
				manager.prepareEngine();
				((BaseExpandableListAdapter) expandableListView.getExpandableListAdapter()).notifyDataSetChanged();
				this.drawerLayout.closeDrawers();

				// The old fragment is detached from the callbacks so it stops reporting here. The
				// new one takes the same tag in the same container.
				this.translationFragment.setCallbacks(null);
				final TranslationSwipeFragment fragment = new TranslationSwipeFragment();
				final FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.translation_fragment_container, fragment, this.translationFragment.getTag());
				fragmentTransaction.commit();
				this.translationFragment = fragment;
				this.translationFragment.setCallbacks(this);

				// The dictionary id is read from the new manager's configuration. With
				// pendingLookup set, a miss for the old word shows the no-match label in the new
				// dictionary.
				final int dictId = RemoteHelper.getDictionaryId(manager.getConfig());
				final Bundle data = DisplayUtils.createTranslationArgs(oldWord, dictId);
				this.translationFragment.arguments = data;
				this.pendingLookup = true;
		}
		return true;
	}
}
