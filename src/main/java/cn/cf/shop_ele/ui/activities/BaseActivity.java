/*
 * A plain Activity subclass that adds no fields or behaviour.
 */
package cn.cf.shop_ele.ui.activities;

import android.app.Activity;

public class BaseActivity extends Activity {
}
