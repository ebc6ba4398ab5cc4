package com.torvibex.dictionary;

/**
 * Two page-switch notifications: one when a page's WebViewHolder is attached and one when the page
 * is shown.
 */
public interface PageSwitchCallback
{
  public abstract void onPageAttached(WebViewHolder holder);

  public abstract void onPageShown();
}
