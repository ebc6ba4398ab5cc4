/*
 * When a switch animation ends, the host first finishes the switch and then refreshes its pages;
 * start and repeat events do nothing.
 */
package com.torvibex.dictionary;

import android.view.animation.Animation;

final class SwitcherAnimationListener implements Animation.AnimationListener
{
    final SwitcherHost host;
    
	SwitcherAnimationListener(SwitcherHost switcherHost)
	{
	    host = switcherHost;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
    {
        host.finishSwitch();
        host.updatePages();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
