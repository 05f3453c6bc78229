/*
 * Holds one shop grid cell's icon and title views; the constructor stores nothing.
 */
package cn.cf.shop_ele.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ElectricShopGridHolder {

	ImageView icon;

	TextView title;

	public ElectricShopGridHolder(ElectricShopGridAdapter adapter) {
	}
}
