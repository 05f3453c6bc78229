/*
 * Robolectric tests, run by AppRunner, that check stat reporting and background-image download
 * against the in-process StubServer. The first test calls StatReporter.report three times and
 * compares the recorded POSTs exactly. The second runs ImageDownloadTask before and after external
 * storage is marked mounted. Since StubServer.posts is static and shared, each check clears it
 * before the call it measures.
 */
package cn.cf.shop_ele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import cn.cf.shop_ele.ui.activities.MainActivity;
import cn.cf.shop_ele.utils.Common;
import cn.cf.shop_ele.utils.Constants;
import cn.cf.shop_ele.utils.ImageDownloadTask;
import cn.cf.shop_ele.utils.StatReporter;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StubServer;

@RunWith(AppRunner.class)
public class StatsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The stat POSTs of game 7, as "path body". */
	private static List<String> posts(int count) throws Exception {
		// Waits until at least count matching POSTs are recorded, because the requests can reach
		// the stub after report returns.
		AppRunner.waitFor(() -> posts().size() >= count);
		// The extra pause lets any further POSTs arrive, so the exact list comparisons would catch
		// unexpected extra requests.
		Thread.sleep(200);
		return posts();
	}

	private static List<String> posts() {
		// The gameid filter matches anywhere in the record; the substring drops the host, which
		// ends at the first space.
		return StubServer.posts.stream().filter(p -> p.contains("gameid=7"))
				.map(p -> p.substring(p.indexOf(' ') + 1)).collect(Collectors.toList());
	}

	@Test
	public void installCountIsSentOnceAndStartCountOnEveryStart() throws Exception {
		MainActivity.init(app);
		// Clears POSTs recorded before this test, including any made during init, so only report's
		// requests are counted.
		StubServer.posts.clear();
		StatReporter.report(app, null, "7");
		String fields = "uuid=" + Common.uuid + "&gameid=7&clientversion=1.0&mobilemodel=robolectric&vendor=robolectric";
		// The first report must send installcount, then startcount, in that order.
		List<String> first = posts(2);
		assertEquals("/userstatnew/installcount.php " + fields, first.get(0));
		assertEquals("/userstatnew/startcount.php " + fields, first.get(1));
		assertTrue(StatReporter.isInstalled());

		StubServer.posts.clear();
		// Once installed, a later report sends only startcount.
		StatReporter.report(app, null, "7");
		assertEquals(List.of("/userstatnew/startcount.php " + fields), posts(1));

		StubServer.posts.clear();
		StatReporter.report(app, "好用", "7");
		// The stub URL-decodes the body, so the comment text compares literally.
		assertEquals(List.of("/userstatnew/comments.php " + fields + "&comments=好用"), posts(1));
	}

	@Test
	public void backgroundImageIsDownloadedOnlyWithExternalStorage() throws Exception {
		File image = new File(Constants.BG_IMAGE_DIR, "browser_bg_blue.png");
		// Deleting the file first keeps a file from an earlier run from satisfying the checks.
		image.delete();
		// get() blocks until the task ends; in the default storage state it must return false and
		// write nothing.
		assertFalse((Boolean) new ImageDownloadTask(app).execute((Object[]) new String[] { "blue" }).get());
		assertFalse(image.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue((Boolean) new ImageDownloadTask(app).execute((Object[]) new String[] { "blue" }).get());
		// The saved image must match the size of the file the stub serves for that path.
		assertEquals(new File("stubs/www/platform.appvendor.example/broswer/images/browser_bg_blue.png").length(),
				image.length());
	}
}
