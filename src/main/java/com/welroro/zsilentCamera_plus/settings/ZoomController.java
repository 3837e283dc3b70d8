/*
 * Supports the gallery screens. It polls the current pager page for its zoom level, shows a popup
 * button while the photo is zoomed past 1.0, and offers to open the photo in the system viewer
 * through OK dialogs. It also formats video details, plays a video and has ImageChecker remove bad
 * images. The polling state is kept here and read and written by ZoomCheckHandler; startZoomCheck
 * sets the pager and button before the first message is queued, and stopZoomCheck drops all
 * pending messages.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import app.camera.CameraState;
import app.camera2.PreferenceHelper;
import com.welroro.gallery.GalleryPager;
import com.welroro.gallery.PhotoView;
import com.welroro.media.ImageChecker;
import com.welroro.zsilentCamera_plus.R;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public class ZoomController {
	/**
	 * PhotoView of the current page, found by the tag "myview" plus the page index and looked up
	 * again whenever the page changes.
	 */
	PhotoView zoomView;
	/**
	 * Last zoom read from zoomView; the popup button is shown while it is above 1.0.
	 */
	float zoomLevel;
	boolean zoomInitialized = false;
	/****************************************
	 * start check zoom status
	 *****************************************/
	ImageView popupButton;
	GalleryPager pager;
	int currentIndex;
	/**
	 * Starts at -1, so the first poll sees a page change and looks up zoomView before reading any
	 * zoom.
	 */
	int lastIndex = -1;
	/************* zoom check end ***********/

	/****************************************
	 * format seconds in video information
	 *****************************************/
	public String  formatSeconds(double secs){
		// Works in whole milliseconds and truncates: 61.25 s gives 61250 ms and "61.250", and 1.5
		// s gives "1.500", the fraction zero-padded to three digits.
		int secsInt = (int) (secs*1000);
		int secsFirst = secsInt/1000;
		int secsTail = secsInt%1000;
		StringBuilder formattedStringBuilder = new StringBuilder().append(Integer.toString(secsFirst)).append(".")
		.append(String.format(Locale.US, "%03d", secsTail));
		return formattedStringBuilder.toString();
	}

	/****************************************
	 * get detailed information of video file: file size, dimensions, date and name
	 * @return video information
	 *****************************************/
	public String buildVideoInfo(Context context,int currentIndex) {
		// currentIndex indexes CameraState.videoPaths and must be within its bounds.
		File file = new File(CameraState.videoPaths[currentIndex]);
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(file.getAbsolutePath());
		// extractMetadata returns null for a missing key, and a null width or height then appears
		// as "null" in the text.
		String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		// Errors from release are ignored, so the metadata already read is still used.
		try {
			retriever.release();
		} catch (Exception ex) {
		}
		CameraState.debugLog("dev video info size height: ", height);
		CameraState.debugLog("dev video info size width: ", width);
		long fileLen =file.length();
		String fileSize;
		// Sizes use decimal units and truncate: 2,500,000 bytes gives "2 MB" and 999,999 gives
		// "999 KB", while exactly 1,000,000 takes the KB branch as "1000 KB".
		if(fileLen > 1000000)
			fileSize = new StringBuilder().append(Long.toString(fileLen/1000/1000)).append(" MB").toString();
		else 
			fileSize = new StringBuilder().append(Long.toString(fileLen/1000)).append(" KB").toString();
		CameraState.debugLog("dev video info file-size: ", fileSize);
		Date fileDate = new Date(file.lastModified());
		String fileDateStr = fileDate.toLocaleString();
		CameraState.debugLog("dev video info date: ", fileDateStr);
		String fullPath = CameraState.videoPaths[currentIndex];
		// The name shown is the part of the path after the video folder name and one separator,
		// e.g. ".../Videos/a.mp4" with folder "Videos" gives "a.mp4".
		int start = fullPath.indexOf(CameraState.videoFolderName);
		String fileNameRefine = fullPath.substring(start +CameraState.videoFolderName.length()+1);
		CameraState.debugLog("dev video info filename: ", fileNameRefine);

		StringBuilder infoStrBuilder = new StringBuilder()
		.append("\r\n").append(context.getResources().getString(R.string.vdo_file_size)).append(" :  ")
		.append(fileSize).append("\r\n\r\n")
		.append(context.getResources().getString(R.string.vdo_size)).append(" :  ")
		.append(width).append("×").append(height).append("\r\n\r\n")
		.append(context.getResources().getString(R.string.vdo_date)).append(" :  ")
		.append(fileDateStr).append("\r\n\r\n") 
		.append(fileNameRefine);
		infoStrBuilder.append("\r\n");
		return infoStrBuilder.toString();
	}
	
	/*
	 * stop the running zoom check
	 */
	public void stopZoomCheck(){
		CameraState.debugLog("dev stop check zoom ", Boolean.toString(true));
		// Removing all callbacks and messages ends the self-rescheduling poll until startZoomCheck
		// runs again.
		checkHandler.removeCallbacksAndMessages(null);
	}

	/*
	 * detect bad jpgs in the save folder and its thumb folder
	 * */
	public void cleanBadJpgs(int totalImgsSize){
		ImageChecker imgChecker = new ImageChecker();
		// Checks the app folder for jpg files, then its thumbnail folder for files with the photo
		// and the thumb extensions, dots removed; totalImgsSize is passed unchanged to each call.
		imgChecker.cleanBadJpgs(CameraState.savePath +"/" +CameraState.appFolderName,"jpg",totalImgsSize );
		imgChecker.cleanBadJpgs(CameraState.savePath +"/" +CameraState.appFolderName+"/"+CameraState.thumbFolderName,CameraState.photoExtension.replace(".", "") ,totalImgsSize);
		imgChecker.cleanBadJpgs(CameraState.savePath +"/" +CameraState.appFolderName+"/"+CameraState.thumbFolderName,CameraState.thumbExtension.replace(".", "") ,totalImgsSize); 	
	}
	/*
	 * if viewer allowed, open in viewer, else show a notice dialog
	 */
	void openInViewer(Activity activity, GalleryPager pager, Context context){
		boolean change_gallery = false;
		// Any exception while building or starting the intent, such as no app to view images, is
		// caught and leads to the notice dialog instead.
		try{
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW); 		
			int currentPageIndex = pager.getCurrentItem();
			// The pager's page index is also the index into CameraState.photoPaths.
			intent.setDataAndType(Uri.fromFile(new File(CameraState.photoPaths[currentPageIndex])), "image/*"); 
			activity.startActivity(intent);
		}catch(Exception ex){
			change_gallery = true;
		}
		if(change_gallery)
			showOkDialog( context ,context.getResources().getString(R.string.notice_title) , context.getResources().getString(R.string.zoom_shuoming), new ZoomNoticeDismissListener(this)) ;
	}
	/*
	 * mark the first zoom, then open the current photo in viewer
	 */
	public void markFirstZoomAndOpen(Context context,Activity activity ,GalleryPager pager){
		PreferenceHelper prefer = new PreferenceHelper();
		prefer.getBooleanDefaultTrue(context,"is_the_first_zoom");
		openInViewer(activity, pager, context);
	}


	/*
	 * ask before opening the current photo in viewer
	 */
	public void showPopupMenu(Context context, Activity activity, GalleryPager pager){
		// OK leads to openInViewer through ZoomOpenListener, and the dialog has no cancel button.
		showOkDialog(context, context.getResources().getString(R.string.notice_title), context.getResources().getString(R.string.zoom_open_ask), new ZoomOpenListener(this, activity, pager, context));
	}

	/******************************************************************
	 * guide for opening photo by system photo viewer
	 *****************************************************************/
	void showOkDialog(Context context,String title,String message , DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton(android.R.string.ok,listener);
		dialogBuilder.create().show();
	}
	/*
	 * polls the zoom level of the current page
	 */
	@SuppressLint("HandlerLeak")
	Handler checkHandler = new ZoomCheckHandler(this);
	public void startZoomCheck(GalleryPager pager,ImageView popupButton){
		this.pager = pager;
		this.popupButton = popupButton;
		// pager and popupButton are set before the first message is queued because
		// ZoomCheckHandler reads both; the first poll runs after 10 ms.
		checkHandler.sendEmptyMessageDelayed(0, 10);
	}
	

	/****************************************
	 * play video use intent
	 *****************************************/
	public void openVideo(Context context,int currentIndex) {
		// Plays the file at videoPaths[currentIndex] as "video/mp4"; setDataAndType replaces the
		// data given to the constructor with the same URI plus that type.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(CameraState.videoPaths[currentIndex])));
		intent.setDataAndType(Uri.fromFile(new File(CameraState.videoPaths[currentIndex])), "video/mp4");
		context.startActivity(intent);
	}
}
