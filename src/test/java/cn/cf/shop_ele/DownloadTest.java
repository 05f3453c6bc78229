/*
 * Drives the game-centre WebView of ElectricMoreActivity through page loading, back navigation and
 * downloads. A tapped game link supplies the game id, tn and pos that a queued download records. A
 * finished download prompts the APK install and posts a downok stat, and a failed one is dropped
 * with a toast. complete() plays the system's part when a download ends.
 */
package cn.cf.shop_ele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cf.shop_ele.ui.activities.ElectricMoreActivity;

import com.privaria.foxzone.MyDownloadDBHelper;
import com.privaria.foxzone.MyDownloadInfo;
import com.privaria.foxzone.MyDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(AppRunner.class)
public class DownloadTest {

	private static final String APK_URL = "http://game.appvendor.example/apk/game.apk";

	private ElectricMoreActivity more;
	private WebView web;

	@Before
	public void openGameCentre() throws Exception {
		// Clearing the static manager field makes each test start without an earlier instance.
		Field manager = MyDownloadManager.class.getDeclaredField("manager");
		manager.setAccessible(true);
		manager.set(null, null);
		more = Robolectric.setupActivity(ElectricMoreActivity.class);
		web = (WebView) more.findViewById(R.id.shop_more_webview);
	}

	/**
	 * Sets the shadow request's status, broadcasts DOWNLOAD_COMPLETE for the id, then idles the
	 * main looper so the receiver has run before the asserts.
	 */
	private void complete(long id, int status) {
		ShadowDownloadManager downloads = shadowOf(more.getSystemService(DownloadManager.class));
		shadowOf(downloads.getRequest(id)).setStatus(status);
		more.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gameCentreShowsConfiguredPageWithProgressAndBack() {
		assertEquals("http://game.appvendor.example/foxcenter/index.html", shadowOf(web).getLastLoadedUrl());
		View progress = more.findViewById(R.id.shop_more_progressBar);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Finishing a page hides the progress bar, and starting any page, here the APK URL, shows
		// it again.
		client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, progress.getVisibility());
		client.onPageStarted(web, APK_URL, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).setCanGoBack(true);
		// With history available, the back key is consumed and turns into exactly one goBack call.
		assertTrue(more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void downloadFromGameLinkIsQueuedInstalledAndCounted() throws Exception {
		// The game link carries sswid 42, tn top and pos 3, which the following download stores in
		// its record.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://game.appvendor.example/foxcenter/game.html?a=1&sswid=42&tn=top&pos=3");
		shadowOf(web).getDownloadListener().onDownloadStart(APK_URL, "", "", "", 5);
		ShadowDownloadManager downloads = shadowOf(more.getSystemService(DownloadManager.class));
		File apk = new File(Environment.getExternalStorageDirectory(), "download/game.apk");
		// Download ids are expected to count from 0 in queue order; request 0 goes to
		// download/game.apk under external storage.
		assertEquals(Uri.fromFile(apk), shadowOf(downloads.getRequest(0)).getDestination());
		MyDownloadDBHelper records = new MyDownloadDBHelper(more);
		MyDownloadInfo info = records.query(0);
		assertEquals(42, info.getAppId());
		assertEquals("top", info.getTn());
		assertEquals("3", info.getPos());

		// Writes bytes at the destination so the finished download has a file for the install
		// intent to point at.
		FileOutputStream out = new FileOutputStream(apk);
		out.write("apk".getBytes());
		out.close();
		complete(0, DownloadManager.STATUS_SUCCESSFUL);
		Application app = RuntimeEnvironment.getApplication();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertNull(records.query(0));
		records.close();
		// The stat is posted from a background thread, so the test polls the server's recorded
		// posts.
		AppRunner.waitFor(() -> StubServer.posts.stream().anyMatch(p -> p.contains("downok")));
		String stat = StubServer.posts.stream().filter(p -> p.contains("downok")).findFirst().get();
		// The stat carries appid 42 plus the tn and pos from the game link; the uuid in the middle
		// differs from run to run.
		assertTrue(stat, stat.startsWith("www.downloadvendor.example /index.php?m=tongji&a=downok appid=42&channelid=1001&uuid="));
		assertTrue(stat, stat.endsWith("&pos=3&tn=top"));

		shadowOf(web).getDownloadListener().onDownloadStart(APK_URL, "", "", "", 5);
		// A failed download is removed from the queue, and the latest toast must carry the
		// expected text.
		complete(1, DownloadManager.STATUS_FAILED);
		assertNull(downloads.getRequest(1));
		assertEquals("下载出错，请重试！", ShadowToast.getTextOfLatestToast());

		// Non-ASCII path characters are percent-encoded, while the host, the port, the existing
		// %20 and the query stay as given.
		shadowOf(web).getDownloadListener().onDownloadStart("http://game.appvendor.example:8080/apk/游戏%201.apk?v=2&c=1", "", "", "", 5);
		assertEquals("http://game.appvendor.example:8080/apk/%D3%CE%CF%B7%201.apk?v=2&c=1",
				shadowOf(downloads.getRequest(2)).getUri().toString());
	}

	@Test
	public void downloadWithoutGameIdOpensTheUrl() {
		// With no game link tapped first, the download opens the URL through ACTION_VIEW.
		shadowOf(web).getDownloadListener().onDownloadStart(APK_URL, "", "", "", 5);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(APK_URL, view.getDataString());
	}
}
