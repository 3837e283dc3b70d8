/*
 * A background thread that fetches ad ratios. Its caller starts it, and run waits one second
 * before sendRequest posts the keyN/valN parameters as a form to the given URL. sendRequest hands
 * the response body to the owner's parseRatios and, if that returns a ratio, to saveRatios. No
 * result is sent back to the thread that started it.
 */
package app.ads;

import app.camera.CameraState;

import android.content.Context;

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

class RatioFetcher extends Thread {
	
	final AdManager owner;
 	String url;
	HashMap<String, String> params;
	Context context;
	
 	public RatioFetcher(AdManager iOwner, String iUrl, HashMap iParams, Context iContext) {
   		owner = iOwner;
  		url = iUrl;
  		params = iParams;
		context = iContext;
   }
	
	public void sendRequest() {
		HttpResponse response = null;
		
		try {
	        
 			// default HTTPClient
	    	HttpClient httpclient = new DefaultHttpClient();
	    	
  			HttpPost httppost = new HttpPost(url);
	    	
  			///////////////////////
	    	// Build parameter data from the keyN / valN pairs
	    	///////////////////////
  		    	
  			List<NameValuePair> plist = new ArrayList<>(params.size());
        	// Each pair takes two map entries, so size()/2 pairs are read by index. AdManager's
        	// four entries give key0/val0 and key1/val1; a gap in the numbering gives null names
        	// or values.
        	for (int i = 0; i<params.size()/2; i++) {
           		plist.add(new BasicNameValuePair(
                           params.get("key"+Integer.toString(i)),
                                      params.get("val"+Integer.toString(i))));
        	}
    		
      	    	  
   			// set parameter before request
        	try {
				httppost.setEntity(new UrlEncodedFormEntity(plist));
			} catch (UnsupportedEncodingException e) {
 				e.printStackTrace();
			}
	    	
       	    try {
	    		response = httpclient.execute(httppost);
	    		// The whole response body is read into one string before parsing.
	    		String returnResponse= EntityUtils.toString(response.getEntity());
	    			
   				CameraState.debugLog("juje initialization, Http Post Response:", returnResponse);
   					
      			AdRatio adRatio = owner.parseRatios(returnResponse);
   				// parseRatios returns null on malformed JSON or when no entry has the expected
   				// title, and then the stored ratios stay as they were.
   				if (adRatio != null)
   					owner.saveRatios(context, adRatio);
	    			
   			} catch (ClientProtocolException e) {
 				e.printStackTrace();
 			} catch (IOException e) {
 				e.printStackTrace();
  			} finally {
 				// Done in finally, so connections are released whether the request succeeded or
 				// threw.
 				httpclient.getConnectionManager().shutdown();
  			}

   						
   		} catch (Exception e) {
  	      	
  		}
  
	}
	
	@Override
	public void run() {
		CameraState.debugLog("juje ad ", "ready to get ad ratio from server");
		try {
			// If the sleep is interrupted, the trace is printed and the request is still sent.
			Thread.sleep(1000);
 		} catch (InterruptedException e) {
 			e.printStackTrace();
 		}
		
		CameraState.debugLog("juje ad ", "yeah..go ad ratio from server");

 	
  		sendRequest();
  	}
	
}
