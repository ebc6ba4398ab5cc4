package com.evrivo.translation.b;

import com.evrivo.translation.node.ElementToken;
import com.evrivo.translation.node.ListItemNode;

final class DepthTracker
{
	final TokenRenderer owner;
	private int depth;
    private ElementToken node;

	public DepthTracker(TokenRenderer host, ElementToken n)
	{
		owner = host;
		node = n;
		depth = 0;
	}

	/**
	 * depth counts opening items seen so far in this element, and closing items do not lower it.
	 * For example, open, open, close items get depths 0, 1, 2.
	 */
	public final void annotate(ListItemNode item, int stack)
	{
		item.token = node;
		item.index = this.depth;
		item.level = stack;
		if (!item.closing)
		{
			++this.depth;
		}
	}
}
