/*
 * Deletes media files whose counterpart path, derived by MediaPathConverter.convertPath, no longer
 * exists on disk. startCleanup hands this instance to a CleanupThread and starts it, and
 * deleteUnmatched walks a path array and removes each orphan.
 */
package com.welroro.gallery;

import app.camera.CameraState;

import java.io.File;

public class CleanupManager {
    MediaPathConverter converter = new MediaPathConverter();

    public CleanupManager() {
    }

    public void startCleanup() {
        CleanupThread myThread = new CleanupThread(this);
        myThread.start();
    }

    public void deleteUnmatched(String[] paths, boolean imgFlag) {
        for(int i = 0; i < paths.length; ++i) {
            String converted_path = converter.convertPath(paths[i], imgFlag);
            File expectedFile = new File(converted_path);
            File originFile = new File(paths[i]);
            // A file is deleted only when it exists and its converted path does not; when both are
            // missing, nothing happens.
            if(!expectedFile.exists() && originFile.exists()) {
                originFile.delete();
                CameraState.debugLog("tavo delete unmatching: ", paths[i]);
            }
        }

    }
}
