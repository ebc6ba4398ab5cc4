/*
 * Shows one dictionary entry in a translation swipe fragment placed inside the shared drawer
 * layout. Intent extras drive everything: drawer_type chooses the launch mode; list_type and
 * list_num pick a word list; idx and query pick the word. The fragment is looked up by tag first,
 * so after recreation the restored fragment keeps its own word and the lookup is skipped. As in
 * the other drawer screens, child mode gives an up button that finishes and a locked drawer, while
 * drawer mode attaches the navigation drawer.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.oup.elt.olt.ActionBarInfo;
import com.oup.elt.olt.LaunchGuard;
import com.oup.elt.olt.DrawerActivity;
import com.oup.elt.olt.DrawerItemType;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.R;
import com.torvibex.MainNavDrawerActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.LoadState;
import com.evrivo.dictui.ActivityLaunchMode;
import com.evrivo.dictui.DictionaryConfig;

public class ArticleActivity extends MainNavDrawerActivity implements DrawerActivity
{
    /**
     * Not static, unlike the about screen, because the drawer type is parsed from this activity's
     * intent on every call.
     */
    private boolean isChildActivity() {
        return ActivityLaunchMode.AS_CHILD_ACTIVITY == DictionaryConfig.getInstance().getLaunchMode(getDrawerType());
    }

    /**
     * Enum.valueOf throws NullPointerException when the "drawer_type" extra is missing and
     * IllegalArgumentException when it names no DrawerItemType.
     */
    @Override
    public final DrawerItemType getDrawerType() { return DrawerItemType.valueOf(getIntent().getStringExtra("drawer_type")); }

    @Override
    public final void setActionBarTitle(ActionBarInfo actionBarInfo)
    {
        getSupportActionBar().setTitle(actionBarInfo.title);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Also stops when the activity is already finishing, so no layout or fragment work is done
        // for it.
        if (LaunchGuard.isRedirected(this) || isFinishing())
            return;

        DictionaryManager appState = ((LaunchApplication)getApplication()).getManager(this);
        // When the dictionary is neither loaded nor READY, the screen closes silently.
        if (!appState.isLoaded() && appState.getLoadState(false) != LoadState.READY)
        {
            finish();
            return;
        }

        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        View mainLayout = getLayoutInflater().inflate( R.layout.mdrawer_layout, null );
        View contentFrame = mainLayout.findViewById(R.id.content_frame);
        getLayoutInflater().inflate( R.layout.translation_activity, (ViewGroup) contentFrame, true );
        setContentView( mainLayout );

        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);

        // A non-null result means the FragmentManager restored the fragment, so the word setup
        // below is skipped.
        TranslationFragment frag = (TranslationFragment)getSupportFragmentManager().findFragmentByTag(
                "SHDD_TRANSLATION_FRAGMENT");

        if (frag == null) {
            {
                frag = new TranslationSwipeFragment();
            }
            // commit() is asynchronous, so the word is handed to the fragment object directly
            // rather than through the transaction.
            getSupportFragmentManager().beginTransaction().add(
                    R.id.translation_fragment_container, frag, "SHDD_TRANSLATION_FRAGMENT").commit();

            Dictionary dictionary = appState.getDictionary();

            Intent intent = getIntent();

            String list_type = intent.getStringExtra("list_type");
            // list_num and idx default to 0 when absent.
            int list_num = intent.getIntExtra("list_num", 0);
            int idx = intent.getIntExtra("idx", 0);

            // Fallback when no list matches: word list 0 with the requested idx.
            Pair<Integer, Integer> posIdx = new Pair<Integer, Integer>(0,idx);
            int posCurrent = 0;

            // find the list_num-th list of the requested type
            int itemCount = dictionary.getWordListCount();
            // Counts only the lists whose type string equals list_type. For example, with types
            // [X, Y, X, X], list_type X and list_num 1, the scan passes i=0 (count goes to 1),
            // skips i=1, and matches at i=2, giving (2, idx).
            for( int i=0; i < itemCount; i++ ) {
                if( dictionary.getWordListInfo(i).getType().toString().equals(list_type) ) {
                    if( posCurrent == list_num ) {
                        posIdx = new Pair<Integer, Integer>(i,idx);
                        break;
                    }
                    posCurrent++;
                }
            }

            // The chosen list is made current before the word key is built from it.
            dictionary.setCurrentWordList(posIdx.first);
			// The key combines the list index and the word index; the query extra is attached as
			// is and may be null.
			frag.setWordItem(DisplayUtils.lookupWord(Dictionary.makeKey(posIdx.first, posIdx.second)).withQuery(intent.getStringExtra("query")));
        }

        if( isChildActivity() ) {
            // launched as a child activity: up navigation, drawer locked
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            if (DictionaryConfig.getInstance().isExpandable()) {
                DictionaryConfig.getInstance().onSetupActionBar(getSupportActionBar());
            } else {
                getSupportActionBar().setIcon(LaunchApplication.getProduct().getIcon(getResources(), getPackageName()));
            }

            // Assumes the root of mdrawer_layout is a DrawerLayout.
            DrawerLayout drawer_layout = (DrawerLayout) mainLayout;
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            // in drawer mode
            attachNavDrawer(mainLayout);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal = false;
        // Home finishes the screen only in child mode; in drawer mode it falls through to the
        // superclass.
        if( isChildActivity() ) {
            // as a child activity the up button closes this screen
            switch (item.getItemId()) {
                case android.R.id.home:
                    // back to the previous activity
                    finish();
                    retVal = true;
                    break;
            }
        }

        if( retVal == false ) {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }
}
