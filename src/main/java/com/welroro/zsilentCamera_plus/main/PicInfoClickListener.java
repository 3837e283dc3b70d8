/*
 * Shows details for the gallery page now in view. In photo mode it reads the image bounds, file
 * size, modification time, relative path and any EXIF position. When a position exists, it stores
 * that position in CameraState.lastLocation and adds a map button handled by MapClickListener.
 */
package com.welroro.zsilentCamera_plus.main;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;
import android.view.View;

import app.camera.CameraState;
import app.camera.CaptureMode;

import com.welroro.zsilentCamera_plus.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Builds and shows an info dialog for the current page; photo mode reads the file itself, other
 * modes take the text from buildVideoInfo.
 */
class PicInfoClickListener implements View.OnClickListener {
final MyGallery gallery;
PicInfoClickListener(MyGallery gallery)
{
this.gallery=gallery;
}
              @Override
              public void onClick(View view) {
            	  // The pager position is used directly as the index into the path array, so that
            	  // array must follow pager order.
            	  final int index=gallery.pager.getCurrentItem();
                  CameraState.debugLog("dev info page id",Integer.toString(index));
                  File file;
                  String text="";
                  boolean show_map=false;
                  if(CameraState.captureMode==CaptureMode.CAMERA)
                  	{
                  	file=new File(CameraState.photoPaths[index]);
                  	//记录图片信息
                  	BitmapFactory.Options options = new BitmapFactory.Options();
                  	// A bounds-only decode fills outWidth and outHeight without loading pixels;
                  	// they stay -1 if the file can't be decoded.
                  	options.inJustDecodeBounds = true;
                  	BitmapFactory.decodeFile(CameraState.photoPaths[index], options);
                  	CameraState.debugLog("dev info width: ", Integer.toString(options.outWidth));
                  	CameraState.debugLog("dev info height: ", Integer.toString(options.outHeight));
                  	final long file_size=file.length();
                  	final String kb="KB";
                  	// Sizes use decimal kilobytes and integer division: 2,345,678 bytes gives
                  	// "2345 KB", and files under 1000 bytes show "0 KB".
                  	final String s_size=Long.toString(file_size/1000L)+" "+kb;
                  	CameraState.debugLog("dev info size", s_size);
                  	//获得照片拍摄时间
                  	final Date date=new Date(file.lastModified());
                  	final String s_data=date.toLocaleString();
                  	CameraState.debugLog("dev info date ", s_data);
                  	//在SD卡上的路径
                  	String SDpath=CameraState.photoPaths[index];
                  	// Keeps only the text after the app folder name and the separator after it.
                  	// Example: /sdcard/DCIM/Cam/a.jpg with folder name Cam gives a.jpg. If the
                  	// name is absent, indexOf gives -1 and the substring starts at the name's
                  	// length.
                  	final int head=SDpath.indexOf(CameraState.appFolderName);
                  	SDpath=SDpath.substring(head+CameraState.appFolderName.length()+1);
                  	CameraState.debugLog("dev info path: ", SDpath);
                  	//try to determine if this file has location info
                  	Location targetLocation=new Location("");
                  	String locationStr="";
                  	boolean hasLocation=false;
                  	try {
						ExifInterface eface=new ExifInterface(CameraState.photoPaths[index]);
						float[] latlong=new float[2];
						// getLatLong returns false when the GPS tags are missing, and then
						// hasLocation stays false and no map button is offered.
						if(eface.getLatLong(latlong))
						{
						hasLocation=true;
						targetLocation.setLatitude(latlong[0]);
						targetLocation.setLongitude(latlong[1]);
						CameraState.debugLog("dev location", Double.toString(targetLocation.getLatitude()));
						CameraState.debugLog("dev location", Double.toString(targetLocation.getLongitude()));
						// Absolute values are formatted and the sign becomes a hemisphere letter:
						// latitude -33.9 gives S and longitude 151.2 gives E.
						String location_lat=gallery.galleryController.formatSeconds(Math.abs(targetLocation.getLatitude()));
						String location_lng=gallery.galleryController.formatSeconds(Math.abs(targetLocation.getLongitude()));
						String N_degree="\u00B0";
						N_degree+=targetLocation.getLatitude()<0?"S":"N";
						String E_degree="\u00B0";
						E_degree+=targetLocation.getLongitude()<0?"W":"E";
						locationStr=location_lat+N_degree+"  "+location_lng+E_degree;
						CameraState.lastLocation=targetLocation;
						}
					} catch (IOException e) {
						// A failed EXIF read only drops the location line; the rest of the info is
						// still shown.
						e.printStackTrace();
					}
                  	
                  	
                  	// The leading CRLF adds a blank line at the top, and each field is followed by
                  	// a blank line.
                  	String yinhao="\r\n";
                  	text+=yinhao;
                  	text+=gallery.getResources().getString(R.string.pic_file_size)+" :  "+s_size+"\r\n\r\n";
                  	text+=gallery.getResources().getString(R.string.pic_size)+" :  "+Integer.toString(options.outWidth)+"×"+Integer.toString(options.outHeight)+"\r\n\r\n";
                  	text+=gallery.getResources().getString(R.string.pic_date)+" :  "+s_data+"\r\n\r\n";
                  	if(hasLocation)
                  	{
                  	text+=gallery.getResources().getString(R.string.location)+" :  "+locationStr+"\r\n\r\n";
                  	show_map=true;
                  	}
                  	text+=SDpath+"\r\n";
                  	}
                  else
                  {
                	  text=gallery.galleryController.buildVideoInfo(gallery,index);
                  }
                  
                  gallery.tracker.checkFlag("action_show_pic_info");
                  
                  //显示照片信息
                  final AlertDialog.Builder infoBuilder=new AlertDialog.Builder(gallery);
                  if(CameraState.captureMode==CaptureMode.CAMERA)
                  	{
                	  infoBuilder.setTitle(gallery.getResources().getString(R.string.pic_infos));
                  	}
                  else
                  {
                	  infoBuilder.setTitle(gallery.getResources().getString(R.string.vdo_infos));
                  }
                  
                  
                  infoBuilder.setMessage(text);
                  infoBuilder.setPositiveButton(android.R.string.ok, null);
                  // show_map is set only in the photo branch after a successful EXIF read, so
                  // video info never gets a map button.
                  if(show_map)
                  {
                  final MapClickListener listener=new MapClickListener(this);
                  infoBuilder.setNeutralButton(gallery.getResources().getString(R.string.show_map), listener);
                  }
                  infoBuilder.show();
                  
              	   
              	}
        };
