/*
 * Runs as a separate thread that lists the thumbnail folder's photo files, then its video files,
 * and passes each list to the owner's deleteUnmatched, with true for photos and false for videos.
 */
package com.welroro.gallery;

import app.camera.CameraState;

class CleanupThread extends Thread {
    final CleanupManager owner;

    CleanupThread(CleanupManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The path is built from the shared CameraState fields when run starts, so values set
        // before start() are the ones used.
        String thumbDir = CameraState.savePath + "/" + CameraState.appFolderName + "/" + CameraState.thumbFolderName;
        MediaFileLister lister = new MediaFileLister();
        // A missing folder lists as null, which deleteUnmatched cannot take.
        String[] photoRefs = lister.listFilesBySuffix(thumbDir, CameraState.photoExtension);
        if (photoRefs != null) {
            owner.deleteUnmatched(photoRefs, true);
        }
        String[] videoRefs = lister.listFilesBySuffix(thumbDir, CameraState.videoExtension);
        if (videoRefs != null) {
            owner.deleteUnmatched(videoRefs, false);
        }
    }
}
