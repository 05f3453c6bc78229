/*
 * Shows Shop entries as grid cells with a scaled icon and the shop name. getView inflates the cell
 * layout by name on first use and fills a holder with the icon and title views. It takes the icon
 * from a bundled drawable named after the image file, or loads it from the image server if that
 * fails. The holder is attached as the view tag at the end of each call, and a recycled view's tag
 * is read back in the else branch.
 */
package cn.cf.shop_ele.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cf.shop_ele.utils.ApplicationUtils;

import com.androidquery.AQuery;
import com.privaria.platform.domain.co.Shop;

import java.util.List;

public class ElectricShopGridAdapter extends BaseAdapter {

	private Context context;
	private List items;
	/**
	 * Shop and holder are shared fields rewritten on every getView call.
	 */
	private Shop shop;
	private ElectricShopGridHolder holder;
	private int screenWidth;
	private int screenHeight;
	public ElectricShopGridAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);			
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(
					context,
					ApplicationUtils.getResId("layout", "electric_shopgrid_item",
							context.getPackageName()), null);
			holder  = new ElectricShopGridHolder(this);
			holder.icon = (ImageView) convertView.findViewById(
					ApplicationUtils.getResId("id", "electric_icon",
							context.getPackageName()));
			holder.title = (TextView) convertView.findViewById(ApplicationUtils
					.getResId("id", "electric_title", context.getPackageName()));
		}  else{
			holder  = (ElectricShopGridHolder)convertView.getTag();
		}
		// Icon box is 218/480 by 134/480 of the screen width, recomputed on every call. A
		// 480-pixel screen gives 218 x 134, and a 720-pixel one gives 327 x 201.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth*218/480,screenWidth*134/480);
		holder.icon.setLayoutParams(params);
		shop = (Shop) items.get(position);
		// Use the bundled drawable named after the image file; fall back to loading it from the server
		try{
			String icon = shop.getImgUrl();
			// Reduces "shops/store.png" to "store"; a missing dot throws and switches to the
			// network load.
			if (icon.contains("/")) {
				icon = icon.substring(icon.lastIndexOf("/") + 1,
						icon.lastIndexOf("."));
			} else {
				icon = icon.substring(0, icon.lastIndexOf("."));
			}
			int iconResId = ApplicationUtils.getResIdEx("drawable",icon, context.getPackageName());
			holder.icon.setImageResource(iconResId);			
		}catch(Exception e) {
			e.printStackTrace();
			AQuery aQuery = new AQuery(holder.icon);
				aQuery.image("http://platform.example:8080/broswer/images/"
						+ shop.getImgUrl(), true, true);
		}
		// The title is set on new and reused cells alike, after the image.
		holder.title.setText(shop.getName());

		// Storing the holder here, rather than only on inflation, is what the else branch above
		// reads back.
		convertView.setTag(holder);
		return convertView;
	}

}
