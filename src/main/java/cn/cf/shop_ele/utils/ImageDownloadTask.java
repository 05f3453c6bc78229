/*
 * Downloads a background image named by a suffix into the background image directory as
 * browser_bg_<suffix>.png. If the file already exists, no network request is made. doInBackground
 * takes the suffix as its first string argument and returns whether the file is present or was
 * written.
 */
package cn.cf.shop_ele.utils;

import android.content.Context;
import android.os.AsyncTask;

import cn.cf.shop_ele.download.Utils;
import cn.cf.shop_ele.net.http.HttpConnectionFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask {

	private Context context;

	public ImageDownloadTask(Context ctx) {
		context = ctx;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return downloadImage((String[]) args);
	}

	/**
	 * Example: suffix "3" targets BG_IMAGE_DIR/browser_bg_3.png. Returns false when the SD card
	 * check fails or an IOException occurs. On an IOException the partly written file is deleted,
	 * so the exists check in a later call does not treat it as complete.
	 */
	protected Boolean downloadImage(String... args) {
		String suffix = args[0];
		File file = new File(String.format("%s%s%s_%s.png", Constants.BG_IMAGE_DIR,
				File.separator, "browser_bg", suffix));
		if (file.exists())
			return true;
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL url = new URL("http://platform.appvendor.example:8080/broswer/images/"
					+ File.separator + "browser_bg_" + suffix + ".png");
			System.out.println(url);
			conn = HttpConnectionFactory.openConnection(url, context, 5000);
			conn.connect();
			in = conn.getInputStream();
			if (Utils.checkSdcardAvailable()) {
				// create the target folder if missing
				File dir = new File(Constants.BG_IMAGE_DIR);
				if (!dir.exists()) {
					System.out.println("dddddddddddddddd");
					dir.mkdirs();
				}
				System.out.println(file.getAbsolutePath());
				file.createNewFile();
				BaseHelper.chmod("777", String.format("%s%s%s_%s.png", Constants.BG_IMAGE_DIR,
						File.separator, "browser_bg", suffix));
				out = new FileOutputStream(file);
				byte[] buf = new byte[512];
				int size = 0;
				// Copies in 512-byte chunks. read returns -1 at end of stream, which ends the
				// loop.
				while ((size = in.read(buf)) > 0) {
					out.write(buf, 0, size);
				}

				out.close();
				in.close();
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			file.delete();
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
		}
		return false;
	}
}
