package com.oup.elt.olt;

/**
 * The about screen opened outside the word list: the selected product's about page.
 */
public class AboutActivity extends com.torvibex.dictionary.AboutActivity {
}
