/*
 * Feeds platform location callbacks into CameraState, then asks the controller to refresh its GPS
 * display after each one.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import app.camera.CameraState;

class LocationUpdateListener implements LocationListener
{

	LocationUpdateListener(VideoRecordController ui)
    {
		this.ui = ui;
    }
	
	public void onLocationChanged(Location location) 
	{
		Log.d("test", "onLocationChanged, location:"+location);

		location.getAltitude();
	    // Arguments go in the order accuracy, longitude, latitude, provider.
	    CameraState.storeLocation( location.getAccuracy(), location.getLongitude(), location.getLatitude(), location.getProvider() );
	   
	     
	    ui.updateGpsUi();
	   
	}

	public void onProviderDisabled(String provider) 
	{
		// Disabling a provider records only its state; the last stored fix is kept.
		CameraState.updateProviderState(provider, false);
		ui.updateGpsUi();
	}

	public void onProviderEnabled(String provider) 
	{
		CameraState.updateProviderState(provider, true);
		// When isLocationStale reports true for 60000, the stored fix is overwritten with -1
		// values and the provider "nothing".
		if(CameraState.isLocationStale(60000))
		{
			CameraState.storeLocation( -1.0f, -1.0, -1.0, "nothing" );
		}
		
		
		ui.updateGpsUi();
		
		
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		CameraState.debugLog("juje gps","onStatusChanged, provider:"+provider+", status:"+status+" ,Bundle:"+ extras);
		ui.updateGpsUi();
	}
	
	final VideoRecordController ui;

}
