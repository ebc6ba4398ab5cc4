/*
 * Lists saved favorites from a FavoritesStore, browsed as nested folders whose names are held in
 * folderPath, outermost first. openFolder pushes a name and goUpFolder pops one (from a breadcrumb
 * tap or Back); both then redraw the breadcrumbs and rebuild the list through reloadFavorites. The
 * store, adapter, content observer and folder-created receiver are opened or registered in
 * onResume and released in onPause, and the list scroll state and folder path survive recreation
 * through the saved instance state. In two-pane layouts the activity is the manager's
 * SelectionListener and forwards selections, translations, keys and activity results to the
 * translation fragment.
 */
package com.torvibex.dictionary;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oup.elt.olt.LaunchGuard;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.R;
import com.oup.elt.olt.TextHelper;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.LoadState;
import com.evrivo.core.SelectionListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.FavoritesAdapter;
import com.evrivo.core.favorites.FavoritesInit;
import com.evrivo.core.favorites.FavoritesStore;
import com.evrivo.core.favorites.NewFolderDialog;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.translation.TranslationData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoritesActivity extends ActionBarActivity implements SelectionListener
{
    ListView listView;
    FavoritesAdapter listAdapter;
    FavoritesStore favorites;
    private boolean favoritesLoaded = false;
    /**
     * Created with a Handler on the thread that constructs the activity. It is registered on the
     * store's content URI in onResume and unregistered in onPause.
     */
    private ContentObserver favoritesObserver = new FavoritesObserver(this, new Handler());

    /**
     * Holds the list scroll state from the saved bundle or from onPause until the next onResume
     * restores it and clears it.
     */
    private Parcelable listState;
    private DictionaryManager appState;

    private TextView breadCrumbsText;
    private View breadCrumbsView;
    /**
     * Read in a field initializer, before onCreate. It caps the path length: with a value of 3,
     * the add-folder item shows at depth 2 and is hidden at depth 3.
     */
    private final int maxFolderDepth = DictionaryConfig.getInstance().getMenuExtra();
    /**
     * A raw list of folder name strings; empty means the root of favorites.
     */
    List folderPath = new ArrayList(maxFolderDepth);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_background));

        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);
    }

    /**
     * Joins the path with "/", so ["A", "B"] shows as "A/B". An empty path hides the bar and
     * clears its text.
     */
    final void updateBreadCrumbs()
    {
        if(folderPath.isEmpty())
        {
            breadCrumbsView.setVisibility(View.GONE);
            breadCrumbsText.setText("");
        }
        else
        {
            breadCrumbsView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder("");
            for(int i = 0; i < folderPath.size(); i++)
            {
                if(i > 0)
                    sb.append("/");
                sb.append((String)folderPath.get(i));
            }
            breadCrumbsText.setText(sb.toString());
        }
    }

    /**
     * TextHelper replaces the %icon_add_favorite% marker in the no-favorites string with the
     * add-favorites icon.
     */
    private CharSequence getEmptyMessage()
	{
		Context ctx = getApplicationContext();
		return  TextHelper.insertIcon(ctx,
                ctx.getString(R.string.no_favorites),
                new Pair<String, Integer>("%icon_add_favorite%", R.drawable.icn_tb_add_favorites));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A redirect leaves listAdapter null, which onPause checks before releasing anything.
		if (LaunchGuard.isRedirected(this))
			return;

        appState = ((LaunchApplication)getApplication()).getManager(this);
        // The screen closes when the dictionary is neither loaded nor READY.
        if (!appState.isLoaded() && appState.getLoadState(false) != LoadState.READY)
		{
			finish();
			return;
		}

        // Initialization runs before the FavoritesStore is created further down in onCreate.
        FavoritesInit.init(getApplicationContext(), LaunchApplication.getProduct(), ((LaunchApplication)getApplication()).getOrCreateManager().getConfig());

	    // Only the two-pane layout holds the translation_fragment that the two-pane branches look
	    // up.
	    setContentView(Platform.isTwoPane() ? R.layout.favorites_activity_two_panes : R.layout.favorites_activity);
        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);

        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            if (DictionaryConfig.getInstance().isExpandable()) {
                DictionaryConfig.getInstance().onSetupActionBar(getSupportActionBar());
            } else {
                getSupportActionBar().setIcon(LaunchApplication.getProduct().getIcon(getResources(), getPackageName()));
            }
            getSupportActionBar().setTitle(R.string.shdd_favorites_title);
        }

        listView = (ListView)findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

		TextView emptyView = (TextView)findViewById(R.id.empty);
		emptyView.setText(getEmptyMessage());
		emptyView.setTypeface(DisplayUtils.getTypeface(this));
		listView.setEmptyView(emptyView);

        breadCrumbsView = findViewById(R.id.bread_crumbs_view);
        breadCrumbsText = (TextView)breadCrumbsView.findViewById(R.id.bread_crumbs_text);
        Platform.applyFont(breadCrumbsText);
        // Tapping the breadcrumbs moves up one folder.
        breadCrumbsView.findViewById(R.id.bread_crumbs_view_clickable).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goUpFolder();
            }
        });

        favorites = new FavoritesStore(this, LaunchApplication.getProduct());
		// folder_path is written only when the path is non-empty, so a missing array keeps the
		// empty root path.
		if (savedInstanceState != null)
		{
			listState = savedInstanceState.getParcelable("list_state");
            String[] pathParts = savedInstanceState.getStringArray("folder_path");
            if(pathParts != null)
                folderPath = new ArrayList(Arrays.asList(pathParts));
        }
        updateBreadCrumbs();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (Platform.isTwoPane())
        {
            Fragment frag = getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
            if (frag != null)
                TranslationFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private final AdapterView.OnItemClickListener itemClickListener = new FavoriteClickListener(this);
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new FavoriteLongClickListener(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.back_forward, menu);
        inflater.inflate(R.menu.favorites, menu);

        // Whichever of this method and onResume runs first opens the store; the flag stops the
        // other from opening it a second time.
        if(favorites != null)
        {
            if (!favoritesLoaded)
            {
                favorites.open();
                favoritesLoaded = true;
            }
            MenuItem clearFavorites = menu.findItem(R.id.clear);
            // The clear action is shown only when the store reports that it can be cleared.
            clearFavorites.setVisible(favorites.isClearable());
        }

        if(folderPath != null)
        {
            MenuItem add = menu.findItem(R.id.add_folder);
            // Folders can be added only while the path is shorter than maxFolderDepth.
            add.setVisible(folderPath.size() < maxFolderDepth);
        }

        return super.onCreateOptionsMenu(menu);
	}

    /**
     * Returns false at the root, so a Back press there falls through to the default handling in
     * onKeyDown.
     */
    final boolean goUpFolder()
    {
        boolean res = false;
        if(folderPath.size() > 0)
            res = true;

        if(res)
        {
            folderPath.remove(folderPath.size() - 1);
            updateBreadCrumbs();
            reloadFavorites();
        }
        return res;
    }

	final void refreshEmptyView()
	{
		// Rebuilds the menu so the clear and add-folder items reflect the new list and depth.
		supportInvalidateOptionsMenu();

		TextView emptyView = (TextView)findViewById(R.id.empty);
		{
			// At the root the message explains how to add favorites; inside a folder it only says
			// the folder is empty.
			emptyView.setText(folderPath.isEmpty() ? getEmptyMessage() : getString(R.string.folder_is_empty));
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean res = false;
        // In two-pane mode the translation fragment sees the key first. Only an unhandled Back
        // press goes up a folder, and at the root the superclass handles it.
        if (Platform.isTwoPane())
        {
            TranslationFragment frag = (TranslationFragment)getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
            if (frag != null)
                res = frag.handleKey(keyCode);
        }
        if(!res && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            res = goUpFolder();
        return res || super.onKeyDown(keyCode, event);
    }

    /**
     * A null word asks to clear everything; otherwise a folder and a single word get different
     * messages and listeners. The No button has no listener and only dismisses the dialog.
     */
    final void confirmClear(WordItem word)
    {
        int msgID;
        DialogInterface.OnClickListener okListener;
        if(word == null)
        {
            msgID = R.string.favorites_clear_dialog_msg_all;
            okListener = new ClearAllListener(this);
        } else
        if(!WordItem.isFolder(word))
        {
            msgID = R.string.favorites_clear_dialog_msg_one;
            okListener = new ClearWordListener(this, word);
        } else
        {
            msgID = R.string.favorites_clear_dialog_msg_folder;
            okListener = new ClearFolderListener(this, word);
        }
        (new AlertDialog.Builder(this)).setMessage(msgID).setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes, okListener).show();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retval = true;
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
        case R.id.add_folder:
            // The dialog receives the current path.
            NewFolderDialog.show(this, favorites, folderPath);
            break;
		case R.id.clear:
			confirmClear(null);
			break;
		default:
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
        if (LaunchGuard.isRedirected(this))
            return;

		// Opens the store here unless onCreateOptionsMenu already opened it.
		if (!favoritesLoaded)
		{
			favorites.open();
			favoritesLoaded = true;
		}
        reloadFavorites();
        // Restored only after the adapter is set. Any failure is ignored, and the state is cleared
        // so later resumes do not reapply it.
        if (listState != null)
        {
            try
            {
                listView.onRestoreInstanceState(listState);
            } catch (Exception ignored)
            {
            }
            listState = null;
        }
		// With notifyForDescendants false, only changes reported on this exact URI reach the
		// observer.
		getContentResolver().registerContentObserver(favorites.contentUri, false, favoritesObserver);

        // Selection callbacks are wanted only when a translation pane is on screen.
        if (Platform.isTwoPane())
            appState.setSelectionListener(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(folderCreatedReceiver, new IntentFilter("ON_FOLDER_CREATED"));
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		// listAdapter is null when onCreate or onResume returned early, and nothing was opened.
		if (listAdapter == null)
			return;
        // Releases in roughly the reverse order of onResume: the receiver, then the adapter, the
        // store and the observer.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(folderCreatedReceiver);
		// The scroll position is kept only when the list has rows, ready for the next onResume.
		listState = listView.getCount() > 0 ? listView.onSaveInstanceState() : null;
        listAdapter.close();
        listAdapter = null;
        favorites.close();
		favoritesLoaded = false;
		getContentResolver().unregisterContentObserver(favoritesObserver);
	}

    private final BroadcastReceiver folderCreatedReceiver = new FolderCreatedReceiver(this);

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
        // Both entries are optional, and onCreate handles either one being absent.
        if (listView.getCount() > 0)
			outState.putParcelable("list_state", listView.onSaveInstanceState());
        if(folderPath.size() > 0)
        {
            String[] pathParts = new String[folderPath.size()];
            outState.putStringArray("folder_path", (String[])folderPath.toArray(pathParts));
        }
	}

    /**
     * Rebuilds the adapter for the current folder. The word list is set from the first configured
     * dictionary id, which requires at least one id. The previous adapter is closed before it is
     * replaced, and the store's path is updated before it is queried.
     */
    final void reloadFavorites()
    {
        Dictionary currentDict = appState.getDictionary();

        int dictionaryId = appState.getConfig().getDictionaryIds().get(0).intValue();
        currentDict.setCurrentWordList(dictionaryId);
        if(listAdapter != null)
            listAdapter.close();
        favorites.setFolderPath(folderPath);
        listAdapter = new FavoritesAdapter(this, listView, currentDict, favorites.query(folderPath), DisplayUtils.isCompact());
        listView.setAdapter(listAdapter);
        refreshEmptyView();
    }

    // updates the favorite mark of the word shown in the translation pane
    final void refreshFavoriteMark()
    {
        TranslationFragment frag = (TranslationFragment)getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        if (frag != null)
        {
            WordItem word = frag.getWordItem();
            if (word != null && word.getArticleKey().isValid())
            {
                // A word counts as a favorite only if the store is clearable and holds the word in
                // the current folder.
                if (favorites.isClearable() && favorites.contains(word, folderPath))
                    frag.markFavorite();
                else
                    frag.unmarkFavorite();
            }
        }
    }

    /**
     * Pushes the name onto the path and does the same redraw and reload as goUpFolder; the depth
     * limit is enforced only through the add-folder menu item.
     */
    final void openFolder(String folderName)
    {
        folderPath.add(folderName);
        updateBreadCrumbs();
        reloadFavorites();
    }

    // ------------------------ SelectionListener ---------------------------
    @Override
    public final void onTranslationChanged(TranslationData data)
    {
        // Ignored in single-pane layouts.
        if (Platform.isTwoPane())
        {
            TranslationFragment frag = (TranslationFragment)getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
            if (frag != null)
                frag.setTranslation(data);
        }
    }

    @Override
    public final boolean onWordSelected(WordItem wordItem)
    {
        boolean res = true;
        // Single-pane layouts report true. In two-pane mode the result is false when the fragment
        // is missing or rejects the word.
        if (Platform.isTwoPane())
        {
            TranslationFragment frag = (TranslationFragment)getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
            res = frag != null && frag.selectWord(wordItem);
        }

        return res;
    }

    @Override
    public final void onWordDeselected(WordItem wordItem)
    {
    }
}
