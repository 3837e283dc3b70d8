/*
 * Runs burst shooting as a polling loop. Each message re-posts itself about 3 ms later until
 * activity.is_stop is set, and CameraState.shotState decides what that tick does. In READY, once
 * more than oneSecondMs has passed since shotStartTime (stamped by the long-click listener), it
 * switches to DO_CONTINUOS_SHOT, resets the counters, slots and date stamp, stops queued
 * continuous focus and fires the first frame. In DO_CONTINUOS_SHOT it fires a frame whenever more
 * than shortDelayMs has passed since the last one. When shotCount reaches slotCount or
 * resumePending is set, it saves every frame and stops looping. shotCount is read but never
 * incremented in this class.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;
import app.camera.ShotState;
import app.camera2.DateStamp;

class ContinuousShotHandler extends Handler {

    final MainActivity activity;
    ContinuousShotHandler(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void handleMessage(Message msg) {
        if(!activity.is_stop){
            activity.nowTime = activity.currentTime.nowMillis();

            // Example: if oneSecondMs were 1000 and shotStartTime 5000, ticks up to 6000 only
            // re-post, and the first tick after 6000 starts the burst.
            if( CameraState.shotState == ShotState.READY){
                // 一枚目のショットの場合
                if ((activity.nowTime - CameraState.shotStartTime) > CameraState.oneSecondMs) {
                    // 最初のショットなので連続撮影を開始。
                    CameraState.debugLog("juje", "start continuos shot");
                    CameraState.shotState = ShotState.DO_CONTINUOS_SHOT;
                    if (CameraState.hdMode) { activity.ui_setting.setHdIcon(activity, false);}
                    CameraState.resumePending = false;

                    // データ書き込み用インデックスの初期化
                    CameraState.shotCount = 0;

                    // ファイル名用の日時の作成
                    CameraState.dateStamp = new DateStamp();

                    // そして、フレームレート確認のためのタイマー
                    CameraState.shotEndTime = activity.nowTime;

                    // burst撮影が始まるので、初期化する
                    CameraState.initSlots();

                    CameraState.debugLog("juje focus: ", "stop continuous focus");
                    // The focus handler's queue is emptied before auto focus is enabled, so a
                    // pending continuous-focus reset cannot run during the burst.
                    activity.mpreview.continuousFocusHandler.removeCallbacksAndMessages(null);
                    activity.mpreview.enableAutoFocus();

                    // ここで画面をフラッシュして、音を鳴らす
                    activity.effects.restartShutter(80);

                    // 一枚撮る
                    activity.take_onePhoto_handler.sendEmptyMessageDelayed(8, 95L);

                    // The first frame shows "1"; later frames show shotCount + 1.
                    activity.ui_setting.countdownText.setText("1");
                }
            }
            else if ((CameraState.shotState == ShotState.DO_CONTINUOS_SHOT)) {

                // 終了処理を行う場合
                if( (CameraState.shotCount >= CameraState.slotCount )|| (CameraState.resumePending)){
                    // resumePending ends the burst early. It is cleared here so the next burst
                    // does not stop at once. DO_SAVING_CONT_SHOTS takes the loop out of both
                    // branches.
                    CameraState.resumePending = false;
                    activity.save_all_continuousPics();
                    CameraState.shotState = ShotState.DO_SAVING_CONT_SHOTS; // 保存中というフラグ
                    
        			if (CameraState.hdMode) {
        				activity.ui_setting.setHdIcon(activity, true);
                    }
                    // Returning here skips the re-post at the end, so this is the only exit from
                    // the loop apart from is_stop.
                    return ;
                }

                // フレームレート調整
                if ((activity.nowTime - CameraState.shotEndTime) > CameraState.shortDelayMs) {
                    // Frame pacing example: with shortDelayMs at 100 and shotEndTime at 7000,
                    // ticks through 7100 only re-post, and a tick at 7101 fires the next frame and
                    // moves shotEndTime to 7101.
                    CameraState.debugLog("juje now Times, index ", Long.toString(activity.nowTime) + " "
                            + Integer.toString(CameraState.shotCount));
                    
                    // 現在の連写数を表示
                    activity.ui_setting.countdownText.setText(Integer.toString(CameraState.shotCount + 1));
                    
                    // 撮影時刻を記録
                    CameraState.shotEndTime = activity.nowTime;

                    // At the twentieth frame this only logs; nothing is shown.
                    if ((CameraState.shotCount+1)==20) {
                        CameraState.debugLog("juje", "plz show me pdialog");
                    }
                    
                    activity.effects.restartShutter(80);

                    // what 8 marks a burst frame, so ShotEndHandler skips updateThumb for it.
                    activity.take_onePhoto_handler.sendEmptyMessageDelayed(8, 95L);
                }
            }
            // The 3 ms delay only sets how often the state is polled. The actual frame rate comes
            // from the shortDelayMs check above.
            activity.do_continuosShot_handler.sendEmptyMessageDelayed(0, 3);
        }
	}
}
