/*
 * Reports touches to a TouchCallback set through setTouchCallback, then handles them as any
 * WebView does.
 */
package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Article WebView that hands every touch to its {@link TouchCallback}.
 */
public class WebView extends android.webkit.WebView
{
    private TouchCallback touchCallback;

    public WebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final void setTouchCallback(TouchCallback callback)
    {
        touchCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The callback sees each event first but cannot consume it; the return value is always the
        // WebView's own.
        if (touchCallback != null)
            touchCallback.onMotionEvent(event);
        return super.onTouchEvent(event);
    }
}
