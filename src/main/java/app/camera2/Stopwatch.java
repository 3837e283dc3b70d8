package app.camera2;

import app.camera.CameraState;

// ================================================
//             used for performance timing
// ================================================
public class Stopwatch
{
    long startTime;
    long stopTime;

    // log timer results and stamp the tag string provided
    public int logElapsed(String stamp) {
        // Uses wall-clock time. Without a prior start(), startTime is 0 and the int cast
        // overflows.
        stopTime = System.currentTimeMillis();
        long elapsedTime = stopTime - startTime;
        CameraState.debugLog(stamp, stamp + ": " + Long.toString(elapsedTime) + " ms");
        int result = (int) elapsedTime;
        return result;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }


}
