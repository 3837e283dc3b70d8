/*
 * Turns one captured preview frame into output, off the UI thread. It vibrates if enabled, then
 * has ImageSaver process the raw bytes for the current facing and preview format. For an external
 * caller it compresses the result to JPEG and leaves the bytes in CameraState.frameBuffer.
 * Otherwise it saves a JPEG under appFolderName, stores the path in preferences, builds a
 * thumbnail, may add a GPS tag, starts a media scan and resets shotState to READY. ShotEndHandler
 * waits on that READY state.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.Context;
import android.graphics.ImageFormat;

import app.camera.CameraState;
import app.camera.LaunchMode;
import app.camera.Orientation;
import app.camera.ShotState;
import app.camera2.ImageSaver;
import app.camera2.PreferenceHelper;

class PhotoProcessThread extends Thread {

    final CameraPreview preview;
    public PhotoProcessThread(CameraPreview previewParam, Context contextParam, byte[] buffParam, int formatParam, int sourceWidthParam, int sourceHeightParam, long timeParam) {
        preview = previewParam;
        context = contextParam;
        yuvData = buffParam;
        frameFormat = formatParam;
        sourceWidth = sourceWidthParam;
        sourceHeight = sourceHeightParam;
        timestamp = timeParam;
    }

    int frameFormat;
    Context context;
    /**
     * Holds the raw frame; run() replaces it with the processed frame before anything is encoded.
     */
    byte[] yuvData;
    int sourceWidth;
    int sourceHeight;
    long timestamp;

    @Override
    public void run() {
        if (CameraState.vibrationEnabled)  preview.vibrator.vibrate(CameraState.vibrationStrength);
        preview.stateTimer.start();

        int previewFormat = preview.cameraParameters.getPreviewFormat(); // デフォルトはNV21

        ImageSaver imageSaver = new ImageSaver();
        // Both branches below encode the processed bytes as NV21, whatever previewFormat reported.
        yuvData = imageSaver.processFrame(preview.facing, previewFormat, yuvData, sourceWidth, sourceHeight, "", "", false, -1, true);

        preview.stateTimer.logElapsed("juje, time for array work");

        // 撮影
        boolean isPortrait = CameraState.orientation == Orientation.PORTRAIT;

        // This branch never touches shotState; only the saving branch below sets it back to READY.
        if (CameraState.launchMode == LaunchMode.FROM_EXTERNAL_CALLING) {
            // intentでの呼び出しの場合
            int width = sourceWidth;
            int height = sourceHeight;
            // In portrait, width and height are swapped, so 1280x720 becomes 720x1280.
            if (isPortrait) {
                // 縦向きの場合は幅と高さを入れ替える
                width = sourceHeight;
                height = sourceWidth;
            }

            // Only this path swaps the dimensions itself. The saving path passes the source size
            // and isPortrait to saveJpeg instead.
            CameraState.frameBuffer = imageSaver.compressYuvToJpeg(yuvData, ImageFormat.NV21, width, height);
            CameraState.previewFormat = width;
            CameraState.pictureFormat = height;
            CameraState.saveInProgress = true;
        } else {
            preview.stateTimer.start();

            // The name built here is reused below to derive the thumbnail name.
            String fileName = imageSaver.buildFileName(true, false, -1, false);
            String fullPath = imageSaver.saveJpeg(false, CameraState.appFolderName, fileName, yuvData, ImageFormat.NV21, sourceWidth, sourceHeight, isPortrait);

            // SharePreferenceに保存
            PreferenceHelper cp = new PreferenceHelper();
            // saveJpeg returns "" when the write failed; there is no file to record, thumb or scan.
            if (!fullPath.isEmpty()) cp.putString(context, "last_saved_file", fullPath);

            preview.stateTimer.logElapsed("juje, time for processed yuv -> jpeg in normal way");

            //// サムネイルを作成
            String folderPath = CameraState.savePath + "/" + CameraState.appFolderName + "/" + CameraState.thumbFolderName;
            // String.replace swaps every ".jpg" in the name. For example, if thumbExtension were
            // ".thm", IMG_1.jpg would become IMG_1.thm, stored under
            // savePath/appFolderName/thumbFolderName.
            String thumbName = fileName.replace(".jpg", CameraState.thumbExtension);
            if (!fullPath.isEmpty()) preview.thumbnailHelper.createThumb(fullPath, folderPath, thumbName);

            // The GPS tag needs three things: the setting on, a location fix, and either the
            // network or the GPS provider enabled.
            if (CameraState.gpsTagEnabled && CameraState.hasLocationFix() && (CameraState.networkEnabled || CameraState.gpsEnabled)) {
                CameraState.debugLog("juje gps, set gps now", ", ok!");
                preview.cameraSettings.setGpsTag(context, fullPath);
            }

            //// メディアスキャン
            PhotoScanThread scanThread = new PhotoScanThread(preview, context, fullPath);
            if (!fullPath.isEmpty()) scanThread.start();

            // Setting READY ends ShotEndHandler's 3 ms re-checks, so the single shot can finish.
            CameraState.shotState = ShotState.READY;
        }
    }
}
