/*
 * Provides the in-app browser and one-time app setup. init fills the shared Common fields (a UUID
 * kept in default preferences, the app's version name, the device model and manufacturer) and sets
 * isInitialized last. openUrl starts MainActivity with the URL as Intent data, and onCreate loads
 * that data into a full-screen WebView.
 */
package cn.cf.shop_ele.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cf.shop_ele.utils.Common;

import java.util.UUID;

public class MainActivity extends Activity {

	private WebView webView;

	public static void init(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Common.uuid = prefs.getString("uuid", null);
		// The first run generates the UUID and commits it, so later runs reuse the same value.
		if (Common.uuid == null) {
			Common.uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", Common.uuid).commit();
		}
		try {
			Common.clientVersion = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On a failed lookup clientVersion is left unchanged and setup continues.
			e.printStackTrace();
		}
		Common.mobileModel = Build.MODEL;
		Common.vendor = Build.MANUFACTURER;
		Common.isInitialized = true;
	}

	/** Opens the url in the browser, as ElectricMainActivity builds its browser Intent. */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("istopBottVisiable", false);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps followed links inside this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		if (getIntent().getData() != null) {
			webView.loadUrl(getIntent().getDataString());
		}
	}
}
