package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

/**
 * <p><b>CountdownHandler</b></p>
 * <ul>
 * <li>Handler for the countdown before a timed shot.
 * </ul>
 */
class CountdownHandler extends Handler {
  final MainActivity activity;

  CountdownHandler(MainActivity activity) {
    super();
    this.activity=activity;
  }
  @Override public void handleMessage(Message msg) {
    
    Long nowTime=System.currentTimeMillis();
    // This is the time elapsed since countdownStartTime in milliseconds, and it is compared with
    // countdownMs.
    Long secLeft=nowTime-app.camera.CameraState.countdownStartTime;
    activity.ui_setting.updateCountdown(false, app.camera.CameraState.countdownMs, secLeft);
    // The test is strictly greater: with countdownMs 3000, the shot fires on the first check after
    // 3000 ms.
    if (secLeft>app.camera.CameraState.countdownMs) { // Time up
      activity.ui_setting.updateCountdown(true, 0L, 0L);
      app.camera.CameraState.shotState=app.camera.ShotState.DO_ONESHOT;
      activity.take_onePhoto_handler.sendEmptyMessageDelayed(0, 10);
      app.camera.CameraState.countdownRunning=false;
    } else {
      activity.do_timerShot_handler.sendEmptyMessageDelayed(0, 50);
    }
  }
}
