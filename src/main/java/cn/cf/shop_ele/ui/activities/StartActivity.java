/*
 * Shows a splash layout for 200 milliseconds, then starts the main tab activity and finishes
 * itself.
 */
package cn.cf.shop_ele.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import cn.cf.shop_ele.utils.ApplicationUtils;
import cn.cf.shop_ele.zhenzhimeiyi.util.Common;

public class StartActivity extends BaseActivity {
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The next activity is started from this application context, which is why
		// FLAG_ACTIVITY_NEW_TASK is set below.
		mContext = getApplicationContext();
		// Must be requested before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Common.initBrower();
		setContentView(ApplicationUtils.getResId("layout", "browser_logo",
				getPackageName()));

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goMainActivity();
			}
		}, 200);

	}

	private void goMainActivity() {
		Intent intent = new Intent(mContext, ElectricMainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		// Finishing removes the splash screen from the back stack.
		finish();
	}

}
