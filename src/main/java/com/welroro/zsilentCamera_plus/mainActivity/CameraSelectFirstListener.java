package com.welroro.zsilentCamera_plus.mainActivity;

import android.view.View;

/**
 * Does the same as CameraSelectSecondListener; only the tag "1" passed to checkMuteTestMode differs.
 */
class CameraSelectFirstListener implements View.OnClickListener {

    final MainActivity activity;
    CameraSelectFirstListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        // ダイアログなど表示されていないかチェック
        boolean flag = activity.detailFuncs.checkMuteTestMode(activity, "1");

        if(!flag) { // ダイアログなどが表示されていない場合
            activity.change_camera_byUser();
        }
    }
}
