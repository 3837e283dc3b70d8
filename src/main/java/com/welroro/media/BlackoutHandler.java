package com.welroro.media;

import android.os.Handler;
import android.os.Message;

import com.welroro.zsilentCamera_plus.R;

/**
 * Same steps as ShowPreviewHandler, except that the slot shows the R.drawable.black resource
 * instead of a bitmap.
 */
class BlackoutHandler extends Handler {
    final ThumbnailThread holder;

    BlackoutHandler(ThumbnailThread thread) {
        this.holder = thread;
    }

    @Override
    public void handleMessage(Message message) {
        ThumbnailHelper.recycleImageView(this.holder.owner.thumbHolder.imageView);
        this.holder.owner.thumbHolder.imageView.setImageDrawable(this.holder.owner.context.getResources().getDrawable(R.drawable.black));
        this.holder.owner.thumbHolder.shade.setAlpha(0.78F);
        this.holder.owner.thumbHolder.imageView.setVisibility(0);
        this.holder.owner.thumbHolder.container.setAlpha(1.0F);
    }
}
