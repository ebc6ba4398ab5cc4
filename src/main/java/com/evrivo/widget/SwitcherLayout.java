/*
 * Detects horizontal swipes over its children and reports them as page switches. Touches go to the
 * GestureDetector given to init. onTouchDown, scroll and fling take the events of a gesture to
 * update the dragging flag and test the swipe. Once a move counts as a horizontal drag,
 * onInterceptTouchEvent takes the rest of the gesture from the children; until then, they keep
 * their taps and vertical scrolls.
 */
package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Page of a switcher: it watches the gestures over its children and reports a horizontal fling as
 * a switch to the next or the previous page.
 */
public class SwitcherLayout extends LinearLayout
{
    /** Told when a fling asks for the next (true) or the previous (false) page. */
    public interface OnSwitchListener
    {
        void onSwitch(boolean next);
    }

    private GestureDetector detector;
    private OnSwitchListener listener;
    /**
     * Set only by scroll, once a move is mostly horizontal, and cleared only by onTouchDown.
     */
    private boolean dragging;

    public SwitcherLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final void init(GestureDetector gestureDetector, OnSwitchListener switchListener)
    {
        detector = gestureDetector;
        listener = switchListener;
    }

    public final void onTouchDown()
    {
        dragging = false;
    }

    public final void scroll(MotionEvent start, MotionEvent current)
    {
        float dx = Math.abs(current.getX() - start.getX());
        // Both tests must pass. With a slop of 16 px, a move of 40 px across and 15 px down counts
        // (40 > 16 and 40 > 30), but 40 across and 25 down does not.
        if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > 2 * Math.abs(current.getY() - start.getY()))
            dragging = true;
    }

    public final void fling(MotionEvent start, MotionEvent end)
    {
        float dx = end.getX() - start.getX();
        // The fling must cover more than a quarter of the width, by integer division (a view 800
        // px wide needs over 200 px), and more than twice its vertical travel; moving left, with
        // dx < 0, asks for the next page.
        if (listener != null && Math.abs(dx) > getWidth() / 4 && Math.abs(dx) > 2 * Math.abs(end.getY() - start.getY()))
            listener.onSwitch(dx < 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Intercepts only when the detector handled the event and a horizontal drag has begun.
        return detector != null && detector.onTouchEvent(event) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Without init, every touch is refused.
        return detector != null && detector.onTouchEvent(event);
    }
}
