/*
 * Starts a burst when the shutter is long-pressed. The long press is ignored if checkMuteTestMode
 * (tag "3") reports a block, or if the app is recording video, waiting on stopAfterShot, launched
 * by an external caller or counting down. Locked exposure blocks it only while powerState is
 * TURN_ON. Free storage is checked next: an error shows a popup, too little space shows a warning,
 * and otherwise the loop on activity.do_continuosShot_handler is restarted from a fresh
 * shotStartTime.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.view.View;

import com.welroro.zsilentCamera_plus.R;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera.CountdownMode;
import app.camera.LaunchMode;
import app.camera.PowerState;

class ContinuousShotLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;
    ContinuousShotLongClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public boolean onLongClick(View v) {
        // ダイアログなど表示されていないかチェック
        boolean flag = activity.detailFuncs.checkMuteTestMode(activity, "3");

        if(!flag && CameraState.captureMode != CaptureMode.VIDEO_RECORD) { // ダイアログなどが表示されていない場合
            CameraState.debugLog("juje", "longclick");

            if (!CameraState.stopAfterShot) {
                // Example: locked exposure with powerState TURN_ON blocks the burst; locked
                // exposure with any other power state lets it through.
                if (((!CameraState.lockedExposure) || (CameraState.powerState != PowerState.TURN_ON)) &&
                        CameraState.launchMode != LaunchMode.FROM_EXTERNAL_CALLING &&
                        CameraState.countdownMode == CountdownMode.NOTHING) {

                    long remainingMb = 0;

                    try {
                        // When saving to removable storage, the smaller of the two free-space
                        // figures decides, e.g. 500 MB internal and 60 MB card gives 60.
                        if (CameraState.savingToRemovable == false) {
                            remainingMb = activity.sdCard_Checker.getFreeSpaceMb();
                        } else {
                            long remaining1 = activity.sdCard_Checker.getFreeSpaceMb();
                            long remaining2 = activity.sdCard_Checker.getSdCardFreeMb(activity);
                            remainingMb = Math.min(remaining1,  remaining2);
                        }
                    } catch (Exception e) {
                        // If reading free space throws, an error popup appears and nothing starts.
                        activity.myIGAWorks.checkFlag("error_sdcard");
                        String title  = activity.getResources().getString(R.string.notice_title);
                        String msg = activity.getResources().getString(R.string.save_errors);
                        activity.show_popup_with_oneBtn(title, msg, true);
                        return false;
                    }

                    // Below 80 MB free, only a warning popup appears and no burst starts.
                    if (remainingMb < 80) {
                        activity.myIGAWorks.checkFlag("warn_not_enough_memory");
                        String title = activity.getResources().getString(R.string.notice_title);
                        String msg = activity.getResources().getString(R.string.sdcard_msg);
                        activity.show_popup_with_oneBtn(title, msg, false);
                    } else {
                        // do_continuosShot_handlerを止める
                        activity.do_continuosShot_handler.removeCallbacksAndMessages(null);

                        // The handler's queue is emptied just before this line, so only one loop
                        // runs. This timestamp is the reference ContinuousShotHandler measures the
                        // one-second hold from.
                        CameraState.shotStartTime = activity.currentTime.nowMillis();
                        activity.do_continuosShot_handler.sendEmptyMessageDelayed(0, 1);
                        activity.myIGAWorks.checkFlag("action_continuous_shot");
                        activity.ram.incrementShutterCount(activity);
                    }
                }
            }
        }
        // Returning false leaves the long press unconsumed, so the view's click listener can still
        // fire when the finger lifts.
        return false;
    }
}
