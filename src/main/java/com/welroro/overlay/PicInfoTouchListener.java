/*
 * Sends each touch on the picture-info view to handlePress. Returning false leaves the event
 * unconsumed for the view's own handling.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class PicInfoTouchListener implements View.OnTouchListener {
    final GalleryOverlay owner;

    PicInfoTouchListener(GalleryOverlay owner){
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event){
        owner.handlePress(v, event);
        return false;
    }
}
