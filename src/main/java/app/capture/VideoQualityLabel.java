package app.capture;

import app.camera.CameraState;

import android.media.CamcorderProfile;

import java.util.ArrayList;

public class VideoQualityLabel {
public int primaryQuality;
public int secondaryQuality;
	public VideoQualityLabel () {
		
	}
	
	/**
	 * Takes the first two matching preview sizes in list order. Using max/min ignores orientation,
	 * so 1080x1920 also counts as FullHD.
	 */
	public void computeResolutions() {
		 
		// Collect the supported video qualities in the order of the preview sizes
		ArrayList<Integer> resQuality = new ArrayList<>();
		
		try{
			int count = 0;
			int currentHeight, currentWidth;
	
			for(int i=0; i< CameraState.previewSizes.size(); i++) {
				currentHeight = CameraState.previewSizes.get(i).height;
				currentWidth = CameraState.previewSizes.get(i).width;
				
				int maxValue = Math.max(currentHeight, currentWidth);
				int minValue = Math.min(currentHeight, currentWidth);
				
				// UHD, aka 4K, is mapped to the FullHD quality level
				if(maxValue == 3840 && minValue == 2160) {
					count++;
					resQuality.add(Integer.valueOf(CamcorderProfile.QUALITY_1080P));
				}
				
				// CHECK FullHD mode
				if(maxValue == 1920 && minValue == 1080) {
					count++;
					resQuality.add(Integer.valueOf(CamcorderProfile.QUALITY_1080P));
				}
				
				//Check HD mode
				if(maxValue == 1280 && minValue == 720) {
					count++;
					resQuality.add(Integer.valueOf(CamcorderProfile.QUALITY_720P));
				}
				
				//Check 480p mode
				if(maxValue == 720 && minValue == 480) {
					count++;
					resQuality.add(Integer.valueOf(CamcorderProfile.QUALITY_480P));
				}
			}
				
			// Fall back to the default quality if fewer than two levels are supported
			if(count < 2) {
				primaryQuality = CamcorderProfile.QUALITY_HIGH; 
				// 0 marks that there is no second level. getQualityLabel then appends no size to
				// the label.
				secondaryQuality = 0; 
				return;
			}
			primaryQuality = resQuality.get(0);
			secondaryQuality = resQuality.get(1);
		} catch (Exception e) {
			// Any failure while scanning, such as a null previewSizes, falls back the same way as
			// having fewer than two matches.
			primaryQuality = CamcorderProfile.QUALITY_HIGH; 
			secondaryQuality = 0; 
		}
			
	}
	
	public String getQualityLabel() {
		String out = "HD Video off";
		
		// Recomputes on every call, so the label follows the current CameraState.previewSizes.
		computeResolutions();
		
		// With hdMode the label describes primaryQuality, otherwise secondaryQuality. A
		// primary of QUALITY_HIGH gives "HD Video On" without a size.
		if(CameraState.hdMode == true) {
			out = "HD Video On";
			
			if(primaryQuality != CamcorderProfile.QUALITY_HIGH) {
	    		out = "HD Video on ";
				if(primaryQuality == CamcorderProfile.QUALITY_2160P)
					out = out + "(3840×2160)";
				if(primaryQuality == CamcorderProfile.QUALITY_1080P)
					out = out + "(1920×1080)";
				if(primaryQuality == CamcorderProfile.QUALITY_720P)
					out = out + "(1280×720)";
				if(primaryQuality == CamcorderProfile.QUALITY_480P)
					out = out +"(720×480)";
			}
		} else  {
		
			if(secondaryQuality != 0) {
	    		out = out+" ";
				if(secondaryQuality == CamcorderProfile.QUALITY_2160P)
					out = out + "(3840×2160)";
				if(secondaryQuality == CamcorderProfile.QUALITY_1080P)
					out = out + "(1920×1080)";
				if(secondaryQuality == CamcorderProfile.QUALITY_720P)
					out = out + "(1280×720)";
				if(secondaryQuality == CamcorderProfile.QUALITY_480P)
					out = out +"(720×480)";
			}
		}
	  	 
		return out;
	}

}
