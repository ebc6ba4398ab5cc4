/*
 * Word list for a folder-structured dictionary, where entering a folder pushes a breadcrumb and
 * Back pops one. All navigation state lives in crumbState: list view, adapter, stacked (word,
 * scroll state) pairs and the folder path. The createListAdapter overrides create crumbState
 * lazily, and every other method assumes it exists. openWord, openLink and revealWord rebuild a
 * dictionary at a path and call showDictionary, which installs a new adapter and redraws the crumb
 * bar. restorePreviousState undoes one level. Links into translation dictionaries go to the parent
 * class.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oup.elt.olt.KeyboardUtils;
import com.oup.elt.olt.Platform;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.LabelFormatter;
import com.evrivo.core.adapter.WordListAdapter;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.LinkType;
import com.evrivo.translation.TranslationLink;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WordsFragmentThesaurus extends WordsFragmentDictionary
{
    private View breadCrumbsView;
    private TextView breadCrumbsText;
    private View breadCrumbsClickable;
    private View searchView;
    /**
     * Created by whichever createListAdapter override runs first; its listView is fixed at that
     * moment.
     */
    BreadCrumbState crumbState;

    /**
     * Walks from the root through each folder index, pushing a crumb and recording the dictionary
     * state per level, then shows the last folder. If crumbState already has crumbs, the walk
     * fills a fresh state with no list view, so the live stack is untouched and every crumb gets a
     * null scroll state. Otherwise crumbState itself is filled. Callers pass the returned state to
     * updateViews.
     */
    private BreadCrumbState loadBreadCrumbs(Dictionary dictionary, List pathItems)
    {
        BreadCrumbState tempBreadCrumbState = null;
        if (crumbState.hasCrumbs())
            tempBreadCrumbState = new BreadCrumbState(null, null);
        else
            tempBreadCrumbState = crumbState;
        dictionary.goToRoot();
        for (Iterator iterator = pathItems.iterator(); iterator.hasNext();)
        {
            int pathElem = ((Integer) iterator.next()).intValue();
            Parcelable parcelable =
                    tempBreadCrumbState.listView == null ? null : tempBreadCrumbState.listView.onSaveInstanceState();
            WordItem wordItem = dictionary.getWord(null, pathElem, false, false);
            tempBreadCrumbState.push(wordItem, parcelable);
            dictionary.setFolder(pathElem);
            tempBreadCrumbState.addState(dictionary.getState());
        }

        showDictionary(dictionary);
        return tempBreadCrumbState;
    }
    
    /**
     * With crumbs, the search view is removed (GONE) and the crumb bar is shown with its text.
     * Without crumbs, the bar stays INVISIBLE, keeping its layout space, while search is visible.
     */
    private void updateViews(BreadCrumbState breadCrumbState)
    {
        searchView.setVisibility(breadCrumbState.hasCrumbs() ? View.GONE : View.VISIBLE);
        breadCrumbsView.setVisibility(breadCrumbState.hasCrumbs() ? View.VISIBLE : View.INVISIBLE);
        if(breadCrumbState.hasCrumbs())
	    {
	        int idx = 0;
	        SpannableStringBuilder breadCrumbStringBuilder = new SpannableStringBuilder();
	        for (Iterator iterator = breadCrumbState.crumbs.iterator(); iterator.hasNext(); ) {
	            Pair breadCrumb = (Pair) iterator.next();
	            CharSequence wordLabel;
	            // Форматирование строк в breadcrumbs в зависимости от их содержимого
	            if (TextUtils.isEmpty(((WordItem) breadCrumb.first).getLabel())) {
	                wordLabel = new SpannableString(((WordItem) breadCrumb.first).getWord());
	            } else {
	                getActivity().getApplicationContext();
	                wordLabel = LabelFormatter.format(((WordItem) breadCrumb.first).getWord(), ((WordItem) breadCrumb.first).getLabel(),
	                		DisplayUtils.getSubtitleStyle());
	            }
	            idx++;
	            // Every crumb except the last iterated gets a leading " / ", and each is inserted
	            // at index 0, so iterating A, B, C yields "C / B / A".
	            if (idx != breadCrumbState.crumbs.size()) wordLabel = TextUtils.concat(new CharSequence[]{" / ", wordLabel});
	            breadCrumbStringBuilder.insert(0, wordLabel);
	        }

	        breadCrumbsText.setText(breadCrumbStringBuilder);
	    }
    }

    /**
     * Calls the parent's factory directly, skipping this class's lazy creation, so crumbState must
     * already exist; the crumb bar is then redrawn from crumbState.
     */
    private void showDictionary(Dictionary dictionary)
    {
        crumbState.adapter = super.createListAdapter(getActivity(), dictionary);
        crumbState.listView.setAdapter(crumbState.adapter);
        refreshCrumbs();
    }

    /**
     * Enters a folder item. It saves the list's scroll state with a new crumb and takes the index
     * and dictionary id from the link target when the item is linked. It then rebuilds that
     * dictionary at the path, selects the first row if it is a word, and hides the keyboard.
     */
    final void openWord(WordItem wordItem)
    {
        crumbState.push(wordItem, crumbState.listView.onSaveInstanceState());
        int index = 0;
        int dictionaryId = -1;
        if (wordItem.isLinked())
        {
            index = wordItem.getLinkedIndex();
            dictionaryId = wordItem.getLinkedDictionaryId();
        } else
        {
            index = wordItem.getIndex();
            dictionaryId = wordItem.getDictionaryId();
        }
        // pushPath records the item's path and index in crumbState and returns the value
        // restorePath navigates to, keeping the stored path and the shown folder in step.
        showDictionary(activity.dictionaries.getDictionary(dictionaryId).setFolder(-1).restorePath(crumbState.pushPath(wordItem.getPath(), index)));
        ensureFirstItemSelected();
        KeyboardUtils.hide(searchField);
    }

    /**
     * Selects row 0 only when a translation pane exists and the first entry is a word rather than
     * a folder.
     */
    private void ensureFirstItemSelected()
    {
        if(activity.translationPane != null && ((WordItem)crumbState.adapter.getItem(0)).isFolder() == false)
            selectItem(0, true, true, true);
    }

    /**
     * Undoes one level: pops the top crumb and path and rebuilds the crumb word's dictionary at
     * the popped path. A linked crumb gets its adapter from the engine's dictionary set instead of
     * that rebuilt dictionary. The saved scroll state is restored, and on two-pane layouts the
     * checked row, if any, is selected again.
     */
    final void restorePreviousState()
    {
        Pair pair = crumbState.pop();
        Parcelable parcelable = (Parcelable) pair.second;
        int dictionaryId = ((WordItem)pair.first).getDictionaryId();
        Dictionary dictionary = activity.dictionaries.getDictionary(dictionaryId).setFolder(-1).restorePath(crumbState.popPath());
        if(((WordItem)pair.first).isLinked())
        {
            Dictionary linkedDictionary = activity.engine.getConfig().getDictionarySet().getDictionary(dictionaryId);
            crumbState.adapter = super.createListAdapter(linkedDictionary);
            crumbState.listView.setAdapter(crumbState.adapter);
            refreshCrumbs();
        } else
        {
            showDictionary(dictionary);
        }
        // Null for crumbs pushed by openLink or into a fresh state, which store no scroll state.
        if(parcelable != null)
            crumbState.listView.onRestoreInstanceState(parcelable);
        if(Platform.isTwoPane())
        {
            int checkedIdx = crumbState.listView.getCheckedItemPosition();
            if(AdapterView.INVALID_POSITION != checkedIdx)
                selectItem(checkedIdx, false, false, true);
        }
    }

    /**
     * Called after a pop; once no crumbs remain the parent's search is reset.
     */
    final void popState()
    {
        if(!crumbState.hasCrumbs())
            resetSearch();
    }

    private void refreshCrumbs()
    {
        updateViews(crumbState);            
    }

    /**
     * The first call creates crumbState around the current listView; later calls keep the crumbs
     * and path and only replace the adapter.
     */
    @Override
    protected final WordListAdapter createListAdapter(Activity activity, Dictionary dictionary)
    {
        if (crumbState == null) 
        	crumbState = new BreadCrumbState(listView, super.createListAdapter(activity, dictionary));
        else
        	crumbState.adapter = super.createListAdapter(activity, dictionary); 
        return crumbState.adapter;
    }

    /**
     * Same lazy creation as the overload that takes an Activity.
     */
    @Override
    protected final WordListAdapter createListAdapter(Dictionary dictionary)
    {
        if (crumbState == null)
        	crumbState = new BreadCrumbState(listView, super.createListAdapter(dictionary));
        else
        	crumbState.adapter = super.createListAdapter(dictionary); 
        return crumbState.adapter;
    }

    /**
     * For dictionaries other than translation dictionaries, the target becomes a list of folder
     * indices that must check out before anything changes. A PATH link must be fully navigable.
     * Other types need the parent folders navigable and the last index below that folder's word
     * count. Links that fail return silently.
     */
    @Override
    public final void openLink(TranslationLink link)
    {
        Log.e("shdd", "WFV openLink: "+link.type+"; "+link.dictionaryId+"; "+link.target+"; "+link.anchor);
        if(activity.engine.getConfig().getTranslationDictionaryIds().contains(Integer.valueOf(link.dictionaryId)))
        {
            super.openLink(link);
        } else
        {
            Dictionary dictionary = activity.dictionaries.getDictionary(link.dictionaryId).setFolder(-1);
            LinkedList dictItemsPath = dictionary.getPath(link.target);
            Log.e("shdd", "WFV path: "+dictItemsPath+"; last: "+ dictItemsPath.getLast() + "; words total: " + dictionary.getWordCount());

			// Example: for [2, 5, 7], a PATH link must navigate all three, while an ARTICLE link
			// navigates [2, 5] and needs 7 below that folder's word count.
			if(link.type == LinkType.PATH) {
                if(!dictionary.goToPath(dictItemsPath))
                    return;
            } else {
                if(!dictionary.goToPath(dictItemsPath.subList(0, dictItemsPath.size() - 1)) || ((Integer)dictItemsPath.getLast()).intValue() >= dictionary.getWordCount())
                    return;
            }
            // A PATH link replaces the crumb stack: it re-walks from the root, pushing each folder
            // with no scroll state, then shows the deepest folder and selects its first word if
            // any.
            if(link.type == LinkType.PATH)
            {
                dictionary.goToRoot();
                crumbState.clear();
                for(Iterator iter = dictItemsPath.iterator(); iter.hasNext();)
                {
                    Integer pathItem = (Integer)iter.next();
                    crumbState.push(dictionary.getWord(null, pathItem.intValue(), false, false), null);
                    dictionary.setFolder(pathItem.intValue());
                    crumbState.addState(dictionary.getState());
                }

                showDictionary(dictionary);
                ensureFirstItemSelected();
            }
           else if(link.type == LinkType.ARTICLE || link.type == LinkType.SCROLL)
            {
                // The last index is the target word; the rest is the folder chain leading to it.
                Integer wordId = (Integer)dictItemsPath.removeLast();
                // A word in the root folder opens directly, and the dictionary is moved back to
                // the path crumbState already holds.
                if(dictItemsPath.isEmpty())
                {
                    showWord(dictionary.getWord(null, wordId.intValue(), false, false), false);
                    dictionary.goToPath(crumbState.getPath());
                } else
                {
                    // The chain is loaded as in loadBreadCrumbs; its first crumb supplies the word
                    // that may become the search word.
                    BreadCrumbState tempBreadCrumbState = loadBreadCrumbs(dictionary, dictItemsPath);
                    WordItem wordItem = (WordItem) ((Pair) tempBreadCrumbState.crumbs.getFirst()).first;
                    boolean searchIsPattern = false;
                    if (DictionaryConfig.getInstance().isPatternSearchEnabled()) {
                        String searchText = searchField.getText().toString().trim();
                        searchIsPattern = DisplayUtils.isPattern(searchText);
                    }
					// In full-text, wildcard or anagram mode, or when pattern search is on and the
					// trimmed search text is a pattern, that word becomes the search word, tagged
					// with the dictionary set's search language.
					if (EnumSet.of(SearchMode.FULLTEXT, SearchMode.WILDCARD, SearchMode.ANAGRAM).contains(searchMode) || searchIsPattern) {
                    	setSearchWord(wordItem);
                    	wordItem.setSearchLanguage(activity.engine.getConfig().getDictionarySet().getSearchLanguage());
                    }
					// Redraws the bar from the loaded chain, replacing what showDictionary drew
					// from crumbState.
					updateViews(tempBreadCrumbState);
					// Scrolls only for ARTICLE links to a word, not for SCROLL links or folder
					// targets; a ThesaurusCallback is attached only when the link has an anchor.
					boolean scroll = (link.type == LinkType.ARTICLE) && (!dictionary.isFolderAt(wordId.intValue()));
					selectItem(wordId.intValue(), true, scroll, scroll, !TextUtils.isEmpty(link.anchor) ? new ThesaurusCallback(this, link) : null);
                }
            } else
            {
                // Any other link type just shows the folder reached by the checks above.
                showDictionary(dictionary);
            }
        }
    }
    
    /**
     * A valid folder result opens as a new breadcrumb level, a valid word result goes to showWord,
     * and an invalid lookup changes nothing.
     */
    @Override
    protected final void openQuery(String query)
    {
    	WordItem wordItem = getSearcher().find(query, -1, false);
        if(DisplayUtils.isValid(wordItem))
        {
            if(wordItem.isFolder())
            {
            	KeyboardUtils.hide(searchField);
                openWord(wordItem);
            } else
            {
                showWord(wordItem, true);
            }
        }
    }

    @Override
    final boolean handleKey(int keyCode)
    {
        // Back pops one level only when crumbs exist and the activity's navigation is not open;
        // otherwise false leaves the key unhandled.
        if(keyCode == KeyEvent.KEYCODE_BACK && crumbState.hasCrumbs() && !activity.getNavigation().isOpen())
        {
            restorePreviousState();
            popState();
            return true;
        } else
        {
        	return false;
        }
    }

    /**
     * Single-pane layouts allow any word; two-pane layouts need a translation pane that reports it
     * is showing this word.
     */
    @Override
    public final boolean canSelect(WordItem wordItem)
    {
        return (!Platform.isTwoPane() || activity.translationPane != null && activity.translationPane.isShowing(wordItem));
    }

    @Override
    public final void revealWord(WordItem wordItem)
    {
        // An empty path with crumbs present means going back one level. Otherwise the word list
        // switches to the word's linked dictionary, and its folder chain is loaded and drawn
        // before the word's index is selected.
        List path = wordItem.getPath();
        Dictionary dictionary = activity.dictionaries.getDictionary();
        if(path.isEmpty() && crumbState.hasCrumbs())
        {
            restorePreviousState();
        } else
        {
            dictionary.setCurrentWordList(wordItem.getLinkedDictionaryId());
            BreadCrumbState tempBreadCrumbState = loadBreadCrumbs(dictionary, path);
            updateViews(tempBreadCrumbState);
        }
        selectItem(wordItem.getIndex(), true, true, false);
    }

    @Override
    protected final void openSelected(WordItem wordItem)
    {
        // Nothing happens without a translation pane or a word; a folder is first resolved to a
        // word by the current dictionary.
        if(wordItem == null || activity.translationPane == null)
            return;
        if(wordItem.isFolder())
        {
            wordItem = activity.dictionaries.getDictionary().resolveWord(wordItem);
            showWord(wordItem, false);
        } else
        {
            showWord(wordItem, false);
        }
    }
    
    @Override
    final int getLayoutId()
    {
    	// The layout is looked up by name at runtime; getIdentifier returns 0 when no resource has
    	// that name.
    	if (Platform.isTwoPane())
    		return getResources().getIdentifier("olt_words_view_dictionary_tablet", "layout", getActivity().getPackageName());
    	else
    		return getResources().getIdentifier("olt_words_view_dictionary", "layout", getActivity().getPackageName());
    }
    
    @Override
    protected final AdapterView.OnItemClickListener createItemClickListener()
    {
        return new ThesaurusItemClickListener(this);
    }

    @Override
    protected final boolean isSearchEnabled()
    {
        // Search stays off while crumbs are shown, matching updateViews hiding the search view.
        return (super.isSearchEnabled() && !crumbState.hasCrumbs());
    }

    /**
     * Re-applies the search frame's ab_background_down background after a configuration change;
     * setBackground exists only from Jelly Bean, so older versions use setBackgroundDrawable.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        View view = getView();
        if (view != null) {
            view = view.findViewById(getResources().getIdentifier("frame_search_view", "id", getActivity().getPackageName()));
            if (view != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(getResources().getDrawable(getResources().getIdentifier("ab_background_down", "drawable", getActivity().getPackageName())));
                } else {
                    view.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("ab_background_down", "drawable", getActivity().getPackageName())));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // These views are found by resource name and used later without null checks, so the
        // inflated layout must contain them; the crumb bar starts INVISIBLE.
        View root = super.onCreateView(layoutInflater, container, savedInstanceState);
        searchView = root.findViewById(getResources().getIdentifier("search_view", "id", getActivity().getPackageName()));
        breadCrumbsView = root.findViewById(getResources().getIdentifier("bread_crumbs_view", "id", getActivity().getPackageName()));
        breadCrumbsView.setVisibility(View.INVISIBLE);
        breadCrumbsClickable = root.findViewById(getResources().getIdentifier("bread_crumbs_view_clickable", "id", getActivity().getPackageName()));
        breadCrumbsClickable.setOnClickListener(new BreadCrumbClickListener(this));
        breadCrumbsText = (TextView) root.findViewById(getResources().getIdentifier("bread_crumbs_text", "id", getActivity().getPackageName()));
        Platform.applyFont(breadCrumbsText);
        return root;
    }
}
