/*
 * Checks where the search prefix comes from and how a keyword becomes a URL. Startup saves the
 * prefix that the platform names, and ElectricSearchActivity appends the UTF-8 encoded keyword to
 * the saved prefix or to the default one.
 */
package cn.cf.shop_ele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import cn.cf.shop_ele.ui.activities.ElectricMainActivity;
import cn.cf.shop_ele.ui.activities.ElectricSearchActivity;
import cn.cf.shop_ele.ui.activities.MainActivity;
import cn.cf.shop_ele.utils.Constants;
import cn.cf.shop_ele.utils.StartupTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class SearchTest {

	@Test
	public void startupSavesTheSearchUrlThatThePlatformNames() throws Exception {
		ElectricMainActivity main = Robolectric.setupActivity(ElectricMainActivity.class);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		// Launching the main screen starts the fetch that writes GeneralSearchUrl; the test waits
		// for it.
		AppRunner.waitFor(() -> prefs.contains("GeneralSearchUrl"));
		assertEquals("http://m.baidu.com/s?word=", prefs.getString("GeneralSearchUrl", null));

		Path json = Paths.get("stubs/www/platform.appvendor.example/jisu_broswer/json/default_search_url.json");
		byte[] given = Files.readAllBytes(json);
		try {
			// The served JSON now names a file: URL; the original bytes are restored in finally.
			Files.write(json, "{\"id\":3,\"url\":\"file:///sdcard/search.html?q=\"}".getBytes());
			// get() blocks until the task ends, so the check below sees its outcome.
			new StartupTask(main).execute().get();
		} finally {
			Files.write(json, given);
		}
		// The saved prefix is unchanged, so the file: URL was not stored.
		assertEquals("http://m.baidu.com/s?word=", prefs.getString("GeneralSearchUrl", null));
	}

	@Test
	public void searchOpensSearchUrlWithEncodedKeyword() {
		ElectricSearchActivity search = Robolectric.setupActivity(ElectricSearchActivity.class);
		EditText keyword = (EditText) search.findViewById(R.id.electric_search_keyword);
		keyword.setText(" ");
		search.findViewById(R.id.electric_search_button).performClick();
		// A single space trims to empty, so no activity starts.
		assertNull(shadowOf(search).getNextStartedActivity());

		keyword.setText("手机 壳");
		search.findViewById(R.id.electric_search_button).performClick();
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// Each character becomes its UTF-8 percent bytes and the space becomes a plus sign.
		assertEquals(Constants.PRIMARY_SEARCH_URL + "%E6%89%8B%E6%9C%BA+%E5%A3%B3", open.getDataString());

		PreferenceManager.getDefaultSharedPreferences(search).edit()
				.putString("GeneralSearchUrl", "http://m.baidu.com/s?word=").commit();
		// The keyword is still in the field; only the prefix now comes from preferences.
		search.findViewById(R.id.electric_search_button).performClick();
		assertEquals("http://m.baidu.com/s?word=%E6%89%8B%E6%9C%BA+%E5%A3%B3",
				shadowOf(search).getNextStartedActivity().getDataString());
	}
}
