package com.welroro.gallery;

// Values for mode
enum GestureMode {
  NONE,
  DRAG,
  ZOOM,
  FLING,
  ANIMATE_ZOOM
}
