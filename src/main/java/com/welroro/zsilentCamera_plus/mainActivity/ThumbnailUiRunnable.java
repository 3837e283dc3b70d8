package com.welroro.zsilentCamera_plus.mainActivity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import app.camera.CameraState;
import app.capture.BitmapSaver;
import app.camera.LaunchMode;

import com.welroro.media.ThumbnailHelper;

/**
 * Runs on the UI thread. Builds and saves thumbnails for the video at task.path, notifies
 * thumbnailHandler, and restores the video toggle's alpha.
 */
class ThumbnailUiRunnable implements Runnable {
	ThumbnailUiRunnable(ThumbnailTask thumbnailTask) {
		task = thumbnailTask;
	}

	public void run() {
		 
		CameraState.debugLog("juje go run on uithread", " good!");

		// Don't create thumbnails for videos recorded for an external caller
		if(CameraState.launchMode != LaunchMode.FROM_EXTERNAL_CALLING)
		{
			task.ui.thumbBitmap = ThumbnailUtils.createVideoThumbnail(task.path, MediaStore.Video.Thumbnails.MICRO_KIND);
			
			String saveLocation =  CameraState.savePath + "/" +  CameraState.appFolderName + "/" +  CameraState.thumbFolderName; 
			// Example: savePath/appFolderName/videoFolderName/clip.mp4 gives "clip" plus
			// thumbExtension. Every ".mp4" in the path is replaced.
			String saveName = task.path.replace(".mp4",   CameraState.thumbExtension);
			saveName = saveName.replace( CameraState.savePath + "/" +  CameraState.appFolderName + "/" +  CameraState.videoFolderName+"/", "" );
			// A clip with no readable frame gets no thumb, and the last one stays shown.
			if (task.ui.thumbBitmap != null) {
				new ThumbnailHelper().createThumb(task.path,
						saveLocation,
						 saveName );
				
				task.ui.thumbnailHandler.sendEmptyMessage( 0 );
			}
			
			
			// save a half-size video thumbnail for the recorded file
			try{
				Bitmap img = ThumbnailUtils.createVideoThumbnail( task.path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND );
				// Halves each side, e.g. 1920x1080 becomes 960x540. If no frame decodes or memory
				// runs out, this copy is skipped.
				if (img != null) {
					int w = img.getWidth();
					int h = img.getHeight();
					Bitmap blur = Bitmap.createScaledBitmap(img, w/2, h/2, true) ;
					new BitmapSaver().saveBitmap( CameraState.videoPath, blur,  CameraState.videoExtension );
				}
			}
			catch(OutOfMemoryError ex){}


			// Cleared here so RecordingModeClickListener can leave video mode again.
			CameraState.startedFromIntent = false;
			try
			{
				// Errors from the alpha reset are ignored.
				task.ui.overlayUi.setVideoToggleAlpha( task.ui.context, 0.78f);
			}	
			catch(Exception ex){}
		}
	}
	final ThumbnailTask task;
}
