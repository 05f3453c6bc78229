/*
 * Saves a search prefix under the GeneralSearchUrl key, which ElectricSearchActivity reads when it
 * builds a search URL.
 */
package cn.cf.shop_ele.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SearchUrlSetter {

	public static void setSearchUrl(Context context, String url) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("GeneralSearchUrl", url).commit();
	}
}
