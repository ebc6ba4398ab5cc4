/*
 * Shows an about page for the loaded dictionary in a WebView hosted inside the shared drawer
 * layout. onCreate stops early when LaunchGuard redirects or the dictionary manager is neither
 * loaded nor READY. Otherwise it inflates the page into the drawer's content frame, sets up the
 * WebView and calls reload(). reload() fills the ${...} placeholders of an HTML template with
 * dictionary details and loads the result. The configured launch mode for INFO_SOFTWARE picks
 * child mode (up button, locked drawer) or drawer mode, and onOptionsItemSelected uses the same
 * test so that home finishes the screen only in child mode.
 */
package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oup.elt.olt.AboutFragment;
import com.oup.elt.olt.ActionBarInfo;
import com.oup.elt.olt.ActivityUtils;
import com.oup.elt.olt.AppConfig;
import com.oup.elt.olt.DialogUtils;
import com.oup.elt.olt.LaunchGuard;
import com.oup.elt.olt.DrawerActivity;
import com.oup.elt.olt.DrawerItemType;
import com.oup.elt.olt.Platform;
import com.oup.elt.olt.R;
import com.torvibex.MainNavDrawerActivity;
import com.evrivo.morpho.WordSource;
import com.evrivo.core.CoreSettings;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.DisplayUtils;
import com.evrivo.core.LoadState;
import com.evrivo.dictui.ActivityLaunchMode;
import com.evrivo.dictui.DictionaryConfig;
import com.evrivo.engine.SourceHolder;

import java.util.ArrayList;

public class AboutActivity extends MainNavDrawerActivity implements DrawerActivity
{
    /**
     * Appended after every source line built by buildInfoHtml and buildProductHtml.
     */
    private static String copyright = "\u00a9 Example Vendor, 2015";
    private WebView webView;

    /**
     * Depends only on the global config, so both onCreate and onOptionsItemSelected get the same
     * answer.
     */
    private static boolean isChildActivity()
    {
        return ActivityLaunchMode.AS_CHILD_ACTIVITY == DictionaryConfig.getInstance().getLaunchMode(DrawerItemType.INFO_SOFTWARE);
    }

    @Override
    public final DrawerItemType getDrawerType() { return DrawerItemType.INFO_SOFTWARE; }

    @Override
    public final void setActionBarTitle(ActionBarInfo actionBarInfo)
    {
        getSupportActionBar().setTitle(actionBarInfo.title);
        getSupportActionBar().setSubtitle(null);
    }

    private DictionaryManager appState;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the same spacer weight that onCreate sets after the layout is built.
        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When redirected, no layout is built and appState stays null.
        if (LaunchGuard.isRedirected(this))
            return;

        appState = ((LaunchApplication)getApplication()).getManager(this);
        // Continues only when the manager is loaded or its load state is READY. Otherwise an error
        // dialog is shown, and webView stays null and reload() is never called.
        if (!appState.isLoaded() && appState.getLoadState(false) != LoadState.READY)
        {
            DialogUtils.showError(this);
            return;
        }

        // The drawer layout is inflated without a parent, and the about content is attached into
        // its content_frame before the whole tree becomes the content view.
        View mainLayout = getLayoutInflater().inflate( R.layout.mdrawer_layout, null );
        View contentFrame = mainLayout.findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.about_activity, (ViewGroup) contentFrame, true );
        setContentView( mainLayout );

        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);

        webView = (WebView)findViewById(R.id.translate_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AboutWebViewClient(this));
        // A long press on the page opens the test-mode dialog.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new TestModeDialog(AboutActivity.this).show();
                return true;
            }
        });
        DisplayUtils.configureWebView(this, webView);

        // reload() reads both appState and webView, so it must run after both are assigned.
        reload();


        DictionaryConfig.getInstance();
        Platform.applySpacer(this, R.dimen.left_right_spacer_weight_center);

        if(isChildActivity()) {
            // launched as a child activity: up navigation, drawer locked
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            if (DictionaryConfig.getInstance().isExpandable()) {
                DictionaryConfig.getInstance().onSetupActionBar(getSupportActionBar());
            } else {
                getSupportActionBar().setIcon(LaunchApplication.getProduct().getIcon(getResources(), getPackageName()));
            }

            // The cast relies on the root of mdrawer_layout being a DrawerLayout; locking it
            // closed disables the drawer in child mode.
            DrawerLayout drawer_layout = (DrawerLayout) mainLayout;
            drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            // in drawer mode
            attachNavDrawer(mainLayout);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal = false;
        if( isChildActivity() ) {
            // as a child activity the up button closes this screen
            switch (item.getItemId()) {
                case android.R.id.home:
                    // back to the previous activity
                    finish();
                    retVal = true;
                    break;
            }
        }

        // Anything the child-mode branch did not consume, including home in drawer mode, goes to
        // the superclass.
        if( retVal == false ) {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    /**
     * Returns null when the dictionary has no source holder; buildInfoHtml then turns that into an
     * empty string.
     */
    private static WordSource getBaseInfo(Dictionary dictionary)
    {
        SourceHolder sh = dictionary.getSourceHolder();
        return sh == null ? null : sh.getSource();
    }

    private static String buildInfoHtml(WordSource source)
    {
        return source == null ? "" : (source.getText(DisplayUtils.getSettings().textSize) + "<br/>" +
                copyright + "<br/>" + "<br/>");
    }

    private String buildProductHtml(WordSource wordSource)
    {
        return wordSource == null ? "" : DictionaryConfig.getInstance().getTranslateTitle(this,wordSource) + "<br/>" +
                                            copyright + "<br/>" + "<br/>";
    }

    private void reload()
    {
        Dictionary currentDict = appState.getDictionary();

        // A saved list index is applied only when it is non-negative; otherwise the dictionary
        // keeps its current list.
        int savedIndex = CoreSettings.getSavedIndex();
        if (savedIndex >= 0)
            currentDict.setCurrentWordList(savedIndex);

        // Falls back to the default info text when the product has none.
        String infoText = AppConfig.getInstance().getInfoText(LaunchApplication.getProduct());
        if (infoText == null)
            infoText = AppConfig.getInstance().getDefaultInfo();

        String info = AboutFragment.getPage(this, infoText);

        // replaceAll swaps every occurrence of each placeholder, so the template may repeat one.
        info = info.replaceAll("\\$\\{word_number\\}", String.valueOf(currentDict.getWordCount()));
        info = info.replaceAll("\\$\\{product_name\\}", Html.fromHtml(LaunchApplication.getProduct().getTitle(" ")).toString());
        info = info.replaceAll("\\$\\{base_version\\}", String.valueOf(currentDict.getBaseVersion()));

        // Builds the fragments in order. With wrap enabled and a reverse side, the list grows [A,
        // prodA], then add(1, B) gives [A, B, prodA], and the final add gives [A, B, prodA,
        // prodB]. Without wrap it is just [A, B].
        ArrayList<String> infos = new ArrayList<String>();

        infos.add(buildInfoHtml(getBaseInfo(currentDict)));
        if( DictionaryConfig.getInstance().isWrapEnabled() ) {
            infos.add(buildProductHtml(currentDict.getSource()));
        }

        if (currentDict.hasReverse())
        {
            // The first swap makes the reverse side current so its source can be read. The second
            // swap restores the original side, which later code and other screens depend on.
            currentDict.swapSides();
            infos.add(1,buildInfoHtml(getBaseInfo(currentDict)));
            if( DictionaryConfig.getInstance().isWrapEnabled() ) {
                infos.add(buildProductHtml(currentDict.getSource()));
            }
            currentDict.swapSides();
        }

        StringBuilder sb = new StringBuilder();

        for(String s : infos) {
            sb.append(s);
        }

        String infoString = sb.toString();


        // All fragments are joined in list order and passed through ActivityUtils.escapeHtml
        // before they replace the dict_info placeholder.
        info = info.replaceAll("\\$\\{dict_info\\}", ActivityUtils.escapeHtml(infoString));
        info = info.replaceAll("\\$\\{product_report_subject\\}", DisplayUtils.getReportSubject(this));
        info = info.replaceAll("\\$\\{provided_base_brand\\}", ActivityUtils.escapeHtml(currentDict.getBrandInfo().getBrandText(DisplayUtils.getAppContext(), 12)));
        // Wrapping happens only after every placeholder has been substituted.
        info = AboutFragment.wrapPage(this, info);

        webView.loadDataWithBaseURL("about:///", info, "text/html", "UTF-8", null);
    }

}
