/*
 * Holds one list's navigation state in two LinkedLists used as stacks, with push, pop and peek at
 * the head. The crumbs stack pairs each opened folder with the list's saved scroll state, and the
 * paths stack holds the index path of each open folder. The list view and adapter are kept with
 * the state so a tab can reattach them. Callers push and pop the two stacks separately, so keeping
 * them in step is up to the callers.
 */
package com.torvibex.dictionary;

import android.os.Parcelable;
import android.util.Pair;
import android.widget.ListView;

import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.WordListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The folders opened in one list: crumbs of (folder, scroll position), newest first, and the stack
 * of folder paths that goes with them.
 */
final class BreadCrumbState
{
    final LinkedList<Pair<WordItem, Parcelable>> crumbs = new LinkedList<Pair<WordItem, Parcelable>>();
    /**
     * Each path is a list of Integer child indexes from the root down to an open folder.
     */
    private final LinkedList<List> paths = new LinkedList<List>();
    ListView listView;
    WordListAdapter adapter;

    BreadCrumbState(ListView listView, WordListAdapter adapter)
    {
        this.listView = listView;
        this.adapter = adapter;
    }

    boolean hasCrumbs()
    {
        return !crumbs.isEmpty();
    }

    void push(WordItem wordItem, Parcelable scroll)
    {
        crumbs.push(new Pair<WordItem, Parcelable>(wordItem, scroll));
    }

    Pair<WordItem, Parcelable> pop()
    {
        // Throws NoSuchElementException when there are no crumbs, so callers check hasCrumbs
        // first.
        return crumbs.pop();
    }

    void addState(List path)
    {
        paths.push(path);
    }

    /** Pushes the path of the folder at index inside the folder at parent, and returns it. */
    List pushPath(List parent, int index)
    {
        // Copies the parent so paths already on the stack never change. For example, parent [2]
        // with index 5 pushes [2, 5] and leaves [2] as it was.
        List path = new ArrayList(parent);
        path.add(Integer.valueOf(index));
        paths.push(path);
        return path;
    }

    /** Drops the innermost path and returns the one now open. */
    List popPath()
    {
        // Throws NoSuchElementException on an empty stack, so popPath needs at least one pushed
        // path.
        paths.pop();
        return getPath();
    }

    List getPath()
    {
        // An empty stack means the root, which is returned as a fresh empty list each time.
        return paths.isEmpty() ? new ArrayList() : paths.peek();
    }

    void clear()
    {
        crumbs.clear();
        paths.clear();
    }
}
