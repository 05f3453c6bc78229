/*
 * Checks that the front page and the shop list fill from the platform service answered by
 * StubServer, and that taps open MainActivity with the item's URL. It also checks that a failing
 * service leaves the lists empty.
 */
package cn.cf.shop_ele;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf.shop_ele.ui.activities.ElectricFrontPageActivity;
import cn.cf.shop_ele.ui.activities.Electric_ShopListActivity;
import cn.cf.shop_ele.ui.activities.MainActivity;
import cn.cf.shop_ele.utils.Common;

import com.caucho.hessian.client.HessianProxyFactory;
import com.privaria.platform.service.BrowserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class ListsTest {

	@Test
	public void frontPageShowsPlatformItemsAndOpensThemInBrowser() throws Exception {
		ElectricFrontPageActivity page = Robolectric.setupActivity(ElectricFrontPageActivity.class);
		GridView grid = (GridView) page.findViewById(R.id.electric_frontpage_grid);
		// Loading is asynchronous, so the test waits until the grid has items.
		AppRunner.waitFor(() -> grid.getCount() > 0);
		ViewGroup gallery = (ViewGroup) page.findViewById(R.id.electric_frontpage_gallery);
		ImageView bundled = (ImageView) gallery.getChildAt(0);
		// The first gallery cell shows the bundled electric_item_bag drawable.
		assertEquals(R.drawable.electric_item_bag, shadowOf(bundled.getDrawable()).getCreatedFromResId());
		ImageView loaded = (ImageView) grid.getAdapter().getView(0, null, grid);
		// The grid cell's image arrives later, and the served image is 240 pixels wide.
		AppRunner.waitFor(() -> loaded.getDrawable() instanceof BitmapDrawable);
		assertEquals(240, ((BitmapDrawable) loaded.getDrawable()).getBitmap().getWidth());

		grid.performItemClick(loaded, 0, 0);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://item.appvendor.example/phone.html", open.getDataString());
		// Building MainActivity from that intent makes its WebView the only content child, loaded
		// with the URL.
		MainActivity browser = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://item.appvendor.example/phone.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void shopListShowsShopNamesAndOpensShopUrl() throws Exception {
		Electric_ShopListActivity list = Robolectric.setupActivity(Electric_ShopListActivity.class);
		GridView grid = (GridView) list.findViewById(R.id.electric_shop_grid);
		AppRunner.waitFor(() -> grid.getCount() > 0);
		// Position 1 is the second shop the server returns.
		View food = grid.getAdapter().getView(1, null, grid);
		assertEquals("美食", ((TextView) food.findViewById(R.id.electric_title)).getText().toString());
		grid.performItemClick(food, 1, 1);
		assertEquals("http://shop.appvendor.example/food.html", shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void listsStayEmptyWhenThePlatformFails() throws Exception {
		// Points the service at an endpoint that is expected to fail, so LoadTask returns null and
		// nothing is set.
		Common.browserService = (BrowserService) new HessianProxyFactory().create(BrowserService.class,
				"http://bk.browser.appvendor.example:6635/platform-guide/hessian/missing");
		try {
			ElectricFrontPageActivity page = Robolectric.setupActivity(ElectricFrontPageActivity.class);
			// There is no item count to wait for, so the test sleeps to let the background call
			// fail and then idles the looper to run onPostExecute.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, ((GridView) page.findViewById(R.id.electric_frontpage_grid)).getCount());
		} finally {
			// Resetting the shared static keeps the failing proxy out of later tests.
			Common.browserService = null;
		}
	}
}
