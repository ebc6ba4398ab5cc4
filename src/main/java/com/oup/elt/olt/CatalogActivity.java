/*
 * Either forwards straight to the word list or shows the manage list, chosen by the drawer_type
 * extra. Forwarding picks a product, reselects it through ProductAccess when needed, passes its
 * own extras on and finishes. The manage list fills prices for each installed product, then asks
 * the store once with GET_ITEMS_INFO for all locked products and with IS_PURCHASED for them one at
 * a time. Each answer in onActivityResult pops the head of unpaid and asks about the next.
 */
package com.oup.elt.olt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.torvibex.component.http_downloader.DownloadService;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ProductListAdapter;
import com.torvibex.dictionary.WordsActivity;
import com.torvibex.vending.BillingHelper;
import com.torvibex.vending.PurchaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The launcher: selects the product (the one its extras name, else the saved one, else the
 * catalog's first) and opens its word list at the dictionary and word the extras carry. Started
 * from the drawer's Manage item, it lists the catalog's products instead, asks the store for the
 * demo products' prices and whether each was bought, and has a bought one's full base downloaded.
 */
public class CatalogActivity extends Activity implements ExpandableListView.OnChildClickListener {
    /**
     * One entry per installed product, keyed by id. The adapter reads this map, so prices that
     * arrive later show after notifyDataSetChanged.
     */
    private final HashMap<String, ProductPriceInfo> prices = new HashMap<String, ProductPriceInfo>();
    /** The demo products whose IS_PURCHASED answer is still to come, the one asked first. */
    private final LinkedList<Product> unpaid = new LinkedList<Product>();
    private ProductListAdapter adapter;

    /**
     * The product key is the one onCreate reads; the other two are WordsActivity's own extras,
     * which open passes on unchanged.
     */
    public static Bundle createExtras(Product product, int dictionaryId, String word) {
        Bundle extras = new Bundle();
        extras.putString("product", product.id);
        extras.putInt(WordsActivity.EXTRA_DICTIONARY_ID, dictionaryId);
        extras.putString(WordsActivity.EXTRA_WORD, word);
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DrawerItemType.MY_DICTIONARIES_MANAGE.toString().equals(getIntent().getStringExtra("drawer_type"))) {
            manage();
            return;
        }
        Product product = AppConfig.getInstance().findProduct(getIntent().getStringExtra("product"));
        if (product == null) product = LaunchApplication.getProduct();
        // With neither an extra nor a saved selection, the catalog's first product is used.
        if (product == null) product = AppConfig.getInstance().getProducts().get(0);
        open(product);
    }

    /** Selects the product when it is another one or its mode no longer fits its bases, and opens its word list. */
    private void open(Product product) {
        boolean unlocked = ProductAccess.isUnlocked(product);
        // Reselects when the product differs from the current one, or when the mode disagrees with
        // unlocking: FULL but locked, or DEMO but unlocked.
        if (product != LaunchApplication.getProduct() || LaunchApplication.isFull() && !unlocked || LaunchApplication.isDemo() && unlocked)
            ProductAccess.select(product, true);
        // All the incoming intent's extras go on, so the dictionary id and the word reach the word
        // list.
        startActivity(new Intent(this, WordsActivity.class).putExtras(getIntent()));
        // Finishing keeps this launcher off the back stack.
        finish();
    }

    private void manage() {
        setTitle(R.string.manage);
        ArrayList<String> ids = new ArrayList<String>();
        for (Product product : Catalog.getInstalledProducts()) {
            prices.put(product.id, new ProductPriceInfo());
            if (!ProductAccess.isUnlocked(product)) {
                ids.add(product.id);
                unpaid.add(product);
            }
        }
        ExpandableListView list = new ExpandableListView(this);
        list.setAdapter(adapter = new ProductListAdapter(this, prices));
        // Group 0 is expanded so its products show at once.
        list.expandGroup(0);
        list.setOnChildClickListener(this);
        setContentView(list);
        // When every product is unlocked, no store request is made.
        if (ids.isEmpty()) return;
        BillingHelper.performRequest(this, PurchaseActivity.GET_ITEMS_INFO, ids);
        askPurchased();
    }

    /** Asks the store whether the first unpaid product was bought; the answer comes to onActivityResult. */
    private void askPurchased() {
        // Only the head is asked about; the next is asked when this answer arrives, so the answers
        // pair with unpaid in order.
        if (!unpaid.isEmpty())
            BillingHelper.performRequest(this, PurchaseActivity.IS_PURCHASED, new ArrayList<String>(Collections.singletonList(unpaid.peek().id)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PurchaseActivity.GET_ITEMS_INFO && resultCode == RESULT_OK) {
            try {
                for (String item : data.getStringArrayListExtra("PURCHASE_INFO")) {
                    JSONObject details = new JSONObject(item);
                    ProductPriceInfo info = prices.get(details.getString("productId"));
                    // Ids that are not in prices are ignored.
                    if (info != null) info.price = new Price(details.getString("price"));
                }
            } catch (JSONException e) {
                // A price the store gives in another form stays NOT_LOADED.
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == PurchaseActivity.IS_PURCHASED && !unpaid.isEmpty()) {
            // Removes the product that askPurchased peeked at.
            Product product = unpaid.poll();
            // A bought product gets its full base; it runs FULL once that base is there (ProductAccess).
            if (resultCode == RESULT_OK && data.getIntExtra("BILLING_RESULT", 0) == 1)
                startService(new Intent(this, DownloadService.class).putExtra("product", product.id));
            askPurchased();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
        // Children are Products; tapping one forwards to its word list as at launch, which also
        // closes this list.
        open((Product) adapter.getChild(group, child));
        return true;
    }
}
