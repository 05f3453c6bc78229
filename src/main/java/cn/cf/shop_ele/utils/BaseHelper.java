/*
 * Runs the chmod command on a path and waits for it to exit; failures are only printed.
 */
package cn.cf.shop_ele.utils;

public class BaseHelper {

	public static void chmod(String mode, String path) {
		try {
			Runtime.getRuntime().exec(new String[] { "chmod", mode, path }).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
