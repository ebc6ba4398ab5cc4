package com.torvibex.dictionary;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.oup.elt.olt.Catalog;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.R;

import java.util.List;

/**
 * The drawer's one group: the catalog's installed products, the current one checked.
 */
final class ProductListAdapter extends BaseExpandableListAdapter
{
    private final Context context;
    private final List<Product> products = Catalog.getInstalledProducts();

    ProductListAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getGroupCount()
    {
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
        return text(android.R.layout.simple_expandable_list_item_1, convertView, parent, (String) getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        Product product = products.get(childPosition);
        TextView view = text(android.R.layout.simple_list_item_checked, convertView, parent, Html.fromHtml(product.getTitle(" ")));
        ((Checkable) view).setChecked(product.equals(LaunchApplication.getProduct()));
        return view;
    }

    private TextView text(int layout, View convertView, ViewGroup parent, CharSequence text)
    {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}
