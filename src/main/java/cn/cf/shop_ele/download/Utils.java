/*
 * True only when external storage is mounted with read and write access.
 */
package cn.cf.shop_ele.download;

import android.os.Environment;

public class Utils {

	public static boolean checkSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
