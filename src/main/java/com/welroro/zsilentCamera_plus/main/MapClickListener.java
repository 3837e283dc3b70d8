/*
 * Opens a map app at the position last shown in the picture info dialog, using an ACTION_VIEW
 * intent with a geo URI.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.camera.CameraState;

class MapClickListener implements DialogInterface.OnClickListener
	{
		final PicInfoClickListener infoListener;
		MapClickListener(PicInfoClickListener infoListener)
		{
		this.infoListener=infoListener;
		}
		        	  @Override
		        	  public void onClick(DialogInterface dialog, int which){
		        		  // CameraState.lastLocation is set by PicInfoClickListener just before it
		        		  // adds this button. Example: latitude 37.5 and longitude 127.0 give
		        		  // geo:37.5,127.0?q=37.5,127.0().
		        		  final double longitude=CameraState.lastLocation.getLongitude();
		        		  final double latitude=CameraState.lastLocation.getLatitude();
		                  Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
		                  Uri.parse("geo:"+latitude+","+longitude+"?q="+latitude+","+longitude+"()"));
		                  infoListener.gallery.startActivity(intent);
		        			} 
		};
