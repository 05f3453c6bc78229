/*
 * Points the shared utils Common provider authorities at this app's bookmark and weave providers
 * and keeps the table names, so initBrower must run before anything resolves those authorities.
 */
package cn.cf.shop_ele.zhenzhimeiyi.util;

public class Common {
	public static void initBrower() {
		cn.cf.shop_ele.utils.Common.BOOKMARK_AUTHORITY = "cn.cf.shop_ele.zhenzhimeiyi.providers.bookmarkscontentprovider";
		cn.cf.shop_ele.utils.Common.BOOKMARKS_TABLE = "bookmarks";

		cn.cf.shop_ele.utils.Common.WEAVE_AUTHORITY = "cn.cf.shop_ele.zhenzhimeiyi.providers.weavecontentprovider";
		cn.cf.shop_ele.utils.Common.WEAVE_BOOKMARKS_TABLE = "WEAVE_BOOKMARKS";
	}

}
