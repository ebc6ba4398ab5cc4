package com.evrivo.translation;

/**
 * What a link asks for: an article to open, a folder to walk into, or a row to scroll to.
 */
public enum LinkType {
    ARTICLE, PATH, SCROLL
}
