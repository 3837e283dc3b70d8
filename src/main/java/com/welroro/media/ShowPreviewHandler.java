/*
 * Does what BlackoutHandler does, but shows owner.thumbBitmap instead of the black drawable, and
 * it ignores the message content. The bitmap is read when the message is handled, so a thread can
 * set thumbBitmap and then send the message.
 */
package com.welroro.media;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the owner's thumbBitmap in the thumbnail slot. The previous image goes through
 * ThumbnailHelper first.
 */
class ShowPreviewHandler extends Handler {
    final ThumbnailThread holder;

    ShowPreviewHandler(ThumbnailThread thread) {
        this.holder = thread;
    }

    @Override
    public void handleMessage(Message message) {
        ThumbnailHelper.recycleImageView(this.holder.owner.thumbHolder.blackPreview);
        // A null thumbBitmap leaves the slot empty.
        this.holder.owner.thumbHolder.blackPreview.setImageBitmap(this.holder.owner.thumbBitmap);
        this.holder.owner.thumbHolder.blackLayout.setAlpha(0.78F);
        this.holder.owner.thumbHolder.blackPreview.setVisibility(View.VISIBLE);
        this.holder.owner.thumbHolder.frameLayout.setAlpha(1.0F);
    }
}
