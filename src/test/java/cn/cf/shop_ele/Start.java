/*
 * Walks through the splash screen and all four tabs in order, waiting on the main looper wherever
 * work runs in the background, then draws the first tab to a PNG. Each tab runs against the same
 * server data the tests check, so the printed lines show its items, shop URLs, search URL and
 * download flow.
 */
package cn.cf.shop_ele;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.cf.shop_ele.ui.activities.ElectricMainActivity;
import cn.cf.shop_ele.ui.activities.StartActivity;

import com.privaria.platform.domain.co.LinkItemBean;
import com.privaria.platform.domain.co.Shop;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: runs the app as a user would, prints what each tab shows and saves target/screen.png. Not a test. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// native graphics sets up its buffer classes on first use; do it here, before the image loaders' threads race to it
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		Robolectric.setupActivity(StartActivity.class);
		// 200 ms of looper time lets the splash start the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The main screen is built from the splash's own intent and taken through the full
		// lifecycle.
		ElectricMainActivity main = Robolectric.buildActivity(ElectricMainActivity.class, next).setup().get();
		System.out.println("splash handed over to " + main.getClass().getSimpleName());
		for (int i = 0; i < 4; i++) {
			// Adding i to radio_button0 assumes the four radio button ids are consecutive in R.
			RadioButton radio = (RadioButton) main.findViewById(R.id.radio_button0 + i);
			radio.setChecked(true);
			Activity tab = main.getCurrentActivity();
			System.out.println("tab " + radio.getText() + " (" + main.getTabHost().getCurrentTabTag() + "): " + tab.getClass().getSimpleName());
			if (i == 0) {
				AdapterView gallery = (AdapterView) tab.findViewById(R.id.electric_frontpage_gallery);
				AdapterView grid = (AdapterView) tab.findViewById(R.id.electric_frontpage_grid);
				// The front-page lists load asynchronously, so printing waits until the grid has
				// items.
				AppRunner.waitFor(() -> grid.getCount() > 0);
				for (AdapterView list : new AdapterView[] { gallery, grid }) {
					for (int j = 0; j < list.getCount(); j++) {
						LinkItemBean item = (LinkItemBean) list.getItemAtPosition(j);
						System.out.println("  item " + item.getImgUrl() + " -> " + item.getLinkUrl());
					}
				}
			} else if (i == 1) {
				AdapterView grid = (AdapterView) tab.findViewById(R.id.electric_shop_grid);
				AppRunner.waitFor(() -> grid.getCount() > 0);
				for (int j = 0; j < grid.getCount(); j++) {
					Shop shop = (Shop) grid.getItemAtPosition(j);
					System.out.println("  shop " + shop.getName() + " -> " + shop.getUrl());
				}
			} else if (i == 2) {
				// Searching waits for startup to save the prefix, so the printed URL uses the
				// platform's choice rather than the default.
				AppRunner.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(main).contains("GeneralSearchUrl"));
				((EditText) tab.findViewById(R.id.electric_search_keyword)).setText("手机");
				tab.findViewById(R.id.electric_search_button).performClick();
				System.out.println("  search 手机 opens " + shadowOf(tab).getNextStartedActivity().getDataString());
			} else {
				WebView page = (WebView) tab.findViewById(R.id.shop_more_webview);
				System.out.println("  page " + shadowOf(page).getLastLoadedUrl());
				// As in DownloadTest, a game link is tapped first so the download is queued with
				// its game id.
				shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
						"http://game.appvendor.example/foxcenter/game.html?a=1&sswid=42&tn=top&pos=3");
				shadowOf(page).getDownloadListener().onDownloadStart("http://game.appvendor.example/apk/game.apk", "", "", "", 3);
				DownloadManager.Request request = shadowOf(tab.getSystemService(DownloadManager.class)).getRequest(0);
				System.out.println("  download queued to " + shadowOf(request).getDestination());
				// A file is written at the destination before the success broadcast, as a finished
				// download would leave one.
				FileOutputStream apk = new FileOutputStream(shadowOf(request).getDestination().getPath());
				apk.write("apk".getBytes());
				apk.close();
				shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
				tab.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("  download complete: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
				// Gives the background stat post time to reach the server before the loop ends.
				Thread.sleep(500);
			}
		}
		((RadioButton) main.findViewById(R.id.radio_button0)).setChecked(true);
		// A second of looper time after switching back lets the first tab lay out and its images
		// settle before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = main.getWindow().getDecorView();
		// With w360dp-h640dp at xhdpi (2 px per dp) the screen is 720 by 1280 pixels; the bitmap
		// takes the decor view's measured size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Quality 100 is ignored for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
		System.out.println("current tab: " + main.getTabHost().getCurrentTabTag() + "; screen saved to target/screen.png");
	}
}
