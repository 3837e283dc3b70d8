package com.welroro.zsilentCamera_plus.mainActivity;

import android.view.View;

/**
 * Does the same as CameraSelectFirstListener; only the tag "2" passed to checkMuteTestMode differs.
 */
class CameraSelectSecondListener implements View.OnClickListener {

    final MainActivity activity;
    CameraSelectSecondListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        // ダイアログなど表示されていないかチェック
        boolean flag = activity.detailFuncs.checkMuteTestMode(activity, "2");

        if(!flag) { // ダイアログなどが表示されていない場合
            activity.change_camera_byUser();
        }
    }
}
