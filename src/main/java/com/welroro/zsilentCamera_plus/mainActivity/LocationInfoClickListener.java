/*
 * On a view click, shows an alert that describes the current location-tag state, chosen from
 * CameraState.gpsIndicator, with an OK button.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import app.camera.CameraState;
import app.camera.GpsIndicator;

import com.welroro.zsilentCamera_plus.R;

class LocationInfoClickListener implements OnClickListener
{
	LocationInfoClickListener(VideoRecordController ui, Context c)
    {
		this.ui = ui;
		this.c = c;
    }
	
	@Override
	public void onClick(View v)
	{
		
     	// The text starts and ends with a line break; if gpsIndicator matches none of the three
     	// states, the message holds only these two breaks.
     	String text = "\r\n";
     	if(CameraState.gpsIndicator == GpsIndicator.SHOW_ON)
     		text = new StringBuilder(  String.valueOf(text) ).append(c.getResources().getString(R.string.using_location_tag_now)).toString();
    	else if(CameraState.gpsIndicator == GpsIndicator.SHOW_OFF)
     		text = new StringBuilder(  String.valueOf(text) ).append(c.getResources().getString(R.string.using_location_tag_now_but_turn_gps_off)).toString();
    	else if(CameraState.gpsIndicator == GpsIndicator.SHOW_ON_BUT_NOT_ACCURATE)
     		text = new StringBuilder(  String.valueOf(text) ).append(c.getResources().getString(R.string.using_location_tag_now_but_waiting)).toString();

     	text = new StringBuilder(  String.valueOf(text) ).append("\r\n").toString();
     	// The builder uses c, so c must be a context that can show dialogs, such as an activity.
     	AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage( text );
		// A null listener means OK just closes the dialog.
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
	}
	final VideoRecordController ui;
	private final Context c;
}
