/*
 * Receives the JPEG from takePicture and ends each capture. If CameraState.touchDown is set, it
 * only resets state, restarts the preview, schedules the unmute and shows the mute test prompt.
 * Otherwise it vibrates when allowed, then either keeps the bytes in CameraState for an external
 * caller or writes the file. After writing it adds a GPS tag and starts the thumbnail and
 * media-scan threads. The write path ends by resetting to READY, restarting the preview and
 * scheduling MuteHandler 2500 ms later.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.hardware.Camera;

import app.camera.CameraState;
import app.camera.LaunchMode;
import app.camera.ShotState;
import app.camera2.ImageSaver;
import app.camera2.PreferenceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PictureSaveCallback implements Camera.PictureCallback {
	final CameraPreview owner;

	PictureSaveCallback(CameraPreview cameraPreview) {
	    this.owner = cameraPreview;    
	}

	public void onPictureTaken(byte[] data, Camera camera) {
	    if(CameraState.touchDown){ 
	        CameraState.shotState = ShotState.READY;
	        this.owner.camera.startPreview();
	        
	        this.owner.endMuteHandler.removeCallbacksAndMessages(null);
	        // Any earlier unmute post is dropped first, so only this capture's 2500 ms timer
	        // remains.
	        this.owner.endMuteHandler.sendEmptyMessageDelayed(0, 2500);
	        
	        this.owner.postCaptureCallback.showMuteTestPrompt();
	        
	    }else {
	    	// Vibration is skipped in forced-mute mode, which captures without any audible
	    	// feedback.
	    	if (
	    			CameraState.vibrationEnabled == true
	    			&&
	    			(CameraState.forceMute == false)
	    	) {
	    		this.owner.vibrator.vibrate(CameraState.vibrationStrength);
	    	}
	    	
	    	// For an external caller the bytes and picture size stay in CameraState and
	    	// saveInProgress is raised. This branch leaves shotState unchanged and does not
	    	// restart the preview here.
	    	if (
	    			CameraState.launchMode == LaunchMode.FROM_EXTERNAL_CALLING
	    	) {
	    		Camera.Size pictureSize = owner.camera.getParameters().getPictureSize();
	    		CameraState.frameBuffer	= data;
	    		CameraState.previewFormat = pictureSize.height;
	    		CameraState.pictureFormat = pictureSize.width;
	    		
    			CameraState.saveInProgress = true;  
	    	} else{	    	
	    		// Half of the elapsed time since takePhoto is stored as the shutter time. Example:
	    		// 700 ms elapsed records 350.
	    		int mSecond = this.owner.timer.logElapsed("dev, real photo time1");
	    		this.owner.cameraSettings.recordShutterTime(
	    				this.owner.context, mSecond/2
	    		);
	    		
	    		ImageSaver imageSaver = new ImageSaver();
	    		// The bare file name is kept in imgName_old for building the thumbnail name.
	    		// imgName becomes the full path.
	    		String imgName = imageSaver.buildFileName(true, false, -1, true);
	    		String imgName_old = imgName;
	    		imgName = imageSaver.buildFilePath(false, CameraState.appFolderName, imgName_old);
	    		
	    		File pictureFile = new File(imgName);
		    	try {
		            FileOutputStream fos = new FileOutputStream(pictureFile);
		            try {
		                fos.write(data);
		            } finally {
		                fos.close();
		            }
		            
		            // set gps
            	    try{           	    	
	            	    // Tagging needs the setting on, a location fix, and either network or GPS
	            	    // enabled. A tagging failure is swallowed, so the photo is still kept.
	            	    if (
	            	    		CameraState.gpsTagEnabled == true
	            	    		&&
	            	    		CameraState.hasLocationFix()
	            	    		&&
	            	    		(
		            			    CameraState.networkEnabled ||
		            			    CameraState.gpsEnabled
		            		   )
	            	    ) {
	            	    	owner.cameraSettings.setGpsTag(owner.context, imgName);
	            	    }
            	    } catch (Exception e) {}

            	    
            	    this.owner.timer.logElapsed("dev, real photo time2");
            	    
		            // The thumbnail name swaps ".jpg" for CameraState.photoExtension, and the path
		            // points into the thumbnail folder under the app folder.
		            String tmbName = 
		            		imgName_old.replace(
		            				".jpg",  
		            				CameraState.photoExtension
		            				);
		            String tmbPath = 
		            		imageSaver.buildFilePath(
			    				false,
			    				CameraState.appFolderName 
			    				+ "/" 
			    				+ CameraState.thumbFolderName,
			    				tmbName
			    	        );
		            
					new ImageSaveThread(
							this.owner,
							imgName,
							tmbPath,
							tmbName
							).start();
	            	
            	// Only a written file becomes the last saved file and is scanned.
            	new PreferenceHelper().putString(
            			this.owner.context, 
            			"last_saved_file", 
            			imgName
            	);
            	
            	new PhotoScanThread(this.owner, this.owner.context, imgName).start();
		        } catch (FileNotFoundException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }
		       
		        // READY is set before the preview restarts, so a new capture can begin right away.
		        CameraState.shotState = ShotState.READY;

		        this.owner.camera.startPreview();
		        this.owner.endMuteHandler.removeCallbacksAndMessages(null);
	            this.owner.endMuteHandler.sendEmptyMessageDelayed(0, 2500);
    	    }       
       }
    }

}
