/*
 * Supplies grid cells for a list of LinkItemBean entries, each cell inflated from a layout that is
 * looked up by name in the app package. The constructor captures the package name and screen width
 * once. getView reuses recycled cells through a holder stored as the view tag and sizes the icon
 * from the screen width. Icons come from a bundled drawable named after the image file's base
 * name, and are loaded from the image server when the parsing or lookup throws.
 */
package cn.cf.shop_ele.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf.shop_ele.utils.ApplicationUtils;

import com.androidquery.AQuery;
import com.privaria.platform.domain.co.LinkItemBean;

import java.util.List;

public class ElectricFontGridAdapter extends BaseAdapter {

	private boolean enabled;
	private Context context;
	/**
	 * Raw list cast to LinkItemBean in getView; getCount reports 0 while it is null.
	 */
	private List items;
	/**
	 * Item and holder are fields overwritten on every getView call, so they only reflect the most
	 * recently bound cell.
	 */
	private LinkItemBean item;
	private String packageName ;
	private ElectricFontGridHolder holder;
	private int screenWidth;
	public ElectricFontGridAdapter(Context context, List items,boolean enabled) {
		super();
		this.items = items;
		this.context = context;
		this.enabled = enabled;
		packageName = context.getPackageName();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);			
		wm.getDefaultDisplay().getMetrics(dm);
		// Pixel width at construction time, used as the base for sizes scaled against a 480-pixel
		// reference.
		screenWidth = dm.widthPixels;
		
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, ApplicationUtils.getResId("layout",
					"electric_fontgrid_item", packageName), null);
			holder = new ElectricFontGridHolder(this);
			holder.icon = (ImageView) convertView.findViewById(ApplicationUtils
					.getResId("id", "electric_icon", packageName));
			holder.title = (TextView) convertView.findViewById(ApplicationUtils
					.getResId("id", "electric_title", packageName));
			
			// The tag is how the else branch gets the holder back for a recycled view.
			convertView.setTag(holder);
			// Icon height is 413/480 of the screen width with integer division, so a 720-pixel
			// screen gives 720*413/480 = 619. This only happens for newly inflated cells; recycled
			// ones keep the size they already have.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,screenWidth*413/480);
			holder.icon.setLayoutParams(param );
		} else {
			holder = (ElectricFontGridHolder) convertView.getTag();
		}
		item = (LinkItemBean) items.get(position);
	
		// Use the bundled drawable named after the image file; fall back to loading it from the server
		try{
			String icon = item.getImgUrl();
			// Strips directory and extension, so "img/phone.png" becomes "phone". With no dot,
			// lastIndexOf returns -1 and substring throws, which sends control to the catch.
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
			// Fallback loads the original path relative to a fixed image server, with AQuery
			// memory and file caching both on.
			AQuery aQuery = new AQuery(holder.icon);
			aQuery.image("http://platform.example:8080/broswer/images/"
					+ item.getImgUrl(), true, true);
		}

		return convertView;
	}

}
