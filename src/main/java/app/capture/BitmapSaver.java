/*
 * In video record mode only, it maps a video path to a file in the thumbnail folder and saves the
 * bitmap there with JpegSaver. In any other capture mode nothing is written.
 */
package app.capture;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera2.JpegSaver;

import android.graphics.Bitmap;

import java.io.File;

public class BitmapSaver {
public BitmapSaver() {
		
	}
	
	public void saveBitmap(String imagePath, Bitmap b, String postfix)
	{
		    	if(CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
		    		// For example, savePath/appFolder/videoFolder/clip.mp4 with postfix "_t.jpg"
		    		// becomes savePath/appFolder/thumbFolder/clip_t.jpg.
		    		String thumbFileName = imagePath.replace(CameraState.savePath+"/"+CameraState.appFolderName+"/"+CameraState.videoFolderName+"/", "");
		    		thumbFileName = thumbFileName.replace(".mp4", postfix);
		    		String thumbPath = CameraState.savePath+"/"+CameraState.appFolderName+"/"+CameraState.thumbFolderName;
		    		imagePath = thumbPath+"/"+thumbFileName;
			    	
			    	try {
			    		// Create thumbnail directory
			    		File appDir = new File(thumbPath);
			    		if(!appDir.isDirectory()) {
			    			appDir.mkdirs();
			    		}
			    	} catch (Exception e) {
			    		// If creating the directory throws, the bitmap is not saved.
			    		return;
			    	}	
			    	
			    	JpegSaver savor = new JpegSaver();
			    	savor.saveBitmap(b, imagePath);
		    	
		    	}
	}
}
