/*
 * Background thread that saves one image through ImageSaver using the given folder, file name and
 * extension, then releases its bitmaps. CameraState.focusLocked stays true for the whole save, and
 * ThumbClickListener refuses to open the gallery while it is set. The catch clears the flag, so a
 * failed save does not leave it stuck.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import app.camera.CameraState;
import com.welroro.imagesave.ImageSaver;

class ImageSaveThread extends Thread {

    final CameraPreview preview;
    public ImageSaveThread(CameraPreview previewParam, String folderParam, String fileNameParam, String extensionParam) {
        preview = previewParam;
        folder = folderParam;
        fileName = fileNameParam;
        extension = extensionParam;
    }

    String folder;
    String fileName;
    String extension;

    @Override
    public void run() {
        try {
            CameraState.focusLocked = true;
            preview.timer.start();

            ImageSaver cImageSave = new ImageSaver();
            cImageSave.saveImage(folder, fileName, extension);
            cImageSave.recycleBitmaps();
            CameraState.focusLocked = false;

            preview.timer.logElapsed("juje, real 3");
        } catch (Exception e) {
            CameraState.focusLocked = false;
        }
    }
}
