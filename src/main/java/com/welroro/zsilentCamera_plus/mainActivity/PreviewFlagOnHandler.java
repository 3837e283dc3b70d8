/*
 * Any message sets CameraState.saving to true. PreviewFlagOffHandler clears it, so the order of
 * posted messages decides the flag.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;

class PreviewFlagOnHandler extends Handler {

    final MainActivity activity;
    PreviewFlagOnHandler(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void handleMessage(Message msg) {
        CameraState.saving = true;
    }
}
