/*
 * Any message sets CameraState.saving to false. PreviewFlagOnHandler sets it to true, so the last
 * message handled decides the flag.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;

class PreviewFlagOffHandler extends Handler {

    final MainActivity activity;
    PreviewFlagOffHandler(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void handleMessage(Message msg) {
        CameraState.saving = false;
    }
}
