/*
 * Builds a device identifier and reads the Google Play services version. getDeviceId hashes the
 * ANDROID_ID setting with md5Hex and upper-cases the result. getGooglePlayVersion returns the
 * installed version code, or -1 when the package is not found.
 */
package app.ads;

import app.camera.CameraState;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtil {
	// return 32 character hexadecimal md5 string;
    // if MD5 is not available, return "";
    public static final String md5Hex(String message) {
          try {
                  MessageDigest md = MessageDigest.getInstance("MD5");
                  // getBytes uses the platform's default charset, so the same text can hash
                  // differently under another charset.
                  md.update(message.getBytes());
                  byte[] digest = md.digest();
                  StringBuffer sb = new StringBuffer();
                  String hx;
                  for (int i = 0; i < digest.length; i++) {
                          // Masking with 0xFF stops sign extension, so byte -1 becomes "ff"
                          // instead of "ffffffff".
                          hx = Integer.toHexString(0xFF & digest[i]);
                          // 0x03 is equal to 0x3, so append 0 before the string.
                          while (hx.length() < 2)
                                  hx = "0" + hx;
                          sb.append(hx);
                  }
                  return sb.toString();
          } catch (NoSuchAlgorithmException e) {
 
          }
          return "";
  }
  
  @SuppressLint("DefaultLocale")
  public String getDeviceId(Context context) {
		  
      // The ANDROID_ID string is hashed, so the id is always 32 hex characters while MD5 is
      // available.
      String md5Str = md5Hex(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

      //리턴값은 32자리 md5 대문자 스트링
      String device_id = md5Str.toUpperCase();
 			
      CameraState.debugLog("juje", "deviceID: " + device_id);
 			
      return device_id;
 		 		
    }
  
 
    //구글플레이 서비스 버전 체크
  	public int getGooglePlayVersion(Context context)
  	{
  		// The -1 is kept when the com.google.android.gms package is not installed.
  		int gp_version = -1;
  		
  		try {
 		    PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
 		    gp_version = info.versionCode;
 
  		    CameraState.debugLog("juje", "google play version: "+Integer.toString(gp_version));

  		} catch (PackageManager.NameNotFoundException e) {
 			e.printStackTrace();
 		}
  		
   		return gp_version;
  	}
 	
  	
 
}
