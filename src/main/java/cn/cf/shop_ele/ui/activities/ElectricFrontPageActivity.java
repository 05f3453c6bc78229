/*
 * Shows the platform's front page as a gallery above a grid and opens a tapped entry in
 * MainActivity. Both views get empty adapters at once, so the screen draws before any data exists.
 * LoadTask then fetches both lists off the main thread and, on success, hands each list to its
 * adapter and refreshes it. Layout and view ids are found by name through
 * ApplicationUtils.getResId.
 */
package cn.cf.shop_ele.ui.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;

import cn.cf.shop_ele.adapter.ElectricFontGridAdapter;
import cn.cf.shop_ele.adapter.ElectricFrontPageAdapter;
import cn.cf.shop_ele.utils.ApplicationUtils;
import cn.cf.shop_ele.utils.Common;

import com.privaria.platform.domain.co.LinkItemBean;

import java.util.ArrayList;
import java.util.List;

public class ElectricFrontPageActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private ElectricFrontPageAdapter pageAdapter;
	private ElectricFontGridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String packageName = getPackageName();
		// getResId returns 0 when a name cannot be resolved, so a misspelt resource name shows up
		// here as a failed lookup rather than an exception.
		setContentView(ApplicationUtils.getResId("layout", "electric_frontpage", packageName));
		Gallery gallery = (Gallery) findViewById(ApplicationUtils.getResId("id",
				"electric_frontpage_gallery", packageName));
		GridView grid = (GridView) findViewById(ApplicationUtils.getResId("id",
				"electric_frontpage_grid", packageName));
		pageAdapter = new ElectricFrontPageAdapter(this, new ArrayList());
		gridAdapter = new ElectricFontGridAdapter(this, new ArrayList(), true);
		gallery.setAdapter(pageAdapter);
		grid.setAdapter(gridAdapter);
		gallery.setOnItemClickListener(this);
		grid.setOnItemClickListener(this);
		// The task starts only after both adapters are attached, so onPostExecute always has
		// adapters to fill.
		new LoadTask().execute();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Both the gallery and the grid use this handler, so every item in either adapter must be
		// a LinkItemBean.
		LinkItemBean item = (LinkItemBean) parent.getItemAtPosition(position);
		MainActivity.openUrl(this, item.getLinkUrl());
	}

	private class LoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... args) {
			try {
				// Index 0 holds the type 0 gallery items and index 1 the type 1 grid items; if the
				// first call throws, the second never runs.
				return new List[] { Common.getBrowserService().getLinkItems(0),
						Common.getBrowserService().getLinkItems(1) };
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null result leaves both adapters with their empty lists.
			if (result != null) {
				pageAdapter.setItems(((List[]) result)[0]);
				gridAdapter.setItems(((List[]) result)[1]);
				pageAdapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();
			}
		}
	}
}
