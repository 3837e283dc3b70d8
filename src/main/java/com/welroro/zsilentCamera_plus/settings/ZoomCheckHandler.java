package com.welroro.zsilentCamera_plus.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.camera.CameraState;
import com.welroro.gallery.PhotoView;

/**
 * Each handled message schedules the next, so polling runs until stopZoomCheck clears the queue,
 * galleryPaused is set or no pager is set.
 */
class ZoomCheckHandler extends Handler {

    final ZoomController owner;

    ZoomCheckHandler(ZoomController zoomController) {
        owner = zoomController;
    }

    @Override
    public void handleMessage(Message msg) {
        // While galleryPaused is set, nothing is rescheduled, so polling stops until startZoomCheck
        // is called again.
        if (CameraState.galleryPaused)
            ;
        else {
            CameraState.debugLog("dev zoom checking ", ".");
            if (owner.pager != null) {
                try {
                    owner.currentIndex = owner.pager.getCurrentItem();
                } catch (Exception ex) {
                    // If the pager throws, the poll is retried in 10 ms.
                    owner.checkHandler.sendEmptyMessageDelayed(0, 10);
                    return;
                }
            } else {
                // Without a pager there is nothing to poll; startZoomCheck sets one and polls again.
                return;
            }
            // On a page change, the view is found by the tag "myview" plus the index, and
            // rechecked 10 ms later.
            if (owner.currentIndex != owner.lastIndex) {
                owner.zoomView = (PhotoView) owner.pager.findViewWithTag("myview" + owner.currentIndex);
                owner.lastIndex = owner.currentIndex;
                owner.checkHandler.sendEmptyMessageDelayed(0, 10);
            } else {
                try{
                    owner.zoomLevel = owner.zoomView.get_zoomed_Information();
                }catch (Exception ex){
                    // Covers a missing or throwing view: look it up again and retry in 10 ms.
                    owner.zoomView = (PhotoView) owner.pager.findViewWithTag("myview" + owner.currentIndex);
                    owner.lastIndex = owner.currentIndex;
                    owner.checkHandler.sendEmptyMessageDelayed(0, 10);
                    return;
                }

                if (owner.zoomLevel > 1.0F) {
                    CameraState.debugLog("dev perfect gallery ","show hd img");
                }
                owner.popupButton.setVisibility(owner.zoomLevel > 1.0F ? View.VISIBLE : View.INVISIBLE);
                owner.lastIndex = owner.currentIndex;
                // While the page stays the same, the poll slows to every 100 ms.
                owner.checkHandler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }
}
