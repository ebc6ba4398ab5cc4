/*
 * Renders one word either as a dictionary article, through a renderer registered on the shared
 * DictionaryManager, or as morphology HTML loaded straight into the WebView. The work happens
 * once, on the first onResume, and needs arguments holding a WordItem under "item" and a DisplayAs
 * under "as". On destroy the fragment unregisters its renderer only if the manager still holds
 * that same object, so a renderer installed since by another screen is left alone.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oup.elt.olt.R;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.WordItem;
import com.evrivo.translation.MorphoHtmlBuilder;
import com.evrivo.translation.TranslationRenderer;

public class TranslationMorphoFragment extends Fragment {
    private DictionaryManager dictionaryManager;
    private WebView webView;
    /**
     * Becomes true after the first onResume, so returning to the fragment does not render again.
     */
    private boolean loaded;

    ActionBarActivity activity;
    Bundle arguments;

    TranslationRenderer renderer;

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // The cast requires the host to be a support ActionBarActivity.
        this.activity = (ActionBarActivity) act;
        dictionaryManager = LaunchApplication.getInstance().getManager(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.translation_morpho_view, null);
        webView = (WebView) root.findViewById(R.id.web);
        return root;
    }

    @Override
    public void onDestroy() {
        // An identity comparison decides whether the manager's current renderer is the one this
        // fragment installed.
        if (dictionaryManager != null && dictionaryManager.getRenderer() == renderer) {
            dictionaryManager.setRenderer(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            WordItem item = (WordItem) arguments.getSerializable("item");

            // The "as" argument must be present; switching on a null enum value throws
            // NullPointerException.
            switch ((DisplayAs) arguments.getSerializable("as")) {
                case ARTICLE:
                    // The renderer is registered before openArticle so that the manager has
                    // somewhere to draw, and the assignment inside the call keeps the field equal
                    // to what onDestroy compares against.
                    dictionaryManager.setRenderer(renderer = new MorphoArticleRenderer(this, activity, dictionaryManager, webView));
                    // The word list is switched to the item's dictionary before the article is
                    // opened by its index in that dictionary.
                    dictionaryManager.getDictionary().setCurrentWordList(item.getDictionaryId());
                    dictionaryManager.openArticle(item.getIndex(), item.getDictionaryId(), item.getDictionaryId());
                    break;

                case MORPHO:
                    // No renderer is registered in this branch, so the field stays null and the
                    // manager's renderer is not replaced.
                    webView.loadDataWithBaseURL("shdd:/translation",
                            new MorphoHtmlBuilder().build(item, dictionaryManager.getMorphology(item)), "text/html", null, null);
                    break;
            }

            // Set after the switch whichever branch ran, including a value with no case.
            loaded = true;
        }
    }
}
