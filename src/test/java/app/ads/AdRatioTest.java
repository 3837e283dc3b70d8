/*
 * Robolectric test of the ad-ratio round trip. A local server serves two ratio entries,
 * requestRatios fetches them on a RatioFetcher thread, and the test waits for that thread. It then
 * checks the stored preferences and that the banner choice has moved to the second unit. tearDown
 * stops the server and restores the CameraState fields the test overwrites.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import app.camera.CameraState;
import app.server.LocalWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRatioTest {
    LocalWebServer server;
    /**
     * These are copied when the test object is built, so tearDown can restore the shared static
     * fields for later tests.
     */
    final String adDataUrl = CameraState.adDataUrl, unit = CameraState.bannerAdUnit, unitAlt = CameraState.bannerAdUnitAlt;

    @After
    public void tearDown() {
        server.stop();
        CameraState.adDataUrl = adDataUrl;
        CameraState.bannerAdUnit = unit;
        CameraState.bannerAdUnitAlt = unitAlt;
    }

    @Test
    public void fetchedRatiosAreSavedAndPickTheBanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        server = new LocalWebServer();
        server.addAdRatio("other_app", 100, 0);
        server.addAdRatio("silent_camera_plus", 0, 100);
        CameraState.adDataUrl = server.url(CameraState.adDataUrl);
        CameraState.adPending = false;
        CameraState.bannerAdUnit = "first-unit";
        CameraState.bannerAdUnitAlt = "second-unit";
        AdManager ads = new AdManager();
        // Before any fetch, the first unit is expected.
        assertEquals("first-unit", ads.chooseAdVariant(app));

        ads.requestRatios(app);
        // Waits up to 5 s for each live RatioFetcher. A fetcher that has already finished is not
        // listed, so the loop simply goes on.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RatioFetcher) t.join(5000);
        }

        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        // The server's silent_camera_plus entry, (0, 100), is expected under these two keys.
        assertEquals(0, prefs.getInt("ad_korea_ratio", -1));
        assertEquals(100, prefs.getInt("ad_thai_ratio", -1));
        // Repeating the call checks that the choice stays the same on every call with these stored
        // ratios.
        for (int i = 0; i < 20; i++) {
            assertEquals("second-unit", ads.chooseAdVariant(app));
        }
    }
}
