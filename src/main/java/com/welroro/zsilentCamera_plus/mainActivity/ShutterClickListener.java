/*
 * Handles a shutter tap. While adPending is false, it requests ad ratios and then sets the flag,
 * so this happens once until the flag is cleared. In CAMERA mode it records lastCaptureTime when
 * hdMode is on and takes a picture; in any other mode it toggles recording instead.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.view.View;

import app.ads.AdManager;
import app.camera.CameraState;
import app.camera.CaptureMode;

class ShutterClickListener implements View.OnClickListener {

    final MainActivity activity;
    ShutterClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
	public void onClick(View v) {
        CameraState.debugLog("juje", "shutter click");

        // 初回のみ実行
        if (!CameraState.adPending) {
            new AdManager().requestRatios(activity);
            CameraState.adPending = true;
        }

        if (CameraState.captureMode == CaptureMode.CAMERA) {
            // カメラモードの場合
            if (CameraState.hdMode) CameraState.lastCaptureTime = System.currentTimeMillis();

            activity.onClick_shutter();
        } else {
            // カメラモード以外の場合
            activity.detailFuncs.toggleRecording(activity.ui_setting, activity.mpreview,
                            activity, activity);
        }
    }
}
