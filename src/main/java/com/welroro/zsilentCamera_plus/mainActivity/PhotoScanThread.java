/*
 * Background thread that passes one saved file to MediaScanner along with the context, keeping the
 * scan off the caller's thread. PhotoProcessThread starts it only when a file path exists.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.Context;

import java.io.File;

import app.camera.CameraState;
import app.camera2.MediaScanner;

class PhotoScanThread extends Thread {

    final CameraPreview preview;
    public PhotoScanThread(CameraPreview previewParam, Context contextParam, String filePathParam) {
        preview = previewParam;
        context = contextParam;
        filePath = filePathParam;
    }

    Context context;
    String filePath;

    @Override
    public void run() {
        new MediaScanner(context, new File(filePath));
        CameraState.debugLog("juje", "juje media scan, filepath: " + filePath);
    }
}
