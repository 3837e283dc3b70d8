/*
 * Sends one form-encoded HTTP POST to a fixed URL, built from a map that stores field names and
 * values under paired keys. Calling start() runs post() on this new thread; calling post()
 * directly runs it on the caller's thread. Each post uses its own client and shuts that client's
 * connection manager down afterwards. Encoding and I/O failures are printed rather than thrown,
 * and post returns nothing, so the caller gets no result.
 */
package app.camera2;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostThread extends java.lang.Thread {
	String url;
	HashMap<String, String> params;
	
	public HttpPostThread(String url, HashMap<String, String> params) {
		this.url = url;
		this.params = params;
	}
	
	public void post() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();		
		HttpPost httppost = new HttpPost(this.url);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(params.size());
		
		// params holds "keyN"/"valN" pairs, so there are size()/2 entries.
		for (int i = 0; i< params.size()/2; i++) {
			// For example, key0="a", val0="1", key1="b", val1="2" gives size 4, two pairs and the
			// body a=1&b=2.
			nameValuePairs.add(new BasicNameValuePair(params.get("key" + Integer.toString(i)), params.get("val" + Integer.toString(i))));
		}

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try {
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			Log.d("Http Post Response:", response.toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();	
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not execute succeeded, releasing the connections of this one-off
			// client.
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	@Override
	public void run() {
		post();
	}
}
