/*
 * Sends HTTP requests with no shared state between its two methods. openConnection builds an
 * HttpURLConnection without connecting, adding a Basic Authorization header when a name is given,
 * and leaves the request to the caller. submitPostData encodes a map as a URL-encoded form, posts
 * it with 5 second timeouts, and reports whether the answer was 200.
 */
package com.jallevia.utils;

import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

	private static final String TAG = "HttpUtils";

	/** A connection to url, not yet made, with HTTP basic authentication when a name is given. */
	public static HttpURLConnection openConnection(String url, String name, String password) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (name != null && name.length() > 0) {
			// A null password becomes empty, so name "admin" with no password sends "admin:" in
			// Base64; NO_WRAP keeps the header value on one line.
			String account = name + ":" + (password == null ? "" : password);
			conn.setRequestProperty("Authorization", "Basic "
					+ Base64.encodeToString(account.getBytes(), Base64.NO_WRAP));
		}
		return conn;
	}

	/**
	 * POST params as a form (encoded with encode) to strUrl; true when the
	 * server answers 200
	 */
	public static boolean submitPostData(String strUrl,
			Map<String, String> params, String encode) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Only values are URL-encoded and keys go in as given, so {a: "x y"} with UTF-8 gives
			// "a=x+y"; an empty map posts an empty body.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(entry.getKey()).append('=')
						.append(URLEncoder.encode(entry.getValue(), encode));
			}
			byte[] data = body.toString().getBytes(encode);

			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// The length is the count of encoded bytes, not characters, because the body was
			// converted with encode just above.
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			int code = conn.getResponseCode();
			Log.d(TAG, "submitPostData " + strUrl + " response " + code);
			// Any other code, redirects included, gives false, and so does any exception caught
			// below, such as a timeout or an unknown encoding name.
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Log.e(TAG, "submitPostData " + e);
		} finally {
			// Runs on success and on failure, so the connection is released on both paths.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}
}
