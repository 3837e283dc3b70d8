package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.Context;

import app.camera.CameraState;
import app.camera2.PreferenceHelper;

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
import org.apache.http.util.EntityUtils;

/**
 * Posts form parameters off the calling thread. A force-mute response turns forced muting on and
 * stores it. Whatever happens, ui.initRunning is cleared at the end, which ends StopWaitHandler's
 * wait.
 */
class InitRequestThread extends Thread{
	
	final VideoRecordController ui;
	String url;
	HashMap<String, String> params;
	Context c;
	
	public InitRequestThread(VideoRecordController ui, String url, HashMap<String, String> params, Context c) {
		this.ui = ui;
		this.url = url;
		this.params  = params;
		this.c = c;
	}
	
	public void sendRequest() {

		// Every exception is swallowed here, so clearing initRunning below is never skipped.
		try
		{
		
			HttpClient httpclient = new DefaultHttpClient();
			
			// Creating HTTP Post
			HttpPost httpPost = new HttpPost(url);
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(params.size());
	        // Entries must come as pairs key0/val0, key1/val1, and so on. With 4 entries, two
	        // pairs are sent. With an odd count, the last entry is dropped.
	        for(int i = 0; i < params.size()/2; i++){
	            nameValuePairs.add(new BasicNameValuePair( params.get("key"+Integer.toString(i)), params.get("val"+Integer.toString(i))));
	        }

	        // Url Encoding the POST parameters
	      
		        try {
	                // Without a charset argument, HttpClient encodes the form as ISO-8859-1.
	                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }

		        // Making HTTP Request
		        try {
	
		            // If encoding failed, the post goes out without a body.
		            HttpResponse response = httpclient.execute(httpPost);

		            // writing response to log
		            String responseStr = EntityUtils.toString(response.getEntity());
		            CameraState.debugLog("juje initialization, Http Post Response:", responseStr);
		            if( ui.isForceMuteEnabled( responseStr ))
		            {
			            CameraState.debugLog("juje ini, use force mute", ".");
		            	CameraState.forceMute = true;
		            	PreferenceHelper preferences = new PreferenceHelper();
		    			// Only the force-mute result is stored. A normal response leaves the
		    			// preference as it was.
		    			preferences.putBoolean(c, "is_using_forceMute", true);
		            }
		            else
		            {
			            CameraState.debugLog("juje ini, use normal mute", ".");
		            	
		            }
		        } catch (ClientProtocolException e) {
		            // writing exception to log
		            e.printStackTrace();
			        CameraState.debugLog("juje ini, network error1", ".");

		        } catch (IOException e) {
		            // writing exception to log
		            e.printStackTrace();
			        CameraState.debugLog("juje ini, io error1", ".");
		        } finally {
		            // Closes the client's connections, whether or not the response was read.
		            httpclient.getConnectionManager().shutdown();
		        }
		
		}
		catch (Exception e) 
		{}
		
		// set initRunning to false after checking
	    ui.initRunning = false;
	}

	@Override
	public void run() {
		// Network I/O runs on this thread only through start(). Calling sendRequest directly
		// blocks the caller.
		sendRequest();
	}
	
}
