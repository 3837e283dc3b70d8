/*
 * When a message arrives, reads the camera's current parameters and writes them straight back. It
 * skips this while CameraState.videoStarted is true, and when the camera does not report
 * continuous-focus support. Any exception is caught and only logged, so a failing camera call
 * never escapes the handler.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import app.camera.CameraState;

class ContinuousFocusResetHandler extends Handler {

    final CameraPreview preview;
    ContinuousFocusResetHandler(CameraPreview previewParam) {
        preview = previewParam;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            CameraState.debugLog("juje", "reoperate continuous Focus0");

            // 動画撮影中はフォーカスを設定しない
            if (!CameraState.videoStarted) {
                CameraState.debugLog("juje", "reoperate continuous Focus1");

                if (preview.cameraFunctions.is_this_support_continuosFocus(preview.camera)) {
                    CameraState.debugLog("juje", "reoperate continuous Focus2");
                    // The parameters are set back exactly as read, with no field changed.
                    Camera.Parameters param = preview.camera.getParameters();
                    preview.camera.setParameters(param);
                }
            }
        } catch (Exception e) {
            CameraState.debugLog("juje", "juje bug catch: return_to_continuosFocus_handler in PREVIEW");
        }
    }
}
