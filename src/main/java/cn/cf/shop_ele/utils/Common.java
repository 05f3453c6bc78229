/*
 * Holds static state shared across the app: a lazily built Hessian remote proxy, client and device
 * identifiers, shared maps and lists, overlay window handles, tab and page flag arrays, and the
 * content provider authorities and table names. The authority and table fields are plain mutable
 * statics, so another class can reassign them before the providers are used, as the per-app Common
 * initializer does.
 */
package cn.cf.shop_ele.utils;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.caucho.hessian.client.HessianProxyFactory;
import com.privaria.platform.service.BrowserService;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Common {
	
	
	public static BrowserService browserService;
	
	/**
	 * Builds the Hessian proxy on the first call and caches it in browserService, so later calls
	 * return the same proxy.
	 */
	public static BrowserService getBrowserService() throws MalformedURLException {
		if (browserService == null) {
			HessianProxyFactory factory = new HessianProxyFactory();
			// Overload support lets the proxy tell apart remote methods that share a name but take
			// different arguments.
			factory.setOverloadEnabled(true);
			browserService = (BrowserService) factory.create(
					BrowserService.class,
					"http://bk.browser.appvendor.example:6635/platform-guide/hessian/browserService");
		}
		return browserService;
	}
	
    public static String serverUrl = "";
    public static String appKey = "";
    /**
     * clientVersion, uuid, mobileModel and vendor start as null until assigned, and
     * StatCountThread sends them as report parameters.
     */
    public static String clientVersion;
    public static String uuid;
    public static String channelID = "";
    public static String mobileModel;
    public static String vendor;
    
    public static HashMap pendingCallbacks = new HashMap();
    public static HashMap sessionData = new HashMap();
    public static HashMap settingsMap = new HashMap();
    public static ArrayList commentItems = new ArrayList();
    public static int retryCount = 0;
    
    public static WindowManager windowManager;
    public static View overlayView;
    public static WindowManager.LayoutParams windowParams;
    public static Intent intent;
    public static ArrayList pendingTasks = new ArrayList();
    public static String homeUrl;

    public static HashMap tabMap = new HashMap();
	/**
	 * Both arrays have ten slots, so valid indexes run from 0 to 9.
	 */
	public static boolean tabFlags[] = new boolean[10];
	public static boolean pageFlags[] = new boolean[10];
	
	public static int DISPLAYINDEX = 0;
	public static boolean MainPageVisble = false;
	
	public static boolean isInitialized = false;
	
	public static String WEAVE_AUTHORITY="cn.cf.shop_ele.providers.weavecontentprovider";
	public static String WEAVE_BOOKMARKS_TABLE="WEAVE_BOOKMARKS";
	
	public static String BOOKMARK_AUTHORITY="cn.cf.shop_ele.providers.bookmarkscontentprovider";
	public static String BOOKMARKS_TABLE = "bookmarks";
	
}
