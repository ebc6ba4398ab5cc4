/*
 * Hosts the word list and, on two-pane devices, the translation fragment inside the drawer layout.
 * onCreate first checks the launch and the engine's load state, applies the requested word list
 * and builds the layout. It then reuses or creates the words fragment before offering the
 * dictionary list, because that offer depends on the fragment's type. Choosing another dictionary
 * saves the choice and replaces the words fragment. Article links and the back key are passed on
 * to the words fragment.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.oup.elt.olt.ActionBarInfo;
import com.oup.elt.olt.DrawerActivity;
import com.oup.elt.olt.DrawerItemType;
import com.oup.elt.olt.LaunchGuard;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.R;
import com.torvibex.MainNavDrawerActivity;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.LoadState;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.translation.TranslationLink;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The selected product's word list, with the translation beside it on two panes. It starts on the
 * dictionary and word its extras name, and follows article links given to it as intent data. When
 * the config gives several dictionaries, the action bar offers them; the one chosen is kept.
 */
public class WordsActivity extends MainNavDrawerActivity implements DrawerActivity, ActionBar.OnNavigationListener
{
    public static final String EXTRA_DICTIONARY_ID = "dictionary_id";
    public static final String EXTRA_WORD = "word";

    /**
     * Both fields get the same manager in onCreate, and both stay null when onCreate returns
     * early.
     */
    DictionaryManager engine;
    DictionaryManager dictionaries;
    /**
     * Comes only from the two-pane layout; on one pane no fragment has that id, so it stays null.
     */
    TranslationFragment translationPane;
    private WordsFragment wordsFragment;
    /**
     * Each element is a Pair whose second value is a Pair of the dictionary id (Integer) and its
     * title (String).
     */
    private LinkedList dictionaryPairs;

    @Override
    public final DrawerItemType getDrawerType()
    {
        return DrawerItemType.MY_DICTIONARIES_PRODUCT;
    }

    @Override
    public final void setActionBarTitle(ActionBarInfo actionBarInfo)
    {
        getSupportActionBar().setTitle(actionBarInfo.title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A redirected or finishing launch skips all setup, so the fields and views below stay
        // unset.
        if (LaunchGuard.isRedirected(this) || isFinishing())
            return;
        engine = dictionaries = ((LaunchApplication) getApplication()).getManager(this);
        // Without a ready engine there is nothing to list, so the screen closes.
        if (engine.getLoadState(true) != LoadState.READY)
        {
            finish();
            return;
        }
        // The id is -1 when the extra is absent, and only ids within the word list count are
        // applied. With 3 lists, id 2 is set, while 3 or -1 keep the current list.
        int dictionaryId = getIntent().getIntExtra(EXTRA_DICTIONARY_ID, -1);
        if (dictionaryId >= 0 && dictionaryId < engine.getDictionary().getWordListCount())
            engine.getDictionary().setCurrentWordList(dictionaryId);

        View mainLayout = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        // Two panes put the list and translation layout inside the drawer's content frame; one
        // pane leaves content_frame to the words fragment alone.
        if (Platform.isTwoPane())
            getLayoutInflater().inflate(R.layout.words_activity_two_panes, (ViewGroup) mainLayout.findViewById(R.id.content_frame), true);
        setContentView(mainLayout);
        attachNavDrawer(mainLayout);
        translationPane = (TranslationFragment) getSupportFragmentManager().findFragmentById(R.id.translation_fragment);

        // After a recreation the fragment manager already holds the tagged fragment, so a second
        // one is not added.
        wordsFragment = (WordsFragment) getSupportFragmentManager().findFragmentByTag("WORDS_FRAGMENT");
        if (wordsFragment == null)
            showWords();
        // Must follow the words fragment assignment, since offerDictionaries checks the fragment's
        // type.
        offerDictionaries();
    }

    /** A new word list of the current dictionary. */
    private void showWords()
    {
        wordsFragment = DictionaryConfig.getInstance().createWordsFragment();
        // Uses the same tag as the lookup in onCreate; replace drops whatever list the frame
        // showed before.
        getSupportFragmentManager().beginTransaction()
                .replace(Platform.isTwoPane() ? R.id.words_frame : R.id.content_frame, wordsFragment, "WORDS_FRAGMENT")
                .commit();
    }

    /** The config's dictionaries as the action bar's list, the current list's entry shown; only a dictionary list showing one of them takes them. */
    private void offerDictionaries()
    {
        dictionaryPairs = DictionaryConfig.getInstance().getDictionaryPairs(engine);
        // Fewer than two dictionaries, or a list of another kind, leaves the action bar as it is.
        if (dictionaryPairs.size() < 2 || !(wordsFragment instanceof WordsFragmentDictionary))
            return;
        ArrayList<String> titles = new ArrayList<String>();
        int selected = -1;
        // selected becomes the current dictionary's position in titles. For example, ids 4, 7 and
        // 9 with 7 current give selected 1.
        for (Object pair : dictionaryPairs)
        {
            Pair entry = (Pair) ((Pair) pair).second;
            if (((Integer) entry.first).intValue() == engine.getDictionary().getId())
                selected = titles.size();
            titles.add((String) entry.second);
        }
        // When the current dictionary is not among the pairs, no list navigation is set.
        if (selected < 0)
            return;
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setListNavigationCallbacks(new ArrayAdapter<String>(actionBar.getThemedContext(), android.R.layout.simple_spinner_dropdown_item, titles), this);
        // A callback for this already current entry changes nothing, because
        // onNavigationItemSelected acts only on a different id.
        actionBar.setSelectedNavigationItem(selected);
    }

    /** Makes the chosen dictionary current, keeps it for the next start and shows its words. */
    @Override
    public boolean onNavigationItemSelected(int position, long id)
    {
        // position indexes dictionaryPairs in the same order as the titles given to the adapter.
        int list = ((Integer) ((Pair) ((Pair) dictionaryPairs.get(position)).second).first).intValue();
        if (list != engine.getDictionary().getId())
        {
            engine.getDictionary().setCurrentWordList(list);
            engine.saveState();
            // Without this, the new list's activate would search again for the word the screen was
            // started with.
            getIntent().removeExtra(EXTRA_WORD);
            showWords();
        }
        return true;
    }

    /** A link from an article comes as data of a new intent. */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Intents without data are ignored.
        if (intent.getData() != null)
            wordsFragment.openLink(new TranslationLink(intent.getData()));
    }

    /** Back first goes up in the list; with nothing to go back to, the screen closes. */
    @Override
    public void onBackPressed()
    {
        // WordsFragment.handleKey returns false by default, so the screen closes unless a subclass
        // handles the key.
        if (!wordsFragment.handleKey(KeyEvent.KEYCODE_BACK))
            super.onBackPressed();
    }
}
