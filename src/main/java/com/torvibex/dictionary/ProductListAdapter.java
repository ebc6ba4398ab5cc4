/*
 * Expandable-list adapter with a single group over the installed products, read once when the
 * adapter is built. The same adapter serves two screens. Without prices it draws checked text rows
 * for the drawer, and with a price map it inflates catalog rows with mode and price. Group and
 * child ids are simply their positions.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.evrivo.core.DisplayUtils;
import com.evrivo.dictui.DictionaryConfig;
import com.oup.elt.olt.Catalog;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.ProductAccess;
import com.oup.elt.olt.ProductPriceInfo;
import com.oup.elt.olt.R;

import java.util.List;
import java.util.Map;

/**
 * The drawer's one group: the catalog's installed products, the current one checked. On the catalog
 * screen each row shows the product's title, demo or full, and a demo's price, which opens the store.
 */
public final class ProductListAdapter extends BaseExpandableListAdapter
{
    private final Context context;
    /**
     * Read once at construction, so products installed later need a new adapter.
     */
    private final List<Product> products = Catalog.getInstalledProducts();
    /** The catalog screen's prices by product id; null in the drawer. */
    private final Map<String, ProductPriceInfo> prices;

    ProductListAdapter(Context context)
    {
        this(context, null);
    }

    public ProductListAdapter(Context context, Map<String, ProductPriceInfo> prices)
    {
        this.context = context;
        this.prices = prices;
    }

    @Override
    public int getGroupCount()
    {
        // There is always one group, whatever groupPosition is asked for.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return products.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        // The group item is its title string, which getGroupView casts back to String and shows.
        return context.getString(R.string.drawer_dictionaries);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return products.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // The group header reuses the recycled view when there is one and only changes its text.
        return text(android.R.layout.simple_expandable_list_item_1, convertView, parent, (String) getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        Product product = products.get(childPosition);
        // The presence of the price map, not the context, decides which kind of row is drawn.
        if (prices != null) return catalogRow(product, convertView, parent);
        // getTitle is called with a single-space argument, and its result is parsed as HTML so any
        // markup in the title shows as styled text.
        TextView view = text(android.R.layout.simple_list_item_checked, convertView, parent, Html.fromHtml(product.getTitle(" ")));
        ((Checkable) view).setChecked(product.equals(LaunchApplication.getProduct()));
        return view;
    }

    private View catalogRow(Product product, View convertView, ViewGroup parent)
    {
        // A recycled row is used as it is, so convertView must come from the catalog_item layout
        // for the findViewById calls below to find their views.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.catalog_item, parent, false);
        // An unlocked product shows as full with its price hidden. Any other product shows as demo
        // with its price.
        boolean full = ProductAccess.isUnlocked(product);
        ((TextView) row.findViewById(R.id.title)).setText(Html.fromHtml(product.getTitle(" ")));
        ((TextView) row.findViewById(R.id.mode)).setText(full ? R.string.mode_full : R.string.mode_demo);
        TextView price = (TextView) row.findViewById(R.id.price);
        // Visibility and text are set in both cases, because a recycled row may still carry the
        // other state.
        price.setVisibility(full ? View.GONE : View.VISIBLE);
        // A product missing from the map passes null price info to getPriceText.
        price.setText(full ? null : DictionaryConfig.getInstance().getPriceText(context, prices.get(product.id)));
        // A new listener is set on every bind. It opens the store page for this app's package
        // name, not a page chosen by product.
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The cast requires the adapter's context to be an Activity.
                DisplayUtils.openStore((Activity) context, context.getPackageName());
            }
        });
        return row;
    }

    private TextView text(int layout, View convertView, ViewGroup parent, CharSequence text)
    {
        // Both group and child text rows go through here, and a recycled view must be a TextView
        // from the same layout.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every product row can be selected.
        return true;
    }
}
