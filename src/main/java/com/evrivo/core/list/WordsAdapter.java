/*
 * Base ListView adapter for word lists. Subclasses supply the items. getView inflates or reuses a
 * words_list_item row, keeps a WordViewHolder as its tag, and hands holder and item to the current
 * DictionaryConfig to bind. The adapter passes itself as the DisplayMode, so the binders call back
 * into it for formatting, highlighting, icons and sound. Icons and sounds come from the manager's
 * dictionary.
 */
package com.evrivo.core.list;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrivo.core.DictionaryManager;
import com.evrivo.core.DisplayMode;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.LabelFormatter;
import com.evrivo.dictui.DictionaryConfig;
import com.oup.elt.olt.R;
import com.torvibex.dictionary.LaunchApplication;


/**
 * Rows of words that the brand config binds (bindItemDetails, then bindListItem); it marks text in
 * a row, gives the rows' icons and plays their sounds from the base.
 */
public abstract class WordsAdapter extends BaseAdapter implements DisplayMode {
    public boolean showDirection;
    protected final Context context;
    protected final DictionaryManager manager;

    protected WordsAdapter(Context context, boolean showDirection) {
        this.context = context;
        this.showDirection = showDirection;
        // The manager is fetched once per adapter; getDrawable and playSound ask it for its
        // dictionary on every call.
        manager = LaunchApplication.getInstance().getOrCreateManager();
    }

    @Override
    public abstract WordItem getItem(int position);

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not items.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a new row is inflated and given a holder; a recycled view reuses the holder already
        // in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.words_list_item, parent, false);
            view.setTag(new WordViewHolder(view));
        }
        WordItem wordItem = getItem(position);
        WordViewHolder holder = (WordViewHolder) view.getTag();
        // Item details are bound first, then the list-specific parts, always in this order for
        // every row.
        DictionaryConfig.getInstance().bindItemDetails(holder, wordItem, manager, this, wordItem.getTranslation(), null);
        DictionaryConfig.getInstance().bindListItem(holder, wordItem, this);
        return view;
    }

    public CharSequence formatWord(String word, String label) {
        return LabelFormatter.format(word, label, DisplayUtils.getSubtitleStyle());
    }

    /** The text with the first match of query set in bold. */
    public CharSequence highlight(String query, String text) {
        SpannableString result = new SpannableString(text);
        // Case is ignored by lowercasing both strings. For example, query "ap" in "Grape" gives
        // start 2 and bolds "ap". An empty query gives -1 and no span.
        int start = query.isEmpty() ? -1 : text.toLowerCase().indexOf(query.toLowerCase());
        if (start >= 0)
            result.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public WordsAdapter getIcons() {
        // The adapter itself supplies the drawables, so it is its own icon source.
        return this;
    }

    /** The icon iconId of the base's images. */
    public Drawable getDrawable(int iconId) {
        // The bitmap is decoded from the base's bytes on every call; nothing is cached.
        byte[] image = manager.getDictionary().getImage(iconId, -1);
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(image, 0, image.length));
    }

    @Override
    public boolean isCompact() {
        // Reads the global compact setting, the same for every adapter.
        return DisplayUtils.isCompact();
    }

    @Override
    public void playSound(WordItem wordItem) {
        DisplayUtils.playSound(context, manager.getDictionary().getSound(wordItem.getSoundId(), -1));
    }
}
