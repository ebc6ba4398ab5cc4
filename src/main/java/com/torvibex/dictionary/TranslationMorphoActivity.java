/*
 * Shows morphological forms or an article for one word in a fragment that is declared in its
 * layout. onCreate applies the same guards as the translation screen: a LaunchGuard redirect stops
 * it, and a dictionary that is neither loaded nor ready finishes it. The intent extras become the
 * fragment's arguments, which the fragment reads when it resumes, so they must be set here. Up
 * closes the screen, and other menu items go to the superclass.
 */
package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import com.oup.elt.olt.LaunchGuard;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.LoadState;
import com.evrivo.dictui.DictionaryConfig;

public class TranslationMorphoActivity extends ActionBarActivity {
    TranslationMorphoFragment morphoFragment;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LaunchGuard.isRedirected(this)) return;

        DictionaryManager manager = ((LaunchApplication)getApplication()).getManager(this);
        if (!manager.isLoaded()
                && manager.getLoadState(false) != LoadState.READY) {
            this.finish();
            return;
        }

        setContentView(R.layout.translation_morpho_activity);
        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);

        // The fragment is created when the layout is inflated, so it exists right after
        // setContentView; the cast requires the layout to declare a TranslationMorphoFragment with
        // this id.
        morphoFragment = (TranslationMorphoFragment) getSupportFragmentManager().findFragmentById(R.id.translation_morpho_fragment);
        // This must happen in onCreate, before the fragment's first onResume reads "item" and "as"
        // from these arguments.
        morphoFragment.arguments = getIntent().getExtras();

        //display icon in action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        if (DictionaryConfig.getInstance().isExpandable())
            DictionaryConfig.getInstance().onSetupActionBar(getSupportActionBar());
        else
            getSupportActionBar().setIcon(LaunchApplication.getProduct().getIcon(getResources(), this.getPackageName()));

        // Set after the icon choice, so both action bar branches end up with the morphoforms
        // title.
        getSupportActionBar().setTitle(R.string.shdd_morphoforms);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only closes this screen and returns to whichever screen started it.
                TranslationMorphoActivity.this.finish();
                break;

            default:
                // Other items fall through to the superclass, whose result is returned.
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LaunchGuard.isRedirected(this))
            return;
    }
}
