package com.welroro.gallery;

import app.camera.CameraState;

import java.io.File;

public class ExistingFileResolver {
    MediaPathConverter converter = new MediaPathConverter();

    public ExistingFileResolver() {
    }

    /**
     * The result lines up index for index with originPaths. Each entry is the thumbnail path if
     * that file exists, otherwise "". Entries are never null.
     */
    public String[] filterExisting(String[] originPaths, boolean imgFlag) {
        String tmpFlag = "";
        String[] resolvedPaths = new String[originPaths.length];

        for(int i = 0; i < originPaths.length; ++i) {
            try {
                tmpFlag = this.converter.buildPathForFlag(originPaths[i], imgFlag);
                File tmpFile = new File(tmpFlag);
                if(tmpFile.exists()) {
                    CameraState.debugLog("tavo ", "tavo, exist: " + tmpFlag);
                    resolvedPaths[i] = tmpFlag;
                } else {
                    CameraState.debugLog("tavo ", "tavo, not exist " + tmpFlag);
                    resolvedPaths[i] = "";
                }
            } catch (Exception e) {
                // If buildPathForFlag throws, tmpFlag still holds the previous entry's path.
                CameraState.debugLog("tavo ", "tavo, not exist " + tmpFlag);
                resolvedPaths[i] = "";
            }
        }

        return resolvedPaths;
    }
}
