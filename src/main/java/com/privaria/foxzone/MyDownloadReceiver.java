package com.privaria.foxzone;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each broadcast's download id to the shared MyDownloadManager, which checks the status and
 * handles completion or failure. A missing extra gives id 0.
 */
public class MyDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		MyDownloadManager.getInstance(context).queryDownloadStatus(id);
	}

}
