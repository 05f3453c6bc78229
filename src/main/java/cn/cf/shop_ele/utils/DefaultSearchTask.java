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
		return fetchDefaultSearchUrl((Context[]) args);
	}

	@Override
	protected void onPostExecute(Object args) {
		handleResult((Boolean) args);
	}

	protected void handleResult(Boolean args) {
	}

	protected Boolean fetchDefaultSearchUrl(Context... args) {
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(context);
		p.getString("GeneralSearchUrl", null);
		String jsonData = HttpConnectionFactory.fetchString(
				"http://platform.appvendor.example:8080/jisu_broswer/json/default_search_url.json",
				context);
		if (!TextUtils.isEmpty(jsonData)) {
			try {
				JSONObject j = new JSONObject(jsonData);
				switch (j.getInt("id")) {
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
					String tmpUrl = j.getString("url");
					if (URLUtil.isNetworkUrl(tmpUrl)) {
						SearchUrlSetter.setSearchUrl(context,tmpUrl);
					}
					break;
				}
			} catch (Exception tmpUrl) {
				tmpUrl.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
}
