/*
 * Steps a shutter loop: with CameraState.lockedExposure set it hands off to check_end_af after 5
 * ms, otherwise it schedules operate_shutter at 400 ms and refresh_cam_btn_using at 500 ms.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;

class ShutterLoopHandler extends Handler {
    final MainActivity mainActivity;
        
    ShutterLoopHandler(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (CameraState.lockedExposure) {
            mainActivity.check_end_af.sendEmptyMessageDelayed(0,5);
        } else { 
            // These delays make the button refresh due 100 ms after the shutter message.
            mainActivity.operate_shutter.sendEmptyMessageDelayed(0,400);
            mainActivity.refresh_cam_btn_using.sendEmptyMessageDelayed(0,500);
        }
    }    
}
