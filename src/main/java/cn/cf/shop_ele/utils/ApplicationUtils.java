/*
 * Looks up generated resource ids by reflection on the package's R class.
 */
package cn.cf.shop_ele.utils;

public class ApplicationUtils {

	public static int getResId(String type, String name, String packageName) {
		try {
			return getResIdEx(type, name, packageName);
		} catch (Exception e) {
			// Any lookup failure, such as a missing class or field, yields 0.
			return 0;
		}
	}

	public static int getResIdEx(String type, String name, String packageName)
			throws Exception {
		// Example: type "id", name "x" reads static field x of class packageName + ".R$id".
		return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
	}
}
