/*
 * Robolectric tests, run under AppRunner, for the splash hand-over and for the tab bar of the main
 * screen.
 */
package cn.cf.shop_ele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import cn.cf.shop_ele.ui.activities.ElectricMainActivity;
import cn.cf.shop_ele.ui.activities.ElectricSearchActivity;
import cn.cf.shop_ele.ui.activities.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class AppTest {

	@Test
	public void splashHandsOverToMainScreenAfter200ms() {
		StartActivity splash = Robolectric.setupActivity(StartActivity.class);
		// peek leaves the queue intact, so the later getNextStartedActivity still sees the intent;
		// nothing may start before time advances.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// Advancing the main looper by 200 ms runs the splash's delayed hand-over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ElectricMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void radioButtonsSwitchTabs() {
		ElectricMainActivity main = Robolectric.setupActivity(ElectricMainActivity.class);
		assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
		assertEquals("frontPage", main.getTabHost().getCurrentTabTag());
		((RadioButton) main.findViewById(R.id.radio_button2)).setChecked(true);
		assertEquals("search", main.getTabHost().getCurrentTabTag());
		// The tab content is the activity that the LocalActivityManager shadow in HostShadows
		// started for the search tab.
		assertTrue(main.getCurrentActivity() instanceof ElectricSearchActivity);
	}
}
