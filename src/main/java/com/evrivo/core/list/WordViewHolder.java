/*
 * Caches the child views of one inflated words_list_item row so binders need not look them up
 * again. It also carries the per-row values (position, ids, sound key, direction) that binders
 * set. The adapter keeps it as the row's tag, and the config's binders fill the views and call
 * applyDisplayMode and bindSound. bindSound stores the mode and item, so the single click listener
 * registered in the constructor plays whichever item was bound last.
 */
package com.evrivo.core.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.core.DisplayMode;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.WordListInfo;
import com.oup.elt.olt.R;

/**
 * The views of a words_list_item row and the item they show; its sound icon plays the row's sound.
 */
public final class WordViewHolder implements View.OnClickListener {
    public final TextView word;
    public final TextView prefix;
    public final TextView folderName;
    public final TextView label;
    public final TextView translation;
    public final TextView directionName;
    public final TextView secondaryText;
    public final ImageView icon;
    public final ImageView flag;
    public final ImageView extraIcon;
    public final View marker;
    public final View secondaryContainer;
    public int position;
    public int id;
    public int soundId;
    public String soundKey;
    public WordListInfo direction;
    /**
     * Set by bindSound and read by onClick; a recycled row keeps the last bound pair until it is
     * bound again.
     */
    private DisplayMode soundMode;
    private WordItem soundItem;

    public WordViewHolder(View row) {
        word = (TextView) row.findViewById(R.id.word);
        prefix = (TextView) row.findViewById(R.id.prefix);
        folderName = (TextView) row.findViewById(R.id.folder_name);
        label = (TextView) row.findViewById(R.id.label);
        translation = (TextView) row.findViewById(R.id.translation);
        directionName = (TextView) row.findViewById(R.id.direction_name);
        secondaryText = (TextView) row.findViewById(R.id.secondary_text);
        icon = (ImageView) row.findViewById(R.id.icon);
        flag = (ImageView) row.findViewById(R.id.flag);
        extraIcon = (ImageView) row.findViewById(R.id.extra_icon);
        marker = row.findViewById(R.id.marker);
        secondaryContainer = row.findViewById(R.id.secondary_container);
        // Registered once per row; later bindSound calls only change what this same listener
        // plays.
        extraIcon.setOnClickListener(this);
    }

    public void applyDisplayMode(DisplayMode mode, WordItem wordItem) {
        // Compact mode keeps the translation on one line; wordItem is not read.
        translation.setSingleLine(mode.isCompact());
    }

    /** Shows the sound icon; a tap on it plays the word's sound. */
    public void bindSound(DisplayMode mode, WordItem wordItem) {
        soundMode = mode;
        soundItem = wordItem;
        extraIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Hands the item back to the mode; for WordsAdapter that fetches the sound bytes from the
        // base.
        soundMode.playSound(soundItem);
    }
}
