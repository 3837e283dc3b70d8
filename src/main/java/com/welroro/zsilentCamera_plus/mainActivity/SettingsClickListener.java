/*
 * Opens OptionActivity for a result with request code 0. It does so only when checkMuteTestMode
 * with tag "4" reports nothing blocking and the app was not started from an intent. Before
 * launching it resets galleryPage and the zoom and light levels, then requests garbage collection.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.Intent;
import android.view.View;

import com.welroro.zsilentCamera_plus.main.OptionActivity;

import app.camera.CameraState;

class SettingsClickListener implements View.OnClickListener {

    final MainActivity activity;
    SettingsClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
	public void onClick(View v) {
        // ダイアログなど表示されていないかチェック
        boolean flag = activity.detailFuncs.checkMuteTestMode(activity, "4");

        if(!flag) { // ダイアログなどが表示されていない場合
            if (!CameraState.startedFromIntent) {
                activity.myIGAWorks.checkFlag("action_goto_setting");

                // 今の露出をリセット
                CameraState.galleryPage = 0;
                activity.set_zoomLight_to_zero(); // 光量・ズームを初期化

                Intent intent = new Intent(activity, OptionActivity.class);
                activity.startActivityForResult(intent, 0);
                System.gc();
            }
        }
    }
}
