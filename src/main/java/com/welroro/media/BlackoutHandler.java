/*
 * Handler that, for any message, releases the thumbnail image through ThumbnailHelper, shows the
 * black drawable over a layer at 0.78 alpha, and makes the frame fully opaque. It reaches those
 * views through its ThumbnailThread's owner, so it must handle messages on the thread that owns
 * the views.
 */
package com.welroro.media;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welroro.zsilentCamera_plus.R;

class BlackoutHandler extends Handler {
    final ThumbnailThread holder;

    BlackoutHandler(ThumbnailThread thread) {
        this.holder = thread;
    }

    @Override
    public void handleMessage(Message message) {
        ThumbnailHelper.recycleImageView(this.holder.owner.thumbHolder.blackPreview);
        this.holder.owner.thumbHolder.blackPreview.setImageDrawable(this.holder.owner.context.getResources().getDrawable(R.drawable.black));
        this.holder.owner.thumbHolder.blackLayout.setAlpha(0.78F);
        this.holder.owner.thumbHolder.blackPreview.setVisibility(View.VISIBLE);
        this.holder.owner.thumbHolder.frameLayout.setAlpha(1.0F);
    }
}
