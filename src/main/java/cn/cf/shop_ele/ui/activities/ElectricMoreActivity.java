/*
 * Shows a web page in a WebView and hands downloads started there to a download manager. The page
 * address comes from an XML properties file in the assets. onCreate sets context and then builds
 * the view, and createView loads the config into static fields before loading the page. Those
 * fields are shared across instances and hold whatever the last load set. The back key walks the
 * WebView history before leaving the activity.
 */
package cn.cf.shop_ele.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.privaria.foxzone.MyDownloadManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ElectricMoreActivity extends Activity implements DownloadListener{

	Context context;
	/**
	 * Static, so every instance reads the values from the most recent loadConfig call.
	 */
	private static String gameId;
	private static String foxcenterUrl;
	
	ProgressBar progressBar ;
	
	/**
	 * Reads config.xml from assets as a Properties XML file and keeps only the gameid and
	 * foxcenter_url entries, at indices 4 and 5. If opening or parsing fails, the exception is
	 * printed and both fields keep their earlier values, which are null on the first run.
	 */
	public static void loadConfig(Context context) {
		InputStream is;
		try {
			is = context.getResources().getAssets().open("config.xml");
			String[] values = {"update_server","update_json","update_file",
					"update_packagename","gameid","foxcenter_url","xlsName"};
			try {
				values = readConfigValues(is, values);
				gameId = values[4];
				foxcenterUrl = values[5];
			} catch (Exception e) {
				e.printStackTrace();
			}			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	private static String[] readConfigValues(InputStream is,String[] paraValues) throws IOException {
		Properties properties = new Properties();
		properties.loadFromXML(is);
		// Replaces each key in the array with its value, or an empty string when it is absent, so
		// results come back in key order.
		for(int i = 0;i < paraValues.length;i++) {
			paraValues[i] = properties.getProperty(paraValues[i],"");
		}
		is.close();
		return paraValues;
	}
	
	public View createView() {
		// Must run before loadUrl below, which reads foxcenterUrl.
		loadConfig(context);
		View view = View.inflate(context,
				context.getResources().getIdentifier("bookbrowser_more_view",
						"layout", context.getPackageName()), null);
		webView = (WebView) view.findViewById(context
				.getResources().getIdentifier("shop_more_webview", "id",
						context.getPackageName()));
		progressBar = (ProgressBar)view.findViewById(context.getResources().getIdentifier("shop_more_progressBar", "id",
				context.getPackageName()));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setPluginsEnabled(true);
		webView.setDownloadListener(this);
		webView.setWebViewClient(new CustomWebViewClient());
		webView.loadUrl(foxcenterUrl);
		return view;
	}
	
	private WebView webView;

	private class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {		
				// Every link is first passed to the download manager's getParamsByUrl and then
				// loaded in this same WebView. Returning true means WebView does no navigation of
				// its own.
				MyDownloadManager.getInstance(context)
						.getParamsByUrl(url);
					view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The progress bar is shown when a page starts and hidden when it finishes.
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(createView());
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {		
		// The download is tagged with the gameId read from config.xml.
		MyDownloadManager.getInstance(context).downloadAppBySystem(url, gameId);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is history; otherwise the default handling
		// applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
}
