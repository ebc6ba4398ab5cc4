/*
 * Lists the current dictionary's words under a search field. Typed text is trimmed and looked up
 * by the list adapter, and a hit scrolls the list to its row without checking or opening it. The
 * editor action looks the text up and opens the hit through DictionaryConfig. setSearchText fills
 * the field with the watcher removed, so text set by code does not move the list.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.oup.elt.olt.R;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.WordListAdapter;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.search.SearchMode;
import com.evrivo.translation.TranslationLink;

/**
 * The current dictionary's words with a search field: typing moves the list to the word, the
 * action key opens it.
 */
public class WordsFragmentDictionary extends WordsFragment implements TextWatcher, TextView.OnEditorActionListener
{
    EditText searchField;
    SearchMode searchMode;

    @Override
    int getLayoutId()
    {
        return R.layout.olt_words_view_dictionary;
    }

    @Override
    void setupViews()
    {
        super.setupViews();
        searchField = (EditText) getView().findViewById(R.id.search_view);
        // activity was set in onCreateView; the adapter is built for the dictionary that is
        // current in the screen's manager.
        listView.setAdapter(createListAdapter(activity, activity.dictionaries.getDictionary()));
    }

    @Override
    void setupListeners()
    {
        super.setupListeners();
        // Registered before activate runs, so the start word set there moves the list through
        // afterTextChanged.
        searchField.addTextChangedListener(this);
        searchField.setOnEditorActionListener(this);
    }

    /** Moves the list to the word the screen was started with. */
    @Override
    void activate()
    {
        super.activate();
        // WordsActivity removes this extra when another dictionary is chosen, so the new list does
        // not search for the old word.
        String word = activity.getIntent().getStringExtra(WordsActivity.EXTRA_WORD);
        if (word != null)
            searchField.setText(word);
    }

    protected WordListAdapter createListAdapter(Activity activity, Dictionary dictionary)
    {
        return new WordListAdapter(activity, this, listView, dictionary);
    }

    protected WordListAdapter createListAdapter(Dictionary dictionary)
    {
        return new WordListAdapter(getActivity(), this, listView, dictionary);
    }

    protected boolean isSearchEnabled()
    {
        return !DictionaryConfig.getInstance().isSearchDisabled();
    }

    WordListAdapter getSearcher()
    {
        return (WordListAdapter) listView.getAdapter();
    }

    final void resetSearch()
    {
        // Clears the mode and the field but leaves the list where it is.
        searchMode = null;
        setSearchText("");
    }

    final void setSearchWord(WordItem wordItem)
    {
        setSearchText(wordItem.getWord());
    }

    /** Fills the search field without moving the list. */
    private void setSearchText(String text)
    {
        searchField.removeTextChangedListener(this);
        searchField.setText(text);
        searchField.addTextChangedListener(this);
    }

    protected void openQuery(String query)
    {
        WordItem wordItem = getSearcher().find(query, -1, false);
        // Only a valid hit is opened, so an unknown query does nothing.
        if (DisplayUtils.isValid(wordItem))
            showWord(wordItem, true);
    }

    @Override
    void showWord(WordItem wordItem, boolean fromHistory)
    {
        // The config decides where the word opens and also gets the current search text;
        // fromHistory is not passed on.
        DictionaryConfig.getInstance().openWord(activity, wordItem, searchField.getText().toString());
    }

    /** A link into a translation dictionary shows the word it names, at its anchor. */
    @Override
    public void openLink(TranslationLink link)
    {
        // The key combines the link's dictionary id and target, and the anchor travels with the
        // item to the article.
        showWord(DisplayUtils.lookupWord(Dictionary.makeKey(link.dictionaryId, Integer.valueOf(link.target))).withAnchor(link.anchor), false);
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // With search off nothing is looked up; a hit scrolls the list to its row (scroll true,
        // check false, open false).
        WordItem wordItem = isSearchEnabled() ? getSearcher().find(editable.toString().trim(), -1, false) : null;
        if (DisplayUtils.isValid(wordItem))
            selectItem(wordItem.getIndex(), true, false, false);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        // Any editor action opens the trimmed text and is reported as handled.
        openQuery(textView.getText().toString().trim());
        return true;
    }
}
