/*
 * Shutter phases for ShutterView. startShutter and restartShutter both set ING_SHUTTER.
 */
package com.welroro.overlay;

enum ShutterState{
    READY,
    ING_SHUTTER,
    END_SHUTTER
}
