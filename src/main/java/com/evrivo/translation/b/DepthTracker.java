/*
 * Numbers one list's items: annotate gives each item the list's opening token, a running index and
 * the nesting level, and only non-closing items advance the index.
 */
package com.evrivo.translation.b;

import com.evrivo.translation.node.ElementToken;
import com.evrivo.translation.node.ListItemNode;

final class DepthTracker
{
	final TokenRenderer owner;
	private int depth;
    private ElementToken listToken;

	public DepthTracker(TokenRenderer host, ElementToken listToken)
	{
		owner = host;
		this.listToken = listToken;
		depth = 0;
	}

	public final void annotate(ListItemNode item, int level)
	{
		item.token = listToken;
		item.index = this.depth;
		item.level = level;
		if (!item.closing)
		{
			++this.depth;
		}
	}
}
