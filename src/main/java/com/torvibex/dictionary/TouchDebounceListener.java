/*
 * Forwards taps to the fragment's handleTap. Taps arriving through onTap are throttled so that two
 * accepted taps are at least 200 ms apart.
 */
package com.torvibex.dictionary;

import android.view.MotionEvent;

import com.evrivo.widget.TouchCallback;

final class TouchDebounceListener
    implements TouchCallback
{
    /**
     * Starts at 0, so the first onTap call always passes the interval check.
     */
    private long lastTriggerMillis;
    final TranslationFragment fragment;
    private final long minIntervalMillis;

    TouchDebounceListener(TranslationFragment translationFragment)
    {
        fragment = translationFragment;
        minIntervalMillis = 200L;
    }

    @Override
    public final void onMotionEvent(MotionEvent motionEvent)
    {
        // This route is not throttled.
        if(motionEvent.getAction() == MotionEvent.ACTION_UP)
            fragment.handleTap();
    }

    @Override
    public final void onTap(boolean fl)
    {
        // Calls with fl false are ignored and do not move the timer.
        if(fl)
        {
            long now = System.currentTimeMillis();
            // Example: taps at 1000, 1150 and 1210 ms fire at 1000 and 1210; 1150 is dropped
            // because only 150 ms had passed since 1000.
            if(now - lastTriggerMillis >= minIntervalMillis)
            {
                lastTriggerMillis = now;
                fragment.handleTap();
            }
        }
    }
}
