/*
 * Decode sizes for gallery photo pages: full, half, or preview-scaled.
 */
package com.welroro.gallery;

enum ScaleMode {
    GO_NORMAL,
    GO_HALF,
    GO_PRVIEW_SIZE
}
