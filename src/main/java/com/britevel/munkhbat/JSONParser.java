package com.britevel.munkhbat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL with GET and reads its body as one JSON object.
 */
public class JSONParser {

	/**
	 * Returns null when the call fails or the body is not a JSON object.
	 */
	public JSONObject getJSONFromUrl(String url) {
		String json = new ServiceHandler().makeServiceCall(url, ServiceHandler.GET);
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
