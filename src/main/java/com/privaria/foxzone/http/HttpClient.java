/*
 * Sends form POSTs through a fresh DefaultHttpClient on each call.
 */
package com.privaria.foxzone.http;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClient {

	/** Posts the name/value pairs as a form and returns the body of the answer. */
	public String post(String url, List params) throws IOException {
		HttpPost request = new HttpPost(url);
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = new DefaultHttpClient().execute(request);
		// The body is read before the status check, so the entity is consumed even when the call
		// then throws.
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			// Any status other than 200 becomes an IOException whose message is the status line,
			// for example a 404 line.
			throw new IOException(response.getStatusLine().toString());
		}
		return body;
	}
}
