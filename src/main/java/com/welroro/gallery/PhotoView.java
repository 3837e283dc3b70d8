/*
 * Shows one bitmap through a matrix: fitImage scales it to fit the view whenever the bitmap or the
 * view size changes, a pinch zooms it between 1x and 5x of that fit around the pinch focus, and a
 * one-finger move pans it. After every change keepInView shifts the image so each axis is centred
 * when smaller than the view and otherwise has no gap at an edge. canScrollHorizontally reads the
 * same on-screen rectangle, so a parent pager turns the page only at the image's edge.
 */
package com.welroro.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A gallery page: the image is fitted to the view, zoomed with two fingers and panned with one.
 */
public class PhotoView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    public boolean usingReference;
    /**
     * Holds the fit scale, the zoom and the pan together, and it is handed to the view only
     * through keepInView.
     */
    Matrix imageMatrix = new Matrix();
    // 1.0 is the fitted image.
    float zoom = 1.0F;
    GestureMode mode = GestureMode.NONE;
    /**
     * Pointer position from the previous event, which the next pan is measured against.
     */
    float lastX, lastY;
    ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        this.scaleDetector = new ScaleGestureDetector(context, this);
    }

    public float get_zoomed_Information() {
        return this.zoom;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    void fitImage() {
        Drawable d = getDrawable();
        // Without a drawable, or before layout when the size is still 0, there is nothing to fit
        // and no divisor. The next setImageBitmap or onSizeChanged call does the fitting.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the whole image fit: a 2000x1000 image in a 1000x1000 view gets
        // min(0.5, 1.0) = 0.5, giving a 1000x500 image.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        this.imageMatrix.setScale(scale, scale);
        // setScale replaces any earlier zoom and pan, so zoom goes back to match.
        this.zoom = 1.0F;
        keepInView();
    }

    RectF imageRect() {
        Drawable d = getDrawable();
        // Maps the drawable's bounds through the matrix to get where the image lies on screen. It
        // needs a drawable, and every caller checks for one first.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        this.imageMatrix.mapRect(r);
        return r;
    }

    // Centres an image smaller than the view, else keeps its edges outside the view's.
    static float correction(float start, float end, float size) {
        if (end - start <= size) {
            // When the image fits, it is moved so its centre meets the view's: start 0, end 500,
            // size 1000 gives (1000 - 500 - 0) / 2 = 250, so the image spans 250 to 750.
            return (size - end - start) / 2;
        }
        // When the image is larger, a gap on the leading side is closed first, then one on the
        // trailing side: start -100, end 900, size 1000 gives 1000 - 900 = 100.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    void keepInView() {
        RectF r = imageRect();
        this.imageMatrix.postTranslate(correction(r.left, r.right, getWidth()), correction(r.top, r.bottom, getHeight()));
        setImageMatrix(this.imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first, so onScaleBegin can set ZOOM before the switch
        // handles the same event.
        this.scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts as a drag. Once a pinch sets ZOOM and onScaleEnd sets NONE,
                // panning stays off until the next first-finger down.
                this.mode = GestureMode.DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Keeps the pager from taking a pinch as a swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == GestureMode.DRAG) {
                    // The change is measured from the last event's position. lastX and lastY are
                    // updated after the switch on every event, including the down, so the first
                    // move does not jump.
                    this.imageMatrix.postTranslate(event.getX() - this.lastX, event.getY() - this.lastY);
                    keepInView();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mode = GestureMode.NONE;
                break;
        }
        this.lastX = event.getX();
        this.lastY = event.getY();
        // Consuming every event keeps the later moves and the up coming to this view.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        this.mode = GestureMode.ZOOM;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The zoom is clamped to the range 1 to 5: at zoom 4, a factor of 1.5 gives min(5, 6) = 5.
        float next = Math.max(1.0F, Math.min(5.0F, this.zoom * detector.getScaleFactor()));
        // Scaling by next / zoom instead of the raw factor keeps the matrix in step with the
        // clamped value, here 5 / 4 = 1.25.
        this.imageMatrix.postScale(next / this.zoom, next / this.zoom, detector.getFocusX(), detector.getFocusY());
        this.zoom = next;
        keepInView();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        this.mode = GestureMode.NONE;
    }

    /**
     * Lets the pager turn the page only once the image's edge is reached.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getDrawable() == null) {
            return false;
        }
        RectF r = imageRect();
        // The 1-pixel slack means an image edge within a pixel of the view's edge still counts as
        // reached.
        return direction < 0 ? r.left < -1.0F : r.right > getWidth() + 1.0F;
    }
}
