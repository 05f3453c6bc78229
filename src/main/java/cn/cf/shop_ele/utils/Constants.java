/*
 * Holds the search URL prefixes, each ending so an encoded query can be appended directly, and the
 * external-storage image folder path.
 */
package cn.cf.shop_ele.utils;

import android.os.Environment;

public class Constants {

	public static final String PRIMARY_SEARCH_URL = "http://r.m.taobao.com/s?p=YOUR_AFFILIATE_PID&q=";
	public static final String SECONDARY_SEARCH_URL = "http://m.baidu.com/s?word=";
	public static final String TERTIARY_SEARCH_URL = "http://cn.bing.com/search?q=";

	/**
	 * Computed once, when the class is first loaded.
	 */
	public static final String BG_IMAGE_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/shop_ele/images";
}
