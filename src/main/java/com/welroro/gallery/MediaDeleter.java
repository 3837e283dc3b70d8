/*
 * Deletes an origin media file and the thumbnail path that MediaPathConverter.buildPathForFlag
 * derives from it, each only if it exists. The results of the deletes are not checked.
 */
package com.welroro.gallery;

import java.io.File;

public class MediaDeleter {
    public MediaDeleter() {
    }

    public void deleteMediaFiles(String origin_path, boolean iflag) {
        MediaPathConverter converter = new MediaPathConverter();
        // The thumbnail path is derived from the path text alone, so deleting the origin first
        // does not affect it.
        String thumbPath = converter.buildPathForFlag(origin_path, iflag);
        File originFile = new File(origin_path);
        if(originFile.exists()) {
            originFile.delete();
        }

        if(!thumbPath.equals("")) {
            File targetFile = new File(thumbPath);
            if(targetFile.exists()) {
                targetFile.delete();
            }
        }

    }
}
