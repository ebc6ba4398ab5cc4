/*
 * Forwards touch-down, fling and scroll gestures to the given SwitcherLayout. Every handler
 * returns true so the detector keeps reporting the gesture, and each handler skips the forward
 * when an event it needs is null.
 */
package com.torvibex.dictionary;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrivo.widget.SwitcherLayout;

final class SwitcherGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final SwitcherHost host;
	private final SwitcherLayout switcher;
    
	public SwitcherGestureListener(SwitcherHost switcherHost, SwitcherLayout switcher) {
	    this.host = switcherHost;
        this.switcher = switcher;
	}
	
	@Override
	public final boolean onDown(MotionEvent motionEvent)
    {
        if(motionEvent != null)
        	switcher.onTouchDown();
        // Returning true from onDown is what lets GestureDetector go on to report scroll and fling
        // for the same gesture.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    		float velocityY)
    {
        // GestureDetector may pass a null first event, so both events are checked before use.
        if(e1 != null && e2 != null)
        {
        	switcher.fling(e1, e2);
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
    		float distanceX, float distanceY)
    {
        if(e1 != null && e2 != null)
        	switcher.scroll(e1, e2);
        return true;
    }
}
