package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;

class ReadyFlagHandler extends Handler {

    final MainActivity activity;
    ReadyFlagHandler(MainActivity ma) {
        activity = ma;
    }

    /**
     * Any message turns cameraKeyReady on; the message itself is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        CameraState.cameraKeyReady = true;
    }
}
