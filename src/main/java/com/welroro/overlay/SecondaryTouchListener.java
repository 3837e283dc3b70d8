package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class SecondaryTouchListener implements View.OnTouchListener {
    final GalleryOverlay owner;

    SecondaryTouchListener(GalleryOverlay owner){
        this.owner = owner;
    }

    /**
     * Returns false so the view keeps receiving its normal touch and click handling.
     */
    public boolean onTouch(View v, MotionEvent event){
        owner.handlePress(v, event);
        return false;
    }
}
