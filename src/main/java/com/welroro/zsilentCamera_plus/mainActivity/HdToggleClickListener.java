package com.welroro.zsilentCamera_plus.mainActivity;

import android.view.View;

import app.camera.CameraState;

class HdToggleClickListener implements View.OnClickListener {

    final MainActivity activity;
    HdToggleClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
	public void onClick(View v) {
        // ダイアログなど表示されていないかチェック
        boolean flag = activity.detailFuncs.checkMuteTestMode(activity, "9");

        if(!flag) { // ダイアログなどが表示されていない場合
            // Same as HdToggleSecondClickListener apart from the checkMuteTestMode tag. Intent launches
            // and locked exposure skip the refresh.
            if (!CameraState.startedFromIntent && !CameraState.lockedExposure) {
                activity.mpreview.refreshCameraSettings();
            }
        }
    }
}
