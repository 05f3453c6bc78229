/*
 * Holds static state for stat reporting. report must run first: it keeps the default preferences,
 * which isInstalled and markInstalled read and write under stat_installed. It also records whether
 * comments were given and starts a StatCountThread for the game id. postStats posts a form and
 * either returns true or throws.
 */
package cn.cf.shop_ele.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privaria.foxzone.http.HttpClient;

import java.io.IOException;
import java.util.List;

public class StatReporter {

	public static final String TAG = "StatReporter";
	public static boolean debugLog = false;
	public static boolean commentsMode = false;
	public static String commentItems;
	public static boolean sent = false;

	private static SharedPreferences prefs;

	public static void report(Context context, String comments, String gameId) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		commentsMode = comments != null;
		commentItems = comments;
		new StatCountThread(gameId).start();
	}

	public static boolean postStats(String url, List nvps) throws IOException {
		// A non-200 answer surfaces here as an IOException from HttpClient.
		new HttpClient().post(url, nvps);
		return true;
	}

	/** true once the install count has been sent */
	public static boolean isInstalled() {
		return prefs.getBoolean("stat_installed", false);
	}

	public static void markInstalled() {
		prefs.edit().putBoolean("stat_installed", true).commit();
	}
}
