/*
 * Shows the platform's shop list in a grid and opens a tapped shop's URL in MainActivity. The grid
 * gets an empty adapter at once; LoadTask then fetches the shops from the browser service off the
 * main thread and, on success, swaps them into that adapter and refreshes it.
 */
package cn.cf.shop_ele.ui.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.cf.shop_ele.adapter.ElectricShopGridAdapter;
import cn.cf.shop_ele.utils.ApplicationUtils;
import cn.cf.shop_ele.utils.Common;

import com.privaria.platform.domain.co.Shop;

import java.util.ArrayList;
import java.util.List;

public class Electric_ShopListActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private ElectricShopGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ApplicationUtils.getResId("layout", "electric_shoplist", getPackageName()));
		GridView grid = (GridView) findViewById(ApplicationUtils.getResId("id",
				"electric_shop_grid", getPackageName()));
		adapter = new ElectricShopGridAdapter(this, new ArrayList());
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		new LoadTask().execute();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Grid items must be Shop objects, as LoadTask supplies.
		Shop shop = (Shop) parent.getItemAtPosition(position);
		MainActivity.openUrl(this, shop.getUrl());
	}

	private class LoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... args) {
			try {
				return Common.getBrowserService().getShops();
			} catch (Exception e) {
				e.printStackTrace();
				// A null result makes onPostExecute skip the update, so a failed fetch leaves the
				// grid empty.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				adapter.setItems((List) result);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
