/*
 * One Robolectric test runs the statistics round trip against a LocalWebServer. The static
 * CameraState statistics URLs are pointed at the server, and a launch probes through
 * InitRequestThread. Then a hundred end-of-shot messages sent with forceMute set each post through
 * HttpPostThread. A second startInit probe is expected to turn force mute on and close video mode.
 * Threads are joined by type so each network step ends before the next assertion, and tearDown
 * stops the server and restores the original URLs.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import app.camera.CameraState;
import app.camera2.HttpPostThread;
import app.server.LocalWebServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    LocalWebServer server;
    /**
     * Captured when the test instance is built so tearDown can put back the static fields the test
     * rewrites.
     */
    final String probeUrl = CameraState.statisticsUrl, postUrl = CameraState.statisticsPostUrl;

    @After
    public void tearDown() {
        server.stop();
        CameraState.statisticsUrl = probeUrl;
        CameraState.statisticsPostUrl = postUrl;
    }

    /**
     * Joins every live thread of the given type for at most 5000 ms each; threads that have
     * already ended are not listed.
     */
    static void join(Class<?> type) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (type.isInstance(t)) t.join(5000);
        }
    }

    @Test
    public void postedShotStatisticsMakeTheProbeChooseForceMute() throws Exception {
        server = new LocalWebServer();
        CameraState.statisticsUrl = server.url(CameraState.statisticsUrl);
        CameraState.statisticsPostUrl = server.url(CameraState.statisticsPostUrl);
        CameraState.pathPrefix = CameraState.pathSuffix = "";
        CameraState.reviewPrompted = false;
        Application app = CameraScreenTestSupport.device();
        Shadows.shadowOf(app).grantPermissions(CameraScreenTestSupport.PERMISSIONS);

        // First run: the probe finds no statistics for this model, so normal mute stays.
        MainActivity a = CameraScreenTestSupport.start(CameraScreenTestSupport.launcherIntent(app)).get();
        join(InitRequestThread.class);
        assertFalse(CameraState.forceMute);

        // 100 HD shots end in force mute; each one posts its statistics.
        CameraState.forceMute = true;
        for (int i = 0; i < 100; i++) {
            a.checkEnd_of_oneshot_handler.sendEmptyMessage(0);
            ShadowLooper.idleMainLooper();
            join(HttpPostThread.class);
        }

        CameraState.forceMute = false;
        a.detailFuncs.startInit(a);
        join(InitRequestThread.class);
        // Two seconds of looper time let the probe's result reach the main thread before the
        // checks.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        assertTrue(CameraState.forceMute);
        assertTrue(prefs.getBoolean("is_using_forceMute", false));
        assertFalse(a.detailFuncs.progressDialog.isShowing());
        assertFalse(prefs.getBoolean("is_open_video", true));
    }
}
