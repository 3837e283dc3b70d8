/*
 * Click handler for the flash button. It drops the tap when detailFuncs.checkMuteTestMode, called
 * with tag "8", returns true. Otherwise it has the preview switch its flash mode, unless exposure
 * is locked.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.view.View;

import app.camera.CameraState;

class FlashToggleClickListener implements View.OnClickListener {

    final MainActivity activity;
    FlashToggleClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        // ダイアログなど表示されていないかチェック
        boolean flag = activity.detailFuncs.checkMuteTestMode(activity, "8");

        if(!flag) { // ダイアログなどが表示されていない場合
            // With exposure locked the tap does nothing; otherwise updateFlashMode(false, false)
            // runs.
            if (!CameraState.lockedExposure) {
                activity.mpreview.updateFlashMode(false, false);
            }
        }
    }
}
