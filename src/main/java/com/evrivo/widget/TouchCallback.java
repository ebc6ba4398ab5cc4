/*
 * Two hooks that an article view calls: one for each raw motion event and one for a tap, with a
 * flag the caller sets.
 */
package com.evrivo.widget;

import android.view.MotionEvent;

/**
 * Receives the touches of a {@link WebView}.
 */
public interface TouchCallback
{
    void onMotionEvent(MotionEvent motionEvent);

    void onTap(boolean fl);
}
