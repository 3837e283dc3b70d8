/*
 * Tests the update check of OptionActivity against a LocalWebServer that serves the version string
 * each test sets. setUp points CameraState.versionUrl at that server and tearDown stops it and
 * restores the URL, so other tests see the original. checkUpdate clicks the check row, waits for
 * every running VersionCheckThread and then idles the main looper, so the dialog or toast the
 * thread posts is visible to the asserts. The cases cover a newer version, the same one, a second
 * check after a first, and no server.
 */
package com.welroro.zsilentCamera_plus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import app.camera.CameraState;
import app.server.LocalWebServer;

import com.welroro.zsilentCamera_plus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    LocalWebServer server;
    OptionActivity activity;
    /**
     * Saved at construction, before setUp changes the static, so tearDown can restore it.
     */
    final String versionUrl = CameraState.versionUrl;

    @Before
    public void setUp() throws Exception {
        server = new LocalWebServer();
        CameraState.versionUrl = server.url(CameraState.versionUrl);
        activity = Robolectric.buildActivity(OptionActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        CameraState.versionUrl = versionUrl;
    }

    /** Clicks the check-update row and waits for the version check thread to finish. */
    void checkUpdate() throws InterruptedException {
        ListView list = activity.getListView();
        String label = activity.getString(R.string.check_update);
        int row = 0;
        while (list.getItemAtPosition(row).toString().indexOf(label) == -1) row++;
        // Builds a fresh view for that position, since performItemClick needs a view to pass on.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The check runs on its own thread; joining each VersionCheckThread, for at most 5
        // seconds, waits for its result.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof VersionCheckThread) t.join(5000);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newerVersionOffersUpdateThatOpensStorePage() throws Exception {
        server.setVersion("1.00.01");
        checkUpdate();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.plz_down_latest_version), Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welroro.zsilentCamera_plus", store.getDataString());
    }

    @Test
    public void sameVersionSaysLatest() throws Exception {
        server.setVersion("1.00.00");
        checkUpdate();

        assertEquals(activity.getString(R.string.it_is_latest_version), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void secondCheckAfterLatestOffersUpdate() throws Exception {
        server.setVersion("1.00.00");
        checkUpdate();
        // A second check must still run after the first one reported the latest version.
        server.setVersion("1.03.00");
        checkUpdate();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.plz_down_latest_version), Shadows.shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void serverDownShowsNothingAndAllowsAnotherCheck() throws Exception {
        // Stopping the server first makes the request fail, which must show neither dialog nor
        // toast.
        server.stop();
        checkUpdate();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        // is_operating must be false again after the failure so the user can start another check.
        assertEquals(false, activity.is_operating);
    }
}
