/*
 * Word list with two tabs, for the first verb dictionary and the first grammar dictionary. Each
 * tab has its own BreadCrumbState of crumbs, folder path and adapter. setupViews creates the tabs
 * and must run first, since every other method goes through tabs.currentTab. showWord enters
 * folders, handleKey leaves them. openLink checks a link, switches to the tab owning its
 * dictionary and rebuilds that tab's crumbs from the root.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.oup.elt.olt.R;
import com.oup.elt.olt.Platform;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.FolderListAdapter;
import com.evrivo.translation.LinkType;
import com.evrivo.translation.TranslationLink;

import java.util.Iterator;
import java.util.LinkedList;

public class WordsFragmentVerbtabellen extends WordsFragment
{

    /**
     * Set in setupViews; currentTab chooses which BreadCrumbState the other methods read and
     * write.
     */
    TabsController tabs;

    private FolderListAdapter createAdapter(Activity activity, Dictionary dictionary)
    {
        return new FolderListAdapter(activity, this, listView, dictionary, dictionary.getId(), dictionary.getWordCount(), true, true);
    }

    /**
     * Every navigation step ends here, so the list contents and the crumb bar always change
     * together.
     */
    private void setupAdapter(Dictionary dictionary)
    {
        tabs.currentTab.state.adapter = createAdapter(activity, dictionary);
        tabs.currentTab.state.listView.setAdapter(tabs.currentTab.state.adapter);
        updateBreadCrumbs();
    }

    final void updateFirstItem()
    {
        if(activity.translationPane != null && ((WordItem)tabs.currentTab.state.adapter.getItem(0)).isFolder() == false)
            selectItem(0, true, true, true);
    }

    /**
     * Uses plain words without labels. Each word is inserted at the front with a leading " / "
     * except the last iterated, so crumbs A, B, C read "C / B / A". With no crumbs the bar is
     * GONE.
     */
    final void updateBreadCrumbs()
    {
        View crumbsView = getView().findViewById(R.id.bread);
        if(tabs.currentTab.state.hasCrumbs())
        {
            StringBuilder stringBuilder = new StringBuilder();
            int idx = 0;
            for(Iterator iter = tabs.currentTab.state.crumbs.iterator(); iter.hasNext();)
            {
                Pair pair = (Pair)iter.next();
                stringBuilder.insert(0, (new StringBuilder()).append(++idx != tabs.currentTab.state.crumbs.size() ? " / " : "").append(((WordItem)pair.first).getWord()).toString());
            }

            ((TextView) crumbsView.findViewById(R.id.crumbs)).setText(stringBuilder);
            crumbsView.setVisibility(View.VISIBLE);
        } else
        {
            crumbsView.setVisibility(View.GONE);
        }
    }

    /**
     * null is ignored. A folder pushes a crumb with the current scroll position and descends in
     * its dictionary (a linked folder in its target's). A word opens in the pane on tablets,
     * otherwise as an article.
     */
    @Override
    final void showWord(WordItem wordItem, boolean fromHistory)
    {
        if(wordItem == null)
        {
            return;
        } else if(wordItem.isFolder())
        {
            tabs.currentTab.state.push(wordItem, tabs.currentTab.state.listView.onSaveInstanceState());
            // The list comes from the linked dictionary, while the crumb keeps the folder item,
            // whose own getDictionaryId is what handleKey later rebuilds.
            Dictionary dictionary = activity.dictionaries.getDictionary(wordItem.getLinkedDictionaryId());
            dictionary = dictionary.setFolder(-1).restorePath(tabs.currentTab.state.pushPath(wordItem.getPath(), wordItem.getLinkedIndex()));
            setupAdapter(dictionary);
            updateFirstItem();
        } else
        {
            if(Platform.isTwoPane())
            {
                activity.translationPane.selectWord(DisplayUtils.lookupWord(wordItem.getArticleKey()));
                return;
            }
            DisplayUtils.openArticle(activity, wordItem.getArticleKey());
            return;
        }
    }
    
    @Override
    public final void openLink(TranslationLink link)
    {
    	Dictionary dictionary = activity.dictionaries.getDictionary(link.dictionaryId).setFolder(-1);
        LinkedList dictItemsPath = dictionary.getPath(link.target);
        // PATH links must be fully navigable; other types need their parent folders navigable and
        // a last index below that folder's word count, or the link is dropped.
        if(link.type == LinkType.PATH) {
            if(!dictionary.goToPath(dictItemsPath))
                return;
        } else {
            if(!dictionary.goToPath(dictItemsPath.subList(0, dictItemsPath.size() - 1)) || ((Integer)dictItemsPath.getLast()).intValue() >= dictionary.getWordCount())
                return;
        }

        // When PathValidator rejects the link, only an ARTICLE link to a word still acts, opening
        // that word with the link's anchor and leaving tabs and crumbs as they were.
        if(!(new PathValidator(this, link)).isValid())
        {
            if(link.type == LinkType.ARTICLE && !dictionary.isFolderAt(((Integer)dictItemsPath.getLast()).intValue()))
            {
            	WordItem wordItem = dictionary.getWord(null, ((Integer)dictItemsPath.getLast()).intValue(), false, false).withAnchor(link.anchor);
                showWord(wordItem, false);
            }
            return;
        }
        // A link into the other tab's dictionary switches tabs first, so the crumbs below go to
        // the tab that owns the target.
        if(link.dictionaryId != tabs.currentTab.info.dictionaryId)
            tabs.selectTab(false, (new PathSelectionCheck(this, link)).findTab());
        // Every link type from here on discards the existing stack and starts at the root.
        tabs.currentTab.state.clear();
        dictionary.goToRoot();
        if(link.type == LinkType.PATH)
        {
        	for(Iterator iter = dictItemsPath.iterator(); iter.hasNext();)
            {
                Integer pathItem = (Integer)iter.next();
                tabs.currentTab.state.push(dictionary.getWord(null, pathItem.intValue(), false, false), null);
                dictionary.setFolder(pathItem.intValue());
                tabs.currentTab.state.addState(dictionary.getState());
            }

            setupAdapter(dictionary);
            updateFirstItem();
            return;
        }
        // Types other than PATH, ARTICLE and SCROLL show the dictionary's root with an empty
        // stack.
        if(link.type != LinkType.ARTICLE && link.type != LinkType.SCROLL)
        {
        	setupAdapter(dictionary);
            return;
        }
        // Only the folders before the target become crumbs; for [3, 1, 4], folders 3 and 1 are
        // pushed and row 4 is selected.
        Integer wordId = (Integer)dictItemsPath.removeLast();
        for(Iterator iter = dictItemsPath.iterator(); iter.hasNext();)
        {
            Integer pathItem = (Integer)iter.next();
            tabs.currentTab.state.push(dictionary.getWord(null, pathItem.intValue(), false, false), null);
            dictionary.setFolder(pathItem.intValue());
            tabs.currentTab.state.addState(dictionary.getState());
        }

        setupAdapter(dictionary);

        // Scrolls only for ARTICLE links to a word; an ArticleLinkListener is attached only when
        // the link has an anchor.
        boolean scroll = (link.type == LinkType.ARTICLE) && (!dictionary.isFolderAt(wordId.intValue())); 
        selectItem(wordId.intValue(), true, scroll, scroll,
        		!TextUtils.isEmpty(link.anchor) ? new ArticleLinkListener(this, link) : null);
    }
    
    @Override
    final boolean handleKey(int keyCode)
    {
        // Back pops the tab's top crumb, rebuilds the crumb word's dictionary at the popped path
        // and restores the saved scroll state if one was stored. Crumbs pushed by openLink have
        // none.
        if(keyCode == KeyEvent.KEYCODE_BACK && tabs.currentTab.state.hasCrumbs())
        {
            Pair pair = tabs.currentTab.state.pop();
            Parcelable parcelable = (Parcelable)pair.second;
            Dictionary dictionary = activity.dictionaries.getDictionary(((WordItem)pair.first).getDictionaryId());
            setupAdapter(dictionary.setFolder(-1).restorePath(tabs.currentTab.state.popPath()));
            if(parcelable != null)
                tabs.currentTab.state.listView.onRestoreInstanceState(parcelable);
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    final void activate()
    {
        activity.dictionaries.getDictionary(tabs.currentTab.state.adapter.dictionaryId);
        super.activate();
    }
    
    /**
     * Both tab states share the one listView and start with an adapter over their whole
     * dictionary; the verb and grammar id lists must each be non-empty, as element 0 is read.
     */
    @Override
    final void setupViews()
    {
        super.setupViews();
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) getView().findViewById(R.id.tabs);
        TabListener onTabChangeListener = new TabListener(this);
        tabs = new TabsController(activity, horizontalScrollView, onTabChangeListener);
        Dictionary dictionary = activity.dictionaries.getDictionary(((Integer)activity.engine.getConfig().getVerbDictionaryIds().get(0)).intValue());
        tabs.addTab(new TabInfo(dictionary.getId(), R.drawable.words_tab_verben, DisplayUtils.getTitle(dictionary)), new BreadCrumbState(listView, createAdapter(activity, dictionary)));
        dictionary = activity.dictionaries.getDictionary(((Integer)activity.engine.getConfig().getGrammarDictionaryIds().get(0)).intValue());
        tabs.addTab(new TabInfo(dictionary.getId(), R.drawable.words_tab_grammatik, DisplayUtils.getTitle(dictionary)), new BreadCrumbState(listView, createAdapter(activity, dictionary)));
        tabs.buildTabs();
        tabs.tabsView.setVisibility(View.VISIBLE);
    }

    @Override
    final void setupListeners()
    {
        // Set after the parent's listeners, so VerbItemClickListener replaces any item click
        // listener installed there.
        super.setupListeners();
        listView.setOnItemClickListener(new VerbItemClickListener(this));
    }

    @Override
    final int getLayoutId()
    {
    	return R.layout.words_view_verbtabellen;
    }
    
}
