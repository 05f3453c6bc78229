/*
 * Reports a finished app download by posting the app id, channel id, tn, pos and a new random UUID
 * to a fixed endpoint. startStat does the post on a new thread so the caller is not blocked, and
 * any error is only printed.
 */
package com.privaria.foxzone;

import com.privaria.foxzone.http.HttpClient;

import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

public class MyDownloadStat {

	public static String HTTP_URL = "http://www.downloadvendor.example/index.php?m=tongji&a=downok";

	public static void startStat(final int appid, final String channelid,
			final String tn, final String pos) {
		new Thread() {
			public void run() {
				HttpClient hc = new HttpClient();
				ArrayList<BasicNameValuePair> commonParams = getCommonParams(
						appid, channelid, tn, pos);
				try {
					hc.post(HTTP_URL, commonParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static ArrayList<BasicNameValuePair> getCommonParams(int appid,
			String channelid, String tn, String pos) {
		// A new UUID is made on every call, so two reports never share a uuid value.
		String uuid = UUID.randomUUID().toString();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("appid", appid + ""));
		params.add(new BasicNameValuePair("channelid", channelid));
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("pos", pos));
		params.add(new BasicNameValuePair("tn", tn));
		return params;
	}

}
