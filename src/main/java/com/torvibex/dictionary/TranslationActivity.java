/*
 * Hosts one translation fragment under a fixed tag, and refuses to start unless the dictionary
 * manager is loaded or ready. onCreate either reuses the fragment the fragment manager restored or
 * adds a new swipe fragment. Any saved item and flags are first folded back into the intent, and
 * then the intent extras become the fragment's arguments. The Up item, key presses and search
 * requests are handed to the fragment, and activity results go to TranslationFragment's static
 * handler while a fragment exists. onSaveInstanceState stores the item currently shown so that a
 * recreated activity reopens it as an ITEM source.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.oup.elt.olt.LaunchGuard;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.R;
import com.oup.elt.olt.dialog.BaseDialog;
import com.oup.elt.olt.dialog.DialogAction;
import com.oup.elt.olt.dialog.DialogListener;
import com.torvibex.NavDrawerActivity;
import com.evrivo.core.CoreSettings;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.LoadState;
import com.evrivo.dictui.DictionaryConfig;

public class TranslationActivity extends NavDrawerActivity implements DialogListener {

    /**
     * Set in onCreate, either restored by tag or newly created, and then read by the handlers that
     * delegate to it.
     */
    protected TranslationFragment translationFragment;

    /**
     * Inflates the layout that hosts the translation fragment.
     *
     * @return inflated View object
     */
    protected View inflateLayout() {
        // The layout must contain translation_fragment_container, because onCreate adds the
        // fragment there; subclasses that override this must keep that id.
        return getLayoutInflater().inflate(R.layout.translation_activity, null);
    }

    @Override
    public final void onDialogAction(BaseDialog dialog, DialogAction action) {
        // Every action from any dialog only dismisses it, and the method is final so subclasses
        // cannot change this.
        dialog.dismiss();
    }

    @Override
    public boolean handleMenuItem(MenuItem item) {
        boolean res = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The fragment sees the Up press first; the activity finishes only when the
                // fragment reports it did not consume it.
                if (!translationFragment.onOptionsItemSelected(item)) {
                    this.finish();
                }
                break;

            default:
                // Any other item is reported as not handled.
                res = false;
                break;
        }

        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (translationFragment != null)
            TranslationFragment.handleActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When LaunchGuard redirects or the activity is already finishing, onCreate stops before
        // any layout or fragment is set up.
        if (LaunchGuard.isRedirected(this) || isFinishing()) return;
        DictionaryManager manager = ((LaunchApplication)getApplication()).getManager(this);
        // Without a loaded or ready dictionary there is nothing to translate, so the activity
        // closes itself.
        if (!manager.isLoaded()
                && manager.getLoadState(false) != LoadState.READY) {
            this.finish();
            return;
        }

        // Set volume control to Media on this activity
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(inflateLayout());
        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);

        //create fragment
        translationFragment = (TranslationFragment) getSupportFragmentManager().findFragmentByTag("SHDD_TRANSLATION_FRAGMENT");
        // After a configuration change the fragment manager restores the fragment under this tag,
        // so a new one is added only on first creation and two fragments never stack in the
        // container.
        if (translationFragment == null) {
            translationFragment = new TranslationSwipeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.translation_fragment_container, translationFragment, "SHDD_TRANSLATION_FRAGMENT")
                    .commit();
        }

        // A saved item overrides the launch intent: the type becomes ITEM and the item is copied
        // in, so the recreated screen shows what was on screen rather than the original query;
        // flags are copied only if they were saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("item")) {
            getIntent().putExtra("type", TranslationSource.ITEM);
            getIntent().putExtra("item", savedInstanceState.getSerializable("item"));
            if (savedInstanceState.containsKey("flags")) getIntent().putExtra("flags", savedInstanceState.getBundle("flags"));
        }

        // Assigned after the saved state is merged, so the arguments include any restored item.
        translationFragment.arguments = getIntent().getExtras();

        //display icon in action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // An expandable configuration sets up the action bar itself; otherwise the product icon
        // for this package is shown.
        if (DictionaryConfig.getInstance().isExpandable())
            DictionaryConfig.getInstance().onSetupActionBar(getSupportActionBar());
        else
            getSupportActionBar().setIcon(LaunchApplication.getProduct().getIcon(getResources(), this.getPackageName()));

        // Runs last, after the arguments are set, with the direction chosen by the current
        // CoreSettings direction id.
        translationFragment.setup(this, manager.getDirection(CoreSettings.getDirectionId()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets each key first, and the default handling runs only when it returns
        // false.
        return translationFragment.handleKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LaunchGuard.isRedirected(this)) {
            return;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //save translation item
        try {
            // If the fragment, its translation view or its arguments is null, the
            // NullPointerException is caught and logged; nothing is saved for the item, and
            // onCreate then uses the intent unchanged.
            outState.putSerializable("item", translationFragment.translationView.getItem());
            if (translationFragment.arguments.containsKey("flags"))
                outState.putBundle("flags", translationFragment.arguments.getBundle("flags"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSearchRequested() {
        // The fragment's answer decides whether the search request counts as handled.
        return translationFragment.handleSearchRequest();
    }
}
