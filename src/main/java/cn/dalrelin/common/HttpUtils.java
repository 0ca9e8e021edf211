/*
 * Sends form-style HTTP requests through one static HttpClient shared by both methods and parses
 * the body of a 200 reply as a JSON object. postRequest puts the map into a UTF-8 form body, and
 * getRequest puts it into the query string. Each returns null for any other status and still
 * consumes the entity. Network and JSON parse errors reach the caller as exceptions.
 */
package cn.dalrelin.common;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtils {

	public static final String LOCALTION_URL = "http://maps.google.com/maps/api/geocode/json";

	/**
	 * 成功
	 **/
	public static final int SUCCESS_CODE = 1;

	/**
	 * 错误返回码
	 **/
	public static final int ERROR_CODE = 2;

	/**
	 * Created once when the class loads and used by every call to either request method.
	 */
	private static HttpClient client = new DefaultHttpClient();

	/**
	 * rawParams must not be null, and an empty map sends an empty form body. The result is the
	 * parsed body of a 200 reply, or null for any other status.
	 */
	public static JSONObject postRequest(String url, Map<String, String> rawParams) throws Exception {
		HttpPost post = new HttpPost(url);
		JSONObject jsonObject = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : rawParams.keySet()) {
			params.add(new BasicNameValuePair(key, rawParams.get(key)));
		}
		post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		HttpResponse response = client.execute(post);

		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String json = EntityUtils.toString(response.getEntity());
			jsonObject = new JSONObject(json);
		}
		// Releases the shared client's connection also when the body of a non-200 answer is unread.
		EntityUtils.consume(response.getEntity());

		return jsonObject;
	}

	public static JSONObject getRequest(String url, Map<String, String> rawParams) throws Exception {
		// The '?' is always appended and the loop leaves a trailing '&', and the substring below
		// drops the last character. So {q: "a b"} gives url?q=a+b, and an empty map gives back url
		// unchanged.
		String url1 = url + "?";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : rawParams.keySet()) {
			params.add(new BasicNameValuePair(key, rawParams.get(key)));
			// Keys and values are form-encoded, so spaces, '&', '=' and non-ASCII text stay intact.
			url1 += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(rawParams.get(key), "UTF-8") + "&";
		}
		url1 = url1.substring(0, url1.length() - 1);
		HttpGet get = new HttpGet(url1);
		HttpResponse response = client.execute(get);

		JSONObject jsonObject = null;
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String json = EntityUtils.toString(response.getEntity());
			jsonObject = new JSONObject(json);
		}
		// Releases the shared client's connection also when the body of a non-200 answer is unread.
		EntityUtils.consume(response.getEntity());

		return jsonObject;
	}
}
