/*
 * On any message, checks the device's lowercased manufacturer name against one maker and the API
 * level. Only a match at API 21 or below gets a one-shot empty preview callback on the camera.
 * Every other device, and any exception, just clears CameraState.stopAfterShot.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;

class EmptyPreviewHandler extends Handler {

    final CameraPreview preview;
    EmptyPreviewHandler(CameraPreview previewParam) {
        preview = previewParam;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleMessage(Message msg) {
        CameraState.debugLog("juje","juje request empty preivew2");

        try {
            String maker = android.os.Build.MANUFACTURER.toLowerCase();
            CameraState.debugLog("juje manufacturer: ", maker);
            // The match uses indexOf, so any manufacturer string containing the text qualifies,
            // not only an exact match.
            if (maker.indexOf("sony") != -1 && Build.VERSION.SDK_INT <= 21) {
                preview.camera.setOneShotPreviewCallback(preview.emptyPreviewCallback);
            } else {
                CameraState.stopAfterShot = false;
            }
        } catch (Exception e) {
            CameraState.stopAfterShot = false;
        }
    }
}
