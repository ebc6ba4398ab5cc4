/*
 * Builds the navigation drawer entries for an app configured with a single product, and binds
 * their actions through DrawerMenuActions. createItems reads that product from AppConfig and its
 * storage state from ProductStorage. It then adds, in this order: the product entry, a manage
 * entry for dictionaries, favourites and history when content is present, an info group, news, and
 * a settings group. Entries that depend on storage state are left out when the state is null or is
 * any location other than ASSETS or DOWNLOADED.
 */
package com.evrivo.drawer;

import android.content.res.Resources;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.oup.elt.olt.AppConfig;
import com.oup.elt.olt.BaseDrawerMenu;
import com.oup.elt.olt.DrawerItem;
import com.oup.elt.olt.DrawerItemType;
import com.oup.elt.olt.DrawerMenuActions;
import com.oup.elt.olt.Product;
import com.oup.elt.olt.ProductStorage;
import com.oup.elt.olt.StorageLocation;
import com.oup.elt.olt.ProductType;
import com.oup.elt.olt.R;
import com.evrivo.dictui.DictionaryConfig;

import java.util.ArrayList;
import java.util.List;

public final class MainDrawerMenu extends BaseDrawerMenu {

	public MainDrawerMenu(ActionBarActivity activity, View drawerLayout) {
		super(activity, drawerLayout);
	}

	@Override
	protected final void init() {
		super.init();
	}
	
	@Override
	protected final void bindActions() {
		DrawerMenuActions.bind(this);
	}
	
	@Override
	protected final ArrayList<DrawerItem> createItems() {
		ArrayList<DrawerItem> nodes = new ArrayList<DrawerItem>();
		
		// The list size is checked before index 0 is read, so an empty list fails with
		// IllegalStateException rather than an index error.
		List<Product> products = AppConfig.getInstance().getProducts();
		
		// Always have to contain only one product for oldae
		if(1 != products.size()) {
			throw new IllegalStateException("OLDAE must contains only one product");
		}
		
		final Resources resources = activity.getResources();
		final String packageName = activity.getPackageName();
		// The first entry carries the product itself through setProduct. Its title is requested
		// with an HTML line break as argument and passed through Html.fromHtml, so the break
		// renders.
		Product product = products.get(0);
		
		// My dictionary
		nodes.add(new DrawerItem(DrawerItemType.MY_DICTIONARIES_PRODUCT, product.getIconResId(resources, packageName), Html.fromHtml(product.getTitle("<br/>"))).setProduct(product));
		
		// Manage can present only for dictionaries
		if(product.getType() == ProductType.DICT) {
			nodes.add(new DrawerItem(DrawerItemType.MY_DICTIONARIES_MANAGE, R.drawable.drawer_manage, activity.getString(R.string.manage)));
		}
		
		StorageLocation state = ProductStorage.getInstance().getState(product, product.getType());
		
		// This outer if has no braces and takes the next if as its whole body, so both tests must
		// pass before favourites and history are added.
		if(null != state)
		if(state == StorageLocation.ASSETS || state == StorageLocation.DOWNLOADED) {
			// Favourites
			nodes.add(new DrawerItem(DrawerItemType.FAVORITES, R.drawable.drawer_favourites, activity.getString(R.string.shdd_menu_favorites)));
			
			// History
			nodes.add(new DrawerItem(DrawerItemType.HISTORY, R.drawable.drawer_history, activity.getString(R.string.shdd_history)));
		}
		
		// Info
		DrawerItem info = new DrawerItem(DrawerItemType.INFO, R.drawable.drawer_info, activity.getString(R.string.drawer_info));
		
		if(null != state)  {
			if(state == StorageLocation.ASSETS || state == StorageLocation.DOWNLOADED) {
				// About software
				info.addChild(new DrawerItem(DrawerItemType.INFO_SOFTWARE, null, DictionaryConfig.getInstance().getInfoMenuTitle(activity)));
			}
		}

		// addChild returns the item it is called on, which lets these children be chained. Help,
		// acknowledgements and rate always appear, after any About software child.
		info.addChild( // Help
                new DrawerItem(DrawerItemType.INFO_HELP, null,
                        activity.getString(R.string.help)))
                // Acknowledgements
                .addChild(new DrawerItem(DrawerItemType.INFO_ACKNOWLEDGEMENTS, null,
                        activity.getString(R.string.drawer_acknowledgements)))
                // Rate this app
                .addChild(new DrawerItem(DrawerItemType.INFO_RATE_APP, null,
                        activity.getString(R.string.rate_this_app)));
		
		// TextUtils.isEmpty treats null and empty alike, so the brand entry appears only when a
		// URL is configured. Its label formats the brand name into more_from_brand.
		if(!TextUtils.isEmpty(AppConfig.getInstance().getBrandWebUrl())) {
			// Web
			info.addChild(new DrawerItem(DrawerItemType.INFO_ADDITIONAL_BRAND_WEB, null, activity.getString(R.string.more_from_brand, AppConfig.getInstance().getBrandName())));
		}
		
		nodes.add(info);
		
		// News
		nodes.add(new DrawerItem(DrawerItemType.INFO_NEWS, R.drawable.drawer_news_icon, activity.getString(R.string.news_title)));
		
		// Settings
		nodes.add(new DrawerItem(DrawerItemType.SETTINGS, R.drawable.drawer_settings, activity.getString(R.string.drawer_settings))
		.addChild(new DrawerItem(DrawerItemType.SETTINGS_APPEARANCE, null, activity.getString(R.string.drawer_appearance)))
		.addChild(new DrawerItem(DrawerItemType.SETTINGS_NEWS, null, activity.getString(R.string.drawer_settings_news))));	
		
		return nodes;
	}
	
}
