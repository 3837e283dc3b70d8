/*
 * Handles single preview frames requested through CameraPreview.requestOneShotPreview and turns
 * them into photos without going through takePicture. The shared CameraState.shotState decides
 * what happens: a one-shot frame starts the shutter animation and is handed to PhotoProcessThread,
 * while a burst frame is saved directly and counted. Any other state ignores the frame.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.hardware.Camera;

import app.camera.CameraState;
import app.camera.ShotState;
import app.camera2.ImageSaver;
import app.camera2.PreferenceHelper;

class ContinuousPreviewCallback implements Camera.PreviewCallback {
	final CameraPreview owner;

	ContinuousPreviewCallback(CameraPreview cameraPreview) {
	    this.owner = cameraPreview;
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
	    // Null frames are dropped without any state change.
	    if (data != null) {
	    	Camera.Parameters parameters = camera.getParameters();
	    	int previewHeight = parameters.getPreviewSize().height;
	    	int previewWidth = parameters.getPreviewSize().width;
	        // Time is taken once at arrival, so the saved photo carries the moment the frame came
	        // in rather than when saving finishes.
	        long takingTime = System.currentTimeMillis();
	        	        
	        if (CameraState.shotState == ShotState.DO_ONESHOT) {
	        	this.owner.displayController.startShutter(150);
	        	new PhotoProcessThread(
		        			this.owner,
		        			this.owner.context,
		        			data,
		        			parameters.getPreviewFormat(),
		        			previewHeight,
		        			previewWidth,
		        			takingTime
	        				).start();
	        } else if (CameraState.shotState == ShotState.DO_CONTINUOS_SHOT) {
	        	ImageSaver imageSaver = new ImageSaver();
	    		// The name includes shotCount, so each burst frame gets its own file.
	    		String imgName = imageSaver.buildFileName(true, true, CameraState.shotCount, false);
	    		
	    		// The last-saved path is recorded only when saving to the app folder under
	    		// savePath.
	    		if (CameraState.savingToRemovable == false) {
	    			new PreferenceHelper().putString(
			    		this.owner.context, 
			    		"last_saved_file", 
			    		CameraState.savePath + "/" + CameraState.appFolderName + "/" + imgName);
	    		}
	    		
	    		imageSaver.saveRawAsync(
	    				this.owner.context,
	    				data,
	    				this.owner.facing,
	    				previewHeight,
	    				previewWidth,
	    				parameters.getPreviewFormat(),
	    				CameraState.appFolderName,
	    				imgName,
	    				CameraState.shotCount,
	    				takingTime
	    				);
	    		
	    		// Width and height are swapped for the thumbnail. Example: a 1920x1080 preview
	    		// gives thumbWidth 1080 and thumbHeight 1920.
	    		CameraState.thumbWidth = previewHeight;
	    		CameraState.thumbHeight = previewWidth;
	    		
	        	// Incremented after the save is queued, so the file name above used the count from
	        	// before the increment.
	        	CameraState.shotCount++;
	        }
		} 
	}
}
