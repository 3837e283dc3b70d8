package com.welroro.zsilentCamera_plus.mainActivity;

import android.view.View;

import app.camera.CameraState;

class HdToggleSecondClickListener implements View.OnClickListener {

    final MainActivity activity;
    HdToggleSecondClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
	public void onClick(View v) {
        // ダイアログなど表示されていないかチェック
        boolean flag = activity.detailFuncs.checkMuteTestMode(activity, "10");

        if(!flag) { // ダイアログなどが表示されていない場合
            // Same as HdToggleClickListener apart from the checkMuteTestMode tag. Intent launches and
            // locked exposure skip the refresh.
            if (!CameraState.startedFromIntent && !CameraState.lockedExposure) {
                activity.mpreview.refreshCameraSettings();
            }
        }
    }
}
