/*
 * Gallery zoom-down button listener: passes an action tag to the tracker, then asks
 * galleryController to handle the zoom for the current pager.
 */
package com.welroro.zsilentCamera_plus.main;

import android.view.View;

class ZoomDownClickListener implements View.OnClickListener {
    final MyGallery gallery;

    ZoomDownClickListener(MyGallery myGallery) {
        this.gallery = myGallery;
    }

    @Override
    public void onClick(View v) {
        this.gallery.tracker.checkFlag("action_zoom_down_btn");
        this.gallery.galleryController.markFirstZoomAndOpen(this.gallery, this.gallery, this.gallery.pager);
    }
}
