/*
 * Installs a process-wide crash handler as soon as the application object is built, and offers
 * setMasterMute, which calls a setMasterMute(boolean, int) method on the shared
 * CameraState.audioManager by reflection. When any thread dies, CrashHandler calls back into
 * setMasterMute(false) and then hands the crash to the handler that was the default before this
 * class replaced it.
 */
package com.welroro.zsilentCamera_plus.main;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import app.camera.CameraState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CameraApp extends Application {
    /**
     * Default handler captured at construction; CrashHandler forwards every crash to it after
     * unmuting.
     */
    Thread.UncaughtExceptionHandler defaultHandler;
    private Thread.UncaughtExceptionHandler crashHandler = new CrashHandler(this);

    public CameraApp() {
        // Read before the replacement so the chain leads to the previous handler and not back to
        // crashHandler itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this.crashHandler);
    }

    @SuppressLint({"UseValueOf"})
    final void setMasterMute(boolean mute) {
        // Fetched lazily and cached in CameraState, so later calls and other users reuse the same
        // AudioManager.
        if (CameraState.audioManager == null) {
            CameraState.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        // Looked up at run time with signature (boolean, int). If the class has no such method,
        // the NoSuchMethodException is printed and the mute state is left as it was.
        Class[] types = new Class[]{Boolean.TYPE, Integer.TYPE};
        try {
            Method method = CameraState.audioManager.getClass().getMethod("setMasterMute", types);
            Object[] args = new Object[]{new Boolean(mute), new Integer(0)};
            try {
                method.invoke(CameraState.audioManager, args);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
