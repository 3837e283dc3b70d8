package app.ads;

import app.camera.CameraState;
import app.camera2.PreferenceHelper;

import android.content.Context;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
		PreferenceHelper store;
	
 	public AdManager() {
  		store = new PreferenceHelper();
  	}
 
	
 	
	/**
	 * Parses a JSON array and reads only the entry titled "silent_camera_plus". A later match
	 * overwrites an earlier one. Both ratio fields must be JSON strings that hold integers. On
	 * malformed JSON, or when no entry has that title, it returns null.
	 */
	AdRatio parseRatios(String str)
  { JSONArray jsonArray;
 				
  	AdRatio adRatio = null;
  	
  	try {
  		jsonArray = new JSONArray(str);
  		int len = jsonArray.length();
 	 				
  		CameraState.debugLog("juje","juje json data leng is: " + Integer.toString(len));
  		
  		JSONObject jObj;
 				
  		for(int i=0; i<len;i++)
  		 {
  	    				   				
  	  			jObj = jsonArray.getJSONObject(i);  	 
  	  					
  	  			if(((String)jObj.get("title")).equals("silent_camera_plus")){
  	  				adRatio = new AdRatio();
  	  				adRatio.korea = Integer.parseInt((String)jObj.get("korea_ratio"));
  	  				adRatio.thai = Integer.parseInt((String)jObj.get("thai_ratio"));
  	  				CameraState.debugLog("juje","juje ad ratio, korea " + Integer.toString(adRatio.korea));
  	  				CameraState.debugLog("juje","juje ad ratio, thai " + Integer.toString(adRatio.thai));
  	  			} 	
  	  					
  	  		}
  				
  			} catch (JSONException e) {
  				e.printStackTrace();
  				return null;
  		}

 				return adRatio;
 	}
	
	public void requestRatios(Context context) {
		
  		CameraState.debugLog("juje ad ", "get_ad_ratio_from_server");
 		
  		// The flag is set before the fetcher starts and is not cleared here, so only one request
  		// goes out while it stays true.
  		if(CameraState.adPending == false) {
  			
  			CameraState.adPending = true;
  
  			HashMap<String,String> params = new HashMap<>();
	    	// The parameters are keyN/valN pairs, which RatioFetcher matches by index N.
	    	params.put("key0","pw");
	    	params.put("val0","YOUR_PASSWORD");
  	    	params.put("key1","nothing");
	    	params.put("val1","nothing");
  			
	    	// send http Post request in a new thread
  	    	RatioFetcher fetcher = new RatioFetcher(this, CameraState.adDataUrl, params, context);
  	    	fetcher.start();
  	    			
  	    	
  		}
 	}
	
	void saveRatios(Context context, AdRatio adRatio) {
	
  		store.putInt(context, "ad_korea_ratio", adRatio.korea);
  		store.putInt(context, "ad_thai_ratio", adRatio.thai);
  		
  		CameraState.debugLog("juje ad ", "korea ratio: " + Integer.toString(adRatio.korea));
  		CameraState.debugLog("juje ad ", "thai ratio: " + Integer.toString(adRatio.thai));

   }
  
	public String chooseAdVariant(Context context) {
  		// The defaults 100/0 send every pick to the first variant until ratios have been saved.
  		int k_ratio = store.getInt(context, "ad_korea_ratio", 100);
  		int t_ratio = store.getInt(context, "ad_thai_ratio", 0);
  		
  		// fall back to an even split if the stored ratios do not add up to 100
  		if((k_ratio + t_ratio) != 100) {
  			k_ratio = t_ratio = 50;
  		}

  		String key;
  		
   		Random r = new Random(); 
 		// i runs from 1 to 100, so i <= k_ratio picks the first variant with k_ratio percent
 		// chance. For example, ratios of 70/30 select it for 70 of the 100 values.
 		int i = r.nextInt(100) + 1;

   		if(i <= k_ratio) {
  			key = CameraState.bannerAdUnit;
  			CameraState.debugLog("juje ad", " return korea ad");
 		} else {
  			key = CameraState.bannerAdUnitAlt;
  			CameraState.debugLog("juje ad", " return thai ad");
 		}

   		return key;
 	}
}
