/*
 * Binds LinkItemBean entries to pager pages that each show one picture, using the same rule as the
 * grid adapters: a bundled drawable named after the image file first, then the image server. No
 * holder is kept, so the picture view is looked up by name on every call, whether the view is new
 * or reused.
 */
package cn.cf.shop_ele.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cf.shop_ele.utils.ApplicationUtils;

import com.androidquery.AQuery;
import com.privaria.platform.domain.co.LinkItemBean;

import java.util.List;

public class ElectricFrontPageAdapter extends BaseAdapter {

	/**
	 * getCount treats a null list as empty, but getItem and getView index it directly.
	 */
	private List items;
	private Context context;

	public ElectricFrontPageAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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
					ApplicationUtils.getResId("layout",
							"electric_frontpage_pageritem", context.getPackageName()), null);
		}
		// Looked up on each call because nothing is cached in the view's tag.
		ImageView pic = (ImageView) convertView
				.findViewById(ApplicationUtils.getResId("id",
						"recommend_viewpager_item_pic", context.getPackageName()));

		LinkItemBean bean = (LinkItemBean)items.get(position);
		// Use the bundled drawable named after the image file; fall back to loading it from the server
		try{
			String icon = bean.getImgUrl();
			String iconName;
			// For "a/b/banner.jpg" this yields "banner"; a path without a dot makes substring
			// throw and falls into the catch.
			if (icon.contains("/")) {
				iconName = icon.substring(icon.lastIndexOf("/") + 1,
						icon.lastIndexOf("."));
			} else {
				iconName = icon.substring(0, icon.lastIndexOf("."));
			}
			int iconResId = ApplicationUtils.getResIdEx("drawable",iconName, context.getPackageName());
			pic.setImageResource(iconResId);			
		}catch(Exception e) {
			e.printStackTrace();
			// Network fallback into the same ImageView, with memory and file caching on.
			AQuery aQuery = new AQuery(pic);
			aQuery.image("http://platform.example:8080/broswer/images/"
					+ bean.getImgUrl(), true, true);
		}
		
		return convertView;
	}

}
