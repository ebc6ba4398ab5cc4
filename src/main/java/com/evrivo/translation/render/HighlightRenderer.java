/*
 * Adds a highlight span around marked nodes inside their cref span, opened after the cref tag and
 * closed before it so the two tags nest.
 */
package com.evrivo.translation.render;

import com.evrivo.translation.HtmlOutput;

/**
 * Adds highlighting
 * 
 */
public final class HighlightRenderer extends TagWriter {
	public HighlightRenderer(HtmlOutput writer) {
		super(writer);
	}

	@Override
	final void openCrefSpan() {
		super.openCrefSpan();
		if (getCurrent().marked) {
			writer.write("<span shdd-hl>");
		}
	}

	@Override
	final void closeCrefSpan() {
		if (getCurrent().marked) {
			writer.write("</span>");
		}
		super.closeCrefSpan();
	}
}
