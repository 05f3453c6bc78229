/*
 * Posts usage statistics built from the identifiers in Common and a game id, on its own thread. It
 * picks the endpoint from StatReporter state and records in StatReporter.sent whether the post
 * succeeded.
 */
package cn.cf.shop_ele.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class StatCountThread extends Thread {

	private final String gameId;

	StatCountThread(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * In comments mode the comment items are added and only the comments report is sent. Otherwise
	 * an installed client sends just a start report. A first run sends an install report and then
	 * a start report, and marks the install only if both succeed. The &= is not short-circuiting,
	 * so the start post still runs after a failed install post, but sent stays false. Any
	 * exception also leaves sent false.
	 */
	public void run() {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("uuid", Common.uuid));
		nvps.add(new BasicNameValuePair("gameid", gameId));
		nvps.add(new BasicNameValuePair("clientversion",
				Common.clientVersion));
		nvps.add(new BasicNameValuePair("mobilemodel",
				Common.mobileModel));
		nvps.add(new BasicNameValuePair("vendor", Common.vendor));
		if (StatReporter.commentsMode)
			nvps.add(new BasicNameValuePair("comments",
					StatReporter.commentItems));
		try {
			if (StatReporter.commentsMode) {
				StatReporter.sent = StatReporter.postStats(
						"http://shujutongji.appvendor.example/userstatnew/comments.php",
						nvps);
			} else {
				if (StatReporter.isInstalled()) {
					Log.i(StatReporter.TAG, "start count send");
					StatReporter.sent = StatReporter
							.postStats(
									"http://shujutongji.appvendor.example/userstatnew/startcount.php",
									nvps);
				} else {
					StatReporter.sent = StatReporter
							.postStats(
									"http://shujutongji.appvendor.example/userstatnew/installcount.php",
									nvps);
					StatReporter.sent &= StatReporter
							.postStats(
									"http://shujutongji.appvendor.example/userstatnew/startcount.php",
									nvps);
					if (StatReporter.sent) {
						StatReporter.markInstalled();
					}
					if (StatReporter.debugLog) {
						Log.i(StatReporter.TAG, "install count send");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			StatReporter.sent = false;
		}
	}
}
