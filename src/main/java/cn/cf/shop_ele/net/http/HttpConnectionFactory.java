/*
 * Opens HTTP connections that use one timeout, in milliseconds, for both connecting and reading,
 * and fetches a whole response body as a UTF-8 string. fetchString opens through openConnection
 * with 5000 ms and copies the stream in 512-byte chunks. It returns null on any IOException,
 * including a malformed URL, and disconnects in finally whenever a connection was opened.
 */
package cn.cf.shop_ele.net.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectionFactory {

	public static HttpURLConnection openConnection(URL url, Context context,
			int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	public static String fetchString(String url, Context context) {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(new URL(url), context, 5000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			int size;
			while ((size = in.read(buf)) > 0) {
				out.write(buf, 0, size);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
