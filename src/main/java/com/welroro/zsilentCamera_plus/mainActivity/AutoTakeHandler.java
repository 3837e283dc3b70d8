/*
 * Repeats the shutter action. Each message takes one shot, then queues another empty message on
 * activity.handler_auto_takingPic to arrive one second later.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

// 自動撮影。撮影とsleepを繰り返す。
class AutoTakeHandler extends Handler {

    final MainActivity activity;
    AutoTakeHandler(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onClick_shutter();
        activity.handler_auto_takingPic.sendEmptyMessageDelayed(0, 1000);
    }
}
