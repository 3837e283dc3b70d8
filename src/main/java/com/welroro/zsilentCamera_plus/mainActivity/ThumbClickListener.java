/*
 * Opens the MyGallery activity for a result when the thumbnail is tapped. Four checks must pass:
 * checkMuteTestMode with tag "5" reports nothing blocking, the app was not started from an intent,
 * no save holds focusLocked, and blackPreview is not fully transparent. CameraState.hdrEnabled
 * serves as the already-open guard: it is set just before the launch, and further taps are ignored
 * while it stays true.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.welroro.zsilentCamera_plus.main.MyGallery;

import app.camera.CameraState;

// サムネイルクリック
class ThumbClickListener implements View.OnClickListener {

    final MainActivity activity;
    ThumbClickListener(MainActivity ma) {
        activity = ma;
    }

    @SuppressLint("DefaultLocale")
    @Override
	public void onClick(View v) {
        CameraState.debugLog("juje", "thumb click");

        // ダイアログなど表示されていないかチェック
        boolean flag = activity.detailFuncs.checkMuteTestMode(activity, "5");

        if(!flag) {
            // focusLocked is true while ImageSaveThread writes, so taps during a save are ignored.
            if (!CameraState.startedFromIntent && CameraState.focusLocked == false) {
                // An alpha of exactly 0 only logs; any alpha above 0 goes on to the gallery check.
                if (activity.ui_setting.blackPreview.getAlpha() == 0) {
                    CameraState.debugLog("juje", "alpha 0");
                } else {
                    CameraState.debugLog("juje", "alpha is bigger than 0");

                    // ギャラリーを2回起動しないようにする
                    if (!CameraState.hdrEnabled) {

                        CameraState.hdrEnabled = true;

                        // ギャラリービューの表示
                        activity.myIGAWorks.checkFlag("action_goto_gallery");
                        CameraState.galleryPage = 0;
                        activity.set_zoomLight_to_zero(); // 光量・ズームを初期化

                        Intent intent = new Intent(activity, MyGallery.class);
                        // SINGLE_TOP reuses a gallery instance already at the top of the stack
                        // instead of stacking another copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivityForResult(intent, 0);
                        System.gc();
                    }
                }
            }
        }
    }
}
