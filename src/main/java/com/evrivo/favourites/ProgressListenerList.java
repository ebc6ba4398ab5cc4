/*
 * Passes progress and completion events to every registered ProgressListener, in registration
 * order. dispatching holds true between dispatches and false while one runs. Removals asked for
 * during a dispatch are queued in pendingRemovals and applied after the loop, so the list is never
 * changed under its iterator.
 */
package com.evrivo.favourites;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProgressListenerList implements ProgressListener {

    private boolean dispatching = true;
    private List listeners = new ArrayList();
    private List pendingRemovals;

    public ProgressListenerList() {
        pendingRemovals = new ArrayList();
    }

    public final void updateProgress(final int position, final int maxPosition) {
        dispatching = false;
        ProgressListener listener;
        // The listener call sits in the for loop's update clause, so it runs after each next(),
        // once per listener.
        for (final Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.updateProgress(position, maxPosition)) {
            listener = (ProgressListener)iterator.next();
        }

        dispatching = true;
        listeners.removeAll(pendingRemovals);
        pendingRemovals.clear();
    }

    public final void addListener(final ProgressListener listener) {
        listeners.add(listener);
    }

    public final void onComplete(final boolean success) {
        dispatching = false;
        ProgressListener listener;
        for (final Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onComplete(success)) {
            listener = (ProgressListener)iterator.next();
        }

        dispatching = true;
        listeners.removeAll(pendingRemovals);
        pendingRemovals.clear();
    }

    /**
     * Removal is immediate outside a dispatch. During one, the listener is queued and dropped at
     * the end of that dispatch.
     */
    public final void removeListener(final ProgressListener listener) {
        if (dispatching) {
            listeners.remove(listener);
        } else {
            pendingRemovals.add(listener);
        }
    }
}
