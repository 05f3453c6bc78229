/*
 * Runs DefaultSearchTask's fetchDefaultSearchUrl off the main thread with the given context; no
 * onPostExecute uses its result.
 */
package cn.cf.shop_ele.utils;

import android.content.Context;
import android.os.AsyncTask;

public class StartupTask extends AsyncTask {

	private final Context context;

	public StartupTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return new DefaultSearchTask(context).fetchDefaultSearchUrl(context);
	}
}
