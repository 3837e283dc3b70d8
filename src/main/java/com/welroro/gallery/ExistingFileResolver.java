/*
 * Maps each origin media path to its thumbnail path from MediaPathConverter.buildPathForFlag and
 * keeps that path only when the file exists. The result matches the input index for index. It
 * holds an empty string wherever no thumbnail was found or building the path threw.
 */
package com.welroro.gallery;

import app.camera.CameraState;

import java.io.File;

public class ExistingFileResolver {
    MediaPathConverter converter = new MediaPathConverter();

    public ExistingFileResolver() {
    }

    public String[] filterExisting(String[] originPaths, boolean imgFlag) {
        String thumbPath = "";
        // This array has the same length as originPaths, so an empty input gives an empty result.
        // A null input throws NullPointerException here.
        String[] resolvedPaths = new String[originPaths.length];

        for(int i = 0; i < originPaths.length; ++i) {
            try {
                thumbPath = this.converter.buildPathForFlag(originPaths[i], imgFlag);
                File tmpFile = new File(thumbPath);
                if(tmpFile.exists()) {
                    CameraState.debugLog("tavo ", "tavo, exist: " + thumbPath);
                    resolvedPaths[i] = thumbPath;
                } else {
                    CameraState.debugLog("tavo ", "tavo, not exist " + thumbPath);
                    resolvedPaths[i] = "";
                }
            } catch (Exception e) {
                // If buildPathForFlag throws, thumbPath still holds the previous entry's path.
                CameraState.debugLog("tavo ", "tavo, not exist " + thumbPath);
                resolvedPaths[i] = "";
            }
        }

        return resolvedPaths;
    }
}
