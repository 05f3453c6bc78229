/*
 * Hosts the main screen as a tab container with four tabs, which are switched by a row of radio
 * buttons rather than the tab widget. onCreate sets the layout, sizes the logo, wires the buttons
 * and builds the tabs. Each button that becomes checked selects the tab with the matching tag.
 * Resource ids are resolved by name through the context field, which onCreate assigns before any
 * helper runs. Once the UI is built, the activity reports a stat for the home URL and starts a
 * background startup task.
 */
package cn.cf.shop_ele.ui.activities;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import cn.cf.shop_ele.utils.ApplicationUtils;
import cn.cf.shop_ele.utils.Common;
import cn.cf.shop_ele.utils.StartupTask;
import cn.cf.shop_ele.utils.StatReporter;

public class ElectricMainActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {

	private int screenWidth;	
	private Context context;
	private TextView logo;
	private TabHost tabHost;

	/**
	 * Builds a spec whose indicator shows the title and icon and whose content is the activity
	 * started by the intent; tabHost must already be assigned.
	 */
	private TabHost.TabSpec createTab(String tag, String tabIndicatorTitle,
			int icon, Intent intent) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);

		spec.setIndicator(tabIndicatorTitle,getResources().getDrawable(icon));
		spec.setContent(intent);
		return spec;
	}
	
	/**
	 * The logo is scaled from screen width against a 480-pixel reference, 40/480 tall and 108/480
	 * wide, so a 1080-pixel screen gives 90 by 243.
	 */
	private void initLogo() {
		DisplayMetrics dm = new DisplayMetrics();
 		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);			
		wm.getDefaultDisplay().getMetrics(dm);		
		screenWidth = dm.widthPixels;
		logo = (TextView)findViewById(ApplicationUtils.getResId("id", "electric_company_logo", context.getPackageName()));
		logo.setHeight(screenWidth*40/480);
		logo.setWidth(screenWidth*108/480);
	}

	/**
	 * 底部标签构造
	 */
	private void initTabs() {
		// getTabHost finds the host inside the content view that onCreate has already set.
		this.tabHost = getTabHost();
		Intent intFrontPage = new Intent(this, ElectricFrontPageActivity.class);
		Intent intRecommends = new Intent(this, Electric_ShopListActivity.class);
		Intent intSearch = new Intent(this, ElectricSearchActivity.class);
		Intent intUserCenter = new Intent(this, ElectricMoreActivity.class);
		// The fourth tab's activity receives a visibility flag set to false and the app key as its
		// data URI.
		intUserCenter.putExtra("istopBottVisiable", false);
		intUserCenter.setData(Uri.parse(Common.appKey));

		Intent intoStartBrowser = new Intent(this, MainActivity.class);
		intoStartBrowser.putExtra("istopBottVisiable", false);
		intoStartBrowser
				.setData(Uri
						.parse("http://r.m.taobao.com/s?p=YOUR_AFFILIATE_PID&q="));

		// All four tabs use the same icon resource. The tags given here must match the strings
		// used in onCheckedChanged.
		TabHost.TabSpec frontPage = this.createTab("frontPage", "首页",
				ApplicationUtils.getResId("drawable", "browser_btn_usercenter",
						context.getPackageName()), intFrontPage);
		TabHost.TabSpec recommends = this.createTab("recommends", "推荐",
				ApplicationUtils.getResId("drawable", "browser_btn_usercenter",
						context.getPackageName()), intRecommends);
		TabHost.TabSpec search = this.createTab("search", "搜索",
				ApplicationUtils.getResId("drawable", "browser_btn_usercenter",
						context.getPackageName()), intSearch);
		TabHost.TabSpec userCenter = this.createTab("usercenter", "手游",
				ApplicationUtils.getResId("drawable", "browser_btn_usercenter",
						context.getPackageName()), intUserCenter);

		// Tabs are added in button order, and the first one added becomes the current tab.
		tabHost.addTab(frontPage);
		tabHost.addTab(recommends);
		tabHost.addTab(search);
		tabHost.addTab(userCenter);
	}
	
	
	/**
	 * 给底部RadioGroup加入监听
	 */
	private void bindRadioButtons() {
		((RadioButton) findViewById(ApplicationUtils.getResId("id",
				"radio_button0", context.getPackageName())))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(ApplicationUtils.getResId("id",
				"radio_button1", context.getPackageName())))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(ApplicationUtils.getResId("id",
				"radio_button2", context.getPackageName())))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(ApplicationUtils.getResId("id",
				"radio_button3", context.getPackageName())))
				.setOnCheckedChangeListener(this);
	}

	/**
	 * 底部RadioGroup监听动作，获取被选标签Tab
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking also fires this listener, so only the button that becomes checked switches
		// tabs.
		if (isChecked) {
			// Ids are compared against ids resolved by name. An id that matches none of the four
			// leaves the current tab unchanged.
			int newId = buttonView.getId();

			if (newId == ApplicationUtils.getResId("id", "radio_button0", context.getPackageName())) {
				tabHost.setCurrentTabByTag("frontPage");
			} else if (newId == ApplicationUtils.getResId("id", "radio_button1", context.getPackageName())) {
			
				tabHost.setCurrentTabByTag("recommends");
			} else if (newId == ApplicationUtils.getResId("id", "radio_button2", context.getPackageName())) {
				tabHost.setCurrentTabByTag("search");
			}
			else if (newId == ApplicationUtils.getResId("id", "radio_button3", context.getPackageName())) {
				tabHost.setCurrentTabByTag("usercenter");
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);		
		// Set before setContentView and the helpers, because each of them resolves resources
		// through this field.
		context = this;
		setContentView(ApplicationUtils.getResId("layout", "electric_maintab_layout", context.getPackageName()));
		MainActivity.init(this);	
				
		initLogo();
		bindRadioButtons();
		// initTabs assigns tabHost, which the listener needs when it switches tabs.
		initTabs();
		
		StatReporter.report(this, null, Common.homeUrl);
		// The task receives this activity both in its constructor and as its execute argument.
		StartupTask task = new StartupTask(this);
		task.execute(this);
	}
}
