/*
 * Deletes the file on the gallery's current page once the user confirms, then rescans the shared
 * path lists and relaunches the gallery. The pager's current item indexes CameraState.photoPaths
 * in camera mode and videoPaths otherwise, so those arrays must match what the pager shows. After
 * deleting, it asks the system to rescan the save folder and falls back to removing the MediaStore
 * row itself if that broadcast throws. The page to reopen is stored in CameraState.galleryPage,
 * which MyGallery.onCreate reads.
 */
package com.welroro.zsilentCamera_plus.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.welroro.gallery.MediaDeleter;
import com.welroro.gallery.MediaFileLister;

import app.camera.CameraState;
import app.camera.CaptureMode;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.deleteListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int pageId = this.deleteListener.gallery.pager.getCurrentItem();
        CameraState.debugLog("juje page id", Integer.toString(pageId));
        // Mode picks both the array that pageId indexes and the flag given to MediaDeleter: true
        // for photos, false for videos.
        if (CameraState.captureMode == CaptureMode.CAMERA) {
            new MediaDeleter().deleteMediaFiles(CameraState.photoPaths[pageId], true);
        } else {
            new MediaDeleter().deleteMediaFiles(CameraState.videoPaths[pageId], false);
        }
        // If sending the broadcast throws, the stale MediaStore entry is removed directly by
        // matching its _data column against the deleted path.
        try {
            this.deleteListener.gallery.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + CameraState.savePath)));
        } catch (Exception e1) {
            String photoPath;
            if (CameraState.captureMode == CaptureMode.CAMERA) {
                photoPath = new File(CameraState.photoPaths[pageId]).getPath();
                this.deleteListener.gallery.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{photoPath});
            } else {
                photoPath = new File(CameraState.videoPaths[pageId]).getPath();
                this.deleteListener.gallery.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{photoPath});
            }
        }
        // Both lists are rescanned whatever the mode, so each array reflects the folder after the
        // deletion.
        MediaFileLister fileFinder = new MediaFileLister();
        CameraState.photoPaths = fileFinder.listFilesBySuffix(new StringBuilder(String.valueOf(CameraState.savePath)).append("/").append(CameraState.appFolderName).toString(), "jpg");
        CameraState.videoPaths = fileFinder.listFilesBySuffix(new StringBuilder(String.valueOf(CameraState.savePath)).append("/").append(CameraState.appFolderName).append("/").append(CameraState.videoFolderName).toString(), "mp4");
        if (CameraState.captureMode == CaptureMode.CAMERA) {
            // If the deleted item was the last one, pageId now equals the new length and steps
            // back by one. For example, deleting index 4 of 5 items leaves 4, so the gallery
            // reopens at index 3. A null list throws here and resets the page to 0.
            try {
                if (pageId == CameraState.photoPaths.length) {
                    pageId--;
                }
            } catch (Exception e2) {
                pageId = 0;
            }
        } else if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
            try {
                if (pageId == CameraState.videoPaths.length) {
                    pageId--;
                }
            } catch (Exception e3) {
                pageId = 0;
            }
        }
        CameraState.galleryPage = pageId;
        // Removes the pending paging message so PagingHandler does not act on the instance that is
        // about to finish.
        this.deleteListener.gallery.cancelPaging();
        this.deleteListener.gallery.tracker.checkFlag("action_delete_photo");
        // An exception from stopping the zoom check is ignored so the relaunch still happens.
        try {
            this.deleteListener.gallery.galleryController.stopZoomCheck();
        } catch (Exception e4) {
        }
        Intent intent = this.deleteListener.gallery.getIntent();
        // Relaunches with the same intent and SINGLE_TOP. onCreate reads galleryPage to reopen
        // at that page.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.deleteListener.gallery.finish();
        System.gc();
        this.deleteListener.gallery.startActivity(intent);
    }
}
