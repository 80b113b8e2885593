package com.britevel.munkhbat;

import android.util.Log;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP call for the AsyncTasks; run it off the main thread.
 */
public class ServiceHandler {

	public static final int GET = 1;

	/**
	 * GET is the only method the app sends this way. Returns the reply's body as UTF-8
	 * text, or null when the call fails.
	 */
	public String makeServiceCall(String url, int method) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			return EntityUtils.toString(httpClient.execute(new HttpGet(url)).getEntity(), "UTF-8");
		} catch (IOException e) {
			Log.e("ServiceHandler", url + ": " + e);
			return null;
		}
	}
}
