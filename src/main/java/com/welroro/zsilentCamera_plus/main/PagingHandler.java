/*
 * Handler that turns on swiping in the gallery's pager when any message arrives.
 * MyGallery.onCreate sends it a delayed message, and it skips the call if the pager is not yet
 * set.
 */
package com.welroro.zsilentCamera_plus.main;

import android.os.Handler;
import android.os.Message;

class PagingHandler extends Handler {
    final MyGallery gallery;

    PagingHandler(MyGallery myGallery) {
        this.gallery = myGallery;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (this.gallery.pager != null) {
                this.gallery.pager.setPagingEnabled(true);
            }
        } catch (Exception e) {
        }
    }
}
