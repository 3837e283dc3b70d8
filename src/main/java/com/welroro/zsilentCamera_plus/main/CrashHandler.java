/*
 * On any uncaught exception, logs, clears the master mute through CameraApp, then passes the
 * thread and exception to the earlier default handler so normal crash handling still runs.
 */
package com.welroro.zsilentCamera_plus.main;

import app.camera.CameraState;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final CameraApp app;

    CrashHandler(CameraApp cameraApp) {
        this.app = cameraApp;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CameraState.debugLog("juje", "juje, app is quiting as the error");
        this.app.setMasterMute(false);
        this.app.defaultHandler.uncaughtException(thread, ex);
    }
}
