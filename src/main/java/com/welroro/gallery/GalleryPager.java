/*
 * A ViewPager that drops all touch input while paging is off, so it neither turns pages nor takes
 * gestures from its children; setPagingEnabled can switch this at any time.
 */
package com.welroro.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off.
 */
public class GalleryPager extends ViewPager {
    boolean pagingEnabled = true;

    public GalleryPager(Context context) {
        super(context);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With paging off, false is returned before the super call, so the pager never handles the
        // event.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
