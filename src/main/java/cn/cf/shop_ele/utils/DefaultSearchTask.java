/*
 * Fetches a small JSON document in the background and uses its integer "id" to pick one of three
 * preset search URLs, or a URL given in the document, which it stores through SearchUrlSetter.
 * doInBackground runs the fetch and returns a Boolean, which onPostExecute passes to handleResult,
 * an empty hook for subclasses.
 */
package cn.cf.shop_ele.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.cf.shop_ele.net.http.HttpConnectionFactory;

import org.json.JSONObject;

class DefaultSearchTask extends AsyncTask {

	private final Context context;

	DefaultSearchTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object... args) {
		// The arguments are passed along, but the fetch reads the context given to the
		// constructor.
		return fetchDefaultSearchUrl((Context[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Boolean) result);
	}

	protected void handleResult(Boolean result) {
	}

	/**
	 * Returns true when the response is non-empty and parses with an "id". An id outside 0 to 3
	 * sets nothing but still returns true. It returns false when the fetch is empty or null, or
	 * when parsing throws. For id 3, the "url" value is applied only if URLUtil accepts it as an
	 * http or https URL.
	 */
	protected Boolean fetchDefaultSearchUrl(Context... args) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.getString("GeneralSearchUrl", null);
		String jsonData = HttpConnectionFactory.fetchString(
				"http://platform.appvendor.example:8080/jisu_broswer/json/default_search_url.json",
				context);
		if (!TextUtils.isEmpty(jsonData)) {
			try {
				JSONObject json = new JSONObject(jsonData);
				switch (json.getInt("id")) {
				case 0:
					SearchUrlSetter.setSearchUrl(context, Constants.PRIMARY_SEARCH_URL);
					break;
				case 1:
					SearchUrlSetter.setSearchUrl(context, Constants.SECONDARY_SEARCH_URL);
					break;
				case 2:
					SearchUrlSetter.setSearchUrl(context, Constants.TERTIARY_SEARCH_URL);
					break;
				case 3:
					String tmpUrl = json.getString("url");
					if (URLUtil.isNetworkUrl(tmpUrl)) {
						SearchUrlSetter.setSearchUrl(context,tmpUrl);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
}
