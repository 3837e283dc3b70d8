/*
 * Shuts the app down when the screen turns off: it calls muteAudio(false), moves the task to the
 * back, finishes the activity and kills its own process. Screen-on broadcasts arrive but do
 * nothing.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.camera.CameraState;

class ScreenOffReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ScreenOffReceiver(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 画面が非アクティブになった時
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            activity.detailFuncs.muteAudio(false, activity);
            CameraState.debugLog("juje power off", " ");

            // まっさらにする
            activity.moveTaskToBack(true);
            activity.finish();
            // Killing the process right after finish() means later lifecycle callbacks of this
            // activity may never run, so nothing should be left to them.
            android.os.Process.killProcess(android.os.Process.myPid());

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // 画面がアクティブになった時
        }
    }
}
