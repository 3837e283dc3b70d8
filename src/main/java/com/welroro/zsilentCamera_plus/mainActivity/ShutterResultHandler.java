/*
 * Fires one capture for the code in msg.what, then routes the follow-up by launch mode. Only HD
 * mode on the back camera calls takePhoto; codes 7 and 8 and every other shot take a frame through
 * requestOneShotPreview, each first logging an analytics flag via myIGAWorks. For an external
 * caller it shows a wait dialog and starts polling for the returning image; otherwise it passes
 * the same code on to checkEnd_of_oneshot_handler.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;
import app.camera.LaunchMode;
import com.welroro.zsilentCamera_plus.R;

class ShutterResultHandler extends Handler {
	final MainActivity mainActivity;
    
    ShutterResultHandler(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }    
    
    @Override
    public void handleMessage(Message msg) {
        int msg_what = msg.what;

        // continuous shots always use the low-resolution capture
        if(msg_what==7 || msg_what==8){
            mainActivity.myIGAWorks.checkFlag("cam_action_take_low_pic_continue");
            mainActivity.mpreview.requestOneShotPreview();
        } else {
            if (CameraState.hdMode && mainActivity.mpreview.facing==CameraFacing.BACK) {
                mainActivity.myIGAWorks.checkFlag("cam_action_take_HD_pic_back");
                mainActivity.mpreview.takePhoto();
            } else {
                // A facing that is neither BACK nor FRONT logs no flag but still takes the preview
                // frame.
                if (mainActivity.mpreview.facing==CameraFacing.BACK) {
                    mainActivity.myIGAWorks.checkFlag("cam_action_take_low_pic_back");
                }
                if (mainActivity.mpreview.facing==CameraFacing.FRONT) {
                    mainActivity.myIGAWorks.checkFlag("cam_action_take_low_pic_front");
                }

                mainActivity.mpreview.requestOneShotPreview();
            }
        }

		if (CameraState.launchMode == LaunchMode.FROM_EXTERNAL_CALLING) {
			mainActivity.pd = ProgressDialog.show(	mainActivity
                                                	,""	// title
                                                	,mainActivity.getResources().getString(R.string.plz_wait) // message
                                                	);

			// The returning-image check proceeds only once this flag is true, so it is cleared
			// before that check is scheduled and a value left from an earlier shot cannot end the
			// wait.
			CameraState.saveInProgress=false;

			mainActivity.checkGet_returningImage_handler.sendEmptyMessageDelayed(0,5);
		} else {
			// msg_what is forwarded unchanged, for example a continuous code 7 reaches
			// checkEnd_of_oneshot_handler as 7 after 3 ms.
			mainActivity.checkEnd_of_oneshot_handler.sendEmptyMessageDelayed(msg_what,3);
		}
    }   	
}
