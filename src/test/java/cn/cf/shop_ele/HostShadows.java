package cn.cf.shop_ele;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.DownloadManager;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Window;
import android.widget.TabHost;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowViewGroup;

/** Host glue: shadows, listed in robolectric.properties, that let the real tab and download code run. */
public class HostShadows {

	/** Empty: the real ActivityGroup runs, with the LocalActivityManager below. */
	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	/** Empty: the real TabActivity runs. */
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	/** Empty: the real TabHost runs. */
	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	/** Empty: the real TabSpec runs. */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/** Starts each tab's activity as Robolectric does, and hands its window to the TabHost. */
	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		private final Map<String, Activity> activities = new HashMap<>();
		private String currentId;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!activities.containsKey(id)) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				activities.put(id, Robolectric.buildActivity(cls, intent).create().start()
						.postCreate(null).resume().get());
			}
			currentId = id;
			return activities.get(id).getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.get(id);
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return activities.get(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}
	}

	/** As a device with the app's target does: the folder under external storage, made if missing. */
	@Implements(DownloadManager.Request.class)
	public static class DownloadRequestShadow extends ShadowDownloadManager.ShadowRequest {
		@RealObject
		DownloadManager.Request request;

		@Implementation
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			File dir = new File(Environment.getExternalStorageDirectory(), dirType);
			dir.mkdirs();
			return request.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
		}
	}
}
