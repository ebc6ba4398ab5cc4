package com.oup.elt.olt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

/**
 * The launcher: selects the product (the one its extras name, else the saved one, else the
 * catalog's first) and opens its word list at the dictionary and word the extras carry.
 */
public class CatalogActivity extends Activity {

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
        Product product = AppConfig.getInstance().findProduct(getIntent().getStringExtra("product"));
        if (product == null) product = LaunchApplication.getProduct();
        if (product == null) product = AppConfig.getInstance().getProducts().get(0);
        if (product != LaunchApplication.getProduct()) ProductAccess.select(product, true);
        startActivity(new Intent(this, WordsActivity.class).putExtras(getIntent()));
        finish();
    }
}
