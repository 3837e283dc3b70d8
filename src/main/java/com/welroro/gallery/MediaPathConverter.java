/*
 * Translates between origin media paths under CameraState.savePath/appFolderName and their
 * counterparts in the thumbFolderName folder, using plain string replacement. buildPathForType and
 * buildPathForFlag strip the photo or video source folder and swap the .jpg or .mp4 extension,
 * choosing by capture mode or by a boolean. convertPath maps a thumbnail-folder path back the
 * other way. Every result depends on the CameraState folder and extension fields at the moment of
 * the call.
 */
package com.welroro.gallery;

import app.camera.CameraState;
import app.camera.CaptureMode;

public class MediaPathConverter {
    public MediaPathConverter() {
    }

    public String buildPathForType(String origin_path, CaptureMode mode) {
        String depth = "";
        if (mode == CaptureMode.CAMERA) {
            depth = CameraState.savePath + "/" + CameraState.appFolderName + "/";
        } else if (mode == CaptureMode.VIDEO_RECORD) {
            depth = CameraState.savePath + "/" + CameraState.appFolderName + "/" + CameraState.videoFolderName + "/";
        }

        String thumbPath = CameraState.savePath + "/" + CameraState.appFolderName + "/" + CameraState.thumbFolderName + "/";
        // replace removes every occurrence of the folder text, not only the leading one. With
        // savePath /s, appFolderName A, thumbFolderName T and thumbExtension .th, /s/A/x.jpg
        // becomes /s/A/T/x.th.
        String fileName = origin_path.replace(depth, "");
        String extension = "";
        if (mode == CaptureMode.CAMERA) {
            extension = ".jpg";
        } else if (mode == CaptureMode.VIDEO_RECORD) {
            extension = ".mp4";
        }

        fileName = fileName.replace(extension, CameraState.thumbExtension);
        return thumbPath + fileName;
    }

    public String buildPathForFlag(String origin_path, boolean imgFlag) {
        String photoDir = CameraState.savePath + "/" + CameraState.appFolderName + "/";
        String sourceDir;
        if (imgFlag) {
            sourceDir = photoDir;
        } else {
            sourceDir = CameraState.savePath + "/" + CameraState.appFolderName + "/" + CameraState.videoFolderName + "/";
        }

        String thumbPath = CameraState.savePath + "/" + CameraState.appFolderName + "/" + CameraState.thumbFolderName + "/";
        String fileName = origin_path.replace(sourceDir, "");
        if (imgFlag) {
            fileName = fileName.replace(".jpg", CameraState.photoExtension);
        } else {
            fileName = fileName.replace(".mp4", CameraState.videoExtension);
        }

        return thumbPath + fileName;
    }

    public String convertPath(String origin_path, boolean imgFlag) {
        String targetPath;
        if (imgFlag) {
            // Photos drop every "thumbFolderName/" segment and swap photoExtension back to .jpg.
            // Videos instead rename the thumbnail folder to videoFolderName and swap
            // videoExtension for .mp4.
            targetPath = origin_path.replace(CameraState.thumbFolderName + "/", "").replace(CameraState.photoExtension, ".jpg");
        } else {
            targetPath = origin_path.replace(CameraState.thumbFolderName, CameraState.videoFolderName).replace(CameraState.videoExtension, ".mp4");
            CameraState.debugLog("tavo convert files: ", targetPath);
        }

        return targetPath;
    }
}
