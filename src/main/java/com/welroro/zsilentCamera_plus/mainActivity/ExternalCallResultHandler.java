/*
 * Finishes an externally requested capture by polling until CameraState.saveInProgress turns true,
 * then writing the return image and closing with RESULT_OK. While the flag is false, each message
 * only reschedules checkGet_returningImage_handler 10 ms later. If the caller's extras give an
 * output Uri, the image is written there; if reading the extras or that write throws, the image
 * goes through writeReturnImage and app_end_handler ends the app instead.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import app.camera.CameraState;
import com.welroro.media.ReturnImageWriter;

class ExternalCallResultHandler extends Handler {
	final MainActivity mainActivity;
    
    ExternalCallResultHandler(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }    
    
    @Override
    public void handleMessage(Message msg) {		
		if (!CameraState.saveInProgress) {
			mainActivity.checkGet_returningImage_handler.sendEmptyMessageDelayed(0,10); // next time
		} else {

            try{
				// getExtras() is null when the launching intent has no extras, so the call throws
				// here and control moves to the catch branch.
				Uri outputFileUri	= mainActivity.getIntent().getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);
				CameraState.debugLog("dev","It's normal calling, case: 1");
				ReturnImageWriter returnImage_idea = new ReturnImageWriter();
				returnImage_idea.writeReturnImageToUri(mainActivity, outputFileUri); 
			} catch(Exception e) {
				CameraState.debugLog("dev","It's unnormal calling, case: 2 (Samsung Memo app)");
				ReturnImageWriter returnImage_idea = new ReturnImageWriter();
				returnImage_idea.writeReturnImage(mainActivity); 	

                // The return skips the dialog, result and finish steps below; app_end_handler runs
                // 200 ms later instead.
                mainActivity.app_end_handler.sendEmptyMessageDelayed(0, 200);
                return;
			}	

			if (mainActivity.pd.isShowing()){
				mainActivity.pd.cancel();
			}
			CameraState.videoStarted=true;		
			mainActivity.setResult(Activity.RESULT_OK);
					
			mainActivity.finish();
		}
    }
}
