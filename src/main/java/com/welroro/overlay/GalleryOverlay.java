/*
 * Builds the gallery's overlay views for the caller to place over the pager. These are a top bar
 * with back and info, a bottom bar of share, delete and (outside video mode) zoom-down over a
 * translucent strip, a right-hand bar with the popup button outside video mode, and a centred play
 * button. setup must run before any field is read, since it creates every view and both handlers.
 * Each button's touch listener calls back into press, which dims the button on touch down and, on
 * release, posts the view to a handler after a delay.
 */
package com.welroro.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.camera.CameraState;
import app.camera.CaptureMode;

import com.welroro.zsilentCamera_plus.R;

/**
 * The gallery's buttons, in full-screen bars laid over the pager. In video mode the viewer buttons
 * (zoomDownButton, popupButton) are left out, as they open photos only.
 */
@SuppressLint({ "RtlHardcoded", "ClickableViewAccessibility" })
public class GalleryOverlay {
    // All are null until setup runs.
    public ImageView zoomDownButton, deleteButton, shareButton, backButton, popupButton, imageBackground;
    public View picInfoButton, playVideoButton;
    public View topBar, bottomBar, sideBar, videoBar;
    // The handler a button's release goes to depends on whether its listener calls handlePress or
    // handleRelease.
    Handler dimHandler, restoreHandler;

    ImageView createIcon(Context context, int size, int res, float alpha) {
        ImageView icon = new ImageView(context);
        // The resource is decoded at full size and then scaled to size x size, so art that is not
        // square gets stretched.
        icon.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), res), size, size, true));
        icon.setAlpha(alpha);
        return icon;
    }

    public void setup(Context context, int height, int width) {
        // Icons are squares 12% of the shorter side: a 1080x1920 screen gives (int)(1080 * 0.12) =
        // 129 pixels.
        int size = (int) (Math.min(height, width) * 0.12);
        // The mode is read once here, and switching it later does not rebuild the bars.
        boolean video = CameraState.captureMode == CaptureMode.VIDEO_RECORD;
        dimHandler = new DimHandler(this);
        restoreHandler = new RestoreHandler(this);

        backButton = createIcon(context, size, R.drawable.to_camera, 0.95F);
        picInfoButton = createIcon(context, size, R.drawable.menu, 0.78F);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.TOP | Gravity.LEFT);
        top.addView(backButton, size, size);
        top.addView(picInfoButton, size, size);
        topBar = top;

        FrameLayout bottom = new FrameLayout(context);
        imageBackground = createIcon(context, size, R.drawable.ui_low_bgs2, 0.4F);
        imageBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT: the strip spans the full width at one icon's height along the
        // bottom.
        bottom.addView(imageBackground, new FrameLayout.LayoutParams(-1, size, Gravity.BOTTOM));
        LinearLayout row = new LinearLayout(context);
        shareButton = createIcon(context, size, R.drawable.share, 0.78F);
        deleteButton = createIcon(context, size, R.drawable.delete, 0.78F);
        zoomDownButton = createIcon(context, size, R.drawable.pic_frame_bg, 0.78F);
        // Zero width with weight 1 splits the row equally among the buttons added, two in video
        // mode and three otherwise.
        row.addView(shareButton, new LinearLayout.LayoutParams(0, size, 1));
        row.addView(deleteButton, new LinearLayout.LayoutParams(0, size, 1));
        if (!video) {
            row.addView(zoomDownButton, new LinearLayout.LayoutParams(0, size, 1));
        }
        bottom.addView(row, new FrameLayout.LayoutParams(-1, size, Gravity.BOTTOM));
        bottomBar = bottom;

        LinearLayout side = new LinearLayout(context);
        side.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        popupButton = createIcon(context, size, R.drawable.hd_on, 0.95F);
        if (!video) {
            side.addView(popupButton, size, size);
        }
        sideBar = side;

        LinearLayout middle = new LinearLayout(context);
        middle.setGravity(Gravity.CENTER);
        playVideoButton = createIcon(context, size, R.drawable.to_video, 0.95F);
        middle.addView(playVideoButton, size, size);
        videoBar = middle;

        // Listeners are attached even to buttons left out in video mode; those views just sit in
        // no layout.
        zoomDownButton.setOnTouchListener(new ZoomDownTouchListener(this));
        deleteButton.setOnTouchListener(new DeleteTouchListener(this));
        shareButton.setOnTouchListener(new ShareTouchListener(this));
        // Delete, share, info and zoom-down go through handlePress to dimHandler. Popup goes
        // through handleRelease to restoreHandler.
        picInfoButton.setOnTouchListener(new PicInfoTouchListener(this));
        backButton.setOnTouchListener(new ReleaseTouchListener(this));
        popupButton.setOnTouchListener(new PopupTouchListener(this));
        playVideoButton.setOnTouchListener(new ReleaseTouchListener(this));
    }

    // The touched view drops to 0.3 on DOWN; on UP the handler restores its resting alpha 200 ms
    // later.
    void press(View v, MotionEvent event, Handler handler) {
        // Only the first finger's down and the final up or cancel match. Other fingers' pointer
        // events change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.3F);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The message carries the touched view as obj, so one handler serves every button.
            Message msg = new Message();
            msg.obj = v;
            handler.sendMessageDelayed(msg, 200);
        }
    }

    void handlePress(View v, MotionEvent event) {
        press(v, event, dimHandler);
    }

    void handleRelease(View v, MotionEvent event) {
        press(v, event, restoreHandler);
    }
}
