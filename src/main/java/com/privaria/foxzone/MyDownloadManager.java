/*
 * Starts APK downloads through the system DownloadManager, tracks each one in download_records,
 * and reacts when a download ends. A caller first runs getParamsByUrl on the page URL to set the
 * app id, tn and pos. Then downloadAppBySystem enqueues the file and stores those values against
 * the returned download id. When MyDownloadReceiver reports a download, queryDownloadStatus reads
 * its status and then either installs the APK, deletes the record and posts a completion stat, or
 * removes the failed download. Shared preferences hold the channel id between these steps.
 */
package com.privaria.foxzone;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyDownloadManager {

	/**
	 * getInstance creates the single instance with the first context it receives, and later calls
	 * return that instance whatever context they pass.
	 */
	private static MyDownloadManager manager = null;

	private String channel_id;

	private MyDownloadDBHelper db;

	private String currentTn;

	private String currentPos;

	/**
	 * Zero means no app id has been parsed, and downloadAppBySystem then opens the URL with an
	 * ACTION_VIEW intent instead of enqueuing it.
	 */
	private int currentId = 0;

	private DownloadManager downloadManager;

	private SharedPreferences prefs;

	private Context context;

	private List<MyDownloadInfo> list = new ArrayList<MyDownloadInfo>();

	public MyDownloadManager(Context context) {
		this.context = context;
		this.downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.db = new MyDownloadDBHelper(context);
	}

	public static MyDownloadManager getInstance(Context context) {
		if (manager == null) {
			manager = new MyDownloadManager(context);
		}
		return manager;
	}

	/**
	 * Uses the system download manager only above API 8 and only when getParamsByUrl has set a
	 * nonzero app id; otherwise it starts an ACTION_VIEW intent for the URL. Any exception is
	 * printed and swallowed.
	 */
	public void downloadAppBySystem(String apkUrl, String channel_id) {
		try {
			if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) && (currentId != 0)) {
				this.channel_id = channel_id;
				// Saved so that downloadSuccess, which runs later when the download completes, can
				// read the channel id back.
				prefs.edit().putString("channelStr", channel_id).commit();
				String apkName = getApkNameByUrl(apkUrl);
				if (!checkAppStatus(apkName)) {
					Toast.makeText(context, apkName + " \u5df2\u5728\u4e0b\u8f7d\u961f\u5217\u4e2d", Toast.LENGTH_SHORT).show();
					return;
				}
				// The URL is encoded first so that non-ASCII path segments are valid in the
				// request. The mime lookup below uses the raw URL.
				Uri uri = Uri.parse(encodeGB(apkUrl));
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE);
				request.setAllowedOverRoaming(false);
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				String mimeString = mimeTypeMap
						.getMimeTypeFromExtension(MimeTypeMap
								.getFileExtensionFromUrl(apkUrl));
				request.setMimeType(mimeString);
				request.setShowRunningNotification(true);
				request.setVisibleInDownloadsUi(true);
				// setNotificationVisibility is only available from API 11.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				}
				// The file lands in the public /download/ directory under the name taken from the
				// URL, which is the same path that checkAppStatus and startInstall build.
				request.setDestinationInExternalPublicDir("/download/", apkName);
				request.setTitle(apkName);
				long id = downloadManager.enqueue(request);
				Toast.makeText(context, "\u5f00\u59cb\u4e0b\u8f7d " + apkName, Toast.LENGTH_SHORT).show();

				MyDownloadInfo info = new MyDownloadInfo();
				info.setDlId(id);
				info.setAppId(currentId);
				info.setTn(currentTn);
				info.setPos(currentPos);
				info.setApk(apkName);
				db.insert(info);
				db.close();
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(apkUrl);
				intent.setData(uri);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes any existing file at the target path before the new download is written there.
	 */
	private boolean checkAppStatus(String apkName) {
		String str = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/download/" + apkName;
		File file = new File(str);
		if (file != null && file.exists()) {
			file.delete();
		}
		return true;
	}

	/**
	 * Takes everything after the last slash: "x/a/b.apk" gives "b.apk", and "x/b.apk?v=2" gives
	 * "b.apk?v=2". A string with no slash is returned whole.
	 */
	private String getApkNameByUrl(String apkUrl) {
		int position = apkUrl.lastIndexOf("/");
		return apkUrl.substring(position + 1);
	}

	/**
	 * Each block finds a key and takes its value up to the next ampersand or the end of the URL. A
	 * missing key makes indexOf return -1, so istart equals param.length() - 1 and nothing
	 * changes. Example: for "...&sswid=42&tn=x", istart points at "4", iend is 2, and currentId
	 * becomes 42. A non-numeric id throws inside its own try, so tn and pos are still parsed.
	 * Values from an earlier call remain when a key is absent.
	 */
	public void getParamsByUrl(String url) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			try {
				String param = "&sswid=";
				int istart = url.indexOf(param) + param.length();
				int iend = url.substring(istart).indexOf("&");
				if (istart != param.length() - 1 && iend != -1) {
					currentId = Integer.parseInt(url.substring(istart, istart + iend));
				} else if (istart != param.length() - 1 && iend == -1) {
					currentId = Integer.parseInt(url.substring(istart));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String param = "&tn=";
				int istart = url.indexOf(param) + param.length();
				int iend = url.substring(istart).indexOf("&");
				if (istart != param.length() - 1 && iend != -1) {
					currentTn = url.substring(istart, istart + iend);
				} else if (istart != param.length() - 1 && iend == -1) {
					currentTn = url.substring(istart);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String param = "&pos=";
				int istart = url.indexOf(param) + param.length();
				int iend = url.substring(istart).indexOf("&");
				if (istart != param.length() - 1 && iend != -1) {
					currentPos = url.substring(istart, istart + iend);
				} else if (istart != param.length() - 1 && iend == -1) {
					currentPos = url.substring(istart);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String encodeGB(String string) {
		int query = string.indexOf('?');
		String[] strs = (query < 0 ? string : string.substring(0, query)).split("/");
		for (int i = 1; i < strs.length; i++) {
			try {
				if (i > 2)
					strs[i] = URLEncoder.encode(strs[i], "GB2312").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			strs[0] = strs[0] + "/" + strs[i];
		}
		strs[0] = strs[0].replaceAll("\\+", "%20");
		return query < 0 ? strs[0] : strs[0] + string.substring(query);
	}

	/**
	 * If a record exists for this download id, it starts the installer, deletes the record, shows
	 * a toast and posts the completion stat with the saved channel id. An unknown id only closes
	 * the database.
	 */
	private void downloadSuccess(long id) {
		MyDownloadInfo info = db.query(id);
		if (info != null) {
			channel_id = prefs.getString("channelStr", null);
			String apkName = info.getApk();
			startInstall(apkName);
			db.delete(id);
			Toast.makeText(context, apkName + " \u4e0b\u8f7d\u5b8c\u6210", Toast.LENGTH_SHORT).show();
			MyDownloadStat.startStat(info.getAppId(), channel_id, info.getTn(),
					info.getPos());
		}
		db.close();
	}

	/**
	 * Removes the download from the system download manager and shows a toast. The row in
	 * download_records is left in place.
	 */
	private void downloadFail(long id) {
		downloadManager.remove(id);
		Toast.makeText(context, "\u4e0b\u8f7d\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Paused, pending and running statuses do nothing, so only success or failure acts. If no
	 * download matches the id, moveToFirst is false and only the cursor is closed.
	 */
	public void queryDownloadStatus(long id) {
		try {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(id);
			Cursor c = downloadManager.query(query);
			if (c.moveToFirst()) {
				int status = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				switch (status) {
				case DownloadManager.STATUS_PAUSED:
				case DownloadManager.STATUS_PENDING:
				case DownloadManager.STATUS_RUNNING:
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					downloadSuccess(id);
					break;
				case DownloadManager.STATUS_FAILED:
					downloadFail(id);
					break;
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the file exists with a non-zero length and the installer activity was
	 * started; otherwise it shows a toast and returns false. FLAG_ACTIVITY_NEW_TASK is required
	 * because the context may not be an activity, such as the receiver's context.
	 */
	public boolean startInstall(String apkName) {
		boolean flag = false;
		try {
			String str = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/download/" + apkName;
			File file = new File(str);
			if (file != null && file.exists() && file.length() > 0) {
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(installIntent);
				flag = true;
			} else {
				Toast.makeText(context, "\u5b89\u88c5\u5305\u5df2\u635f\u574f\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d\uff01", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

}
