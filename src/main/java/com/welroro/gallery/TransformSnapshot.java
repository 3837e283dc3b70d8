/*
 * Mutable holder that pairs a PhotoView with a scale, an X/Y translation and a ScaleType captured
 * together. Only view is fixed at construction.
 */
package com.welroro.gallery;

import android.widget.ImageView;

/* package */class TransformSnapshot {
  public float scale;
  public float translateX;
  public float translateY;
  public ImageView.ScaleType scaleType;

  final PhotoView view;

  public TransformSnapshot(PhotoView view, float scale, float translateX, float translateY,
                           ImageView.ScaleType scaleType) {
    this.view = view;
    this.scale = scale;
    this.translateX = translateX;
    this.translateY = translateY;
    this.scaleType = scaleType;
  }
}
