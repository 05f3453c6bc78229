/*
 * Reads a search keyword and opens its results page in MainActivity. The URL prefix comes from the
 * GeneralSearchUrl preference, which SearchUrlSetter writes, falling back to
 * Constants.PRIMARY_SEARCH_URL; the keyword is trimmed, URL-encoded as UTF-8 and appended.
 */
package cn.cf.shop_ele.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import cn.cf.shop_ele.utils.ApplicationUtils;
import cn.cf.shop_ele.utils.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ElectricSearchActivity extends Activity implements View.OnClickListener {

	private EditText keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ApplicationUtils.getResId("layout", "electric_search", getPackageName()));
		keyword = (EditText) findViewById(ApplicationUtils.getResId("id",
				"electric_search_keyword", getPackageName()));
		findViewById(ApplicationUtils.getResId("id", "electric_search_button",
				getPackageName())).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = keyword.getText().toString().trim();
		// Blank or whitespace-only input opens nothing.
		if (text.length() == 0) {
			return;
		}
		String searchUrl = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("GeneralSearchUrl", Constants.PRIMARY_SEARCH_URL);
		try {
			// Example: keyword "a b" with prefix P gives P + "a+b", since URLEncoder turns each
			// space into a plus sign.
			MainActivity.openUrl(this, searchUrl + URLEncoder.encode(text, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
