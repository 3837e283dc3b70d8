/*
 * Checks the cleanup that CleanupManager.startCleanup runs. In SSCam/Thumb, a .scam file without a
 * matching photo in SSCam, or a .vscam file without a matching video in SSCam_Video, is deleted.
 * Matched references, the media files and a .thb thumbnail are all kept. The files are empty; only
 * their names and existence matter.
 */
package com.welroro.gallery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.camera2.SaveFixture;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanupThreadTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /** Reference images (.scam, .vscam) whose photo or video is gone are removed; all others stay. */
    @Test
    public void referenceOfMissingMediaRemovedOthersKept() throws Exception {
        SaveFixture.reset(dir.getRoot());
        // IMG_1HD.scam pairs with IMG_1HD.jpg by name stem and VIDEO_2.vscam with VIDEO_2.mp4.
        // Stems 3 and 4 have no media.
        File photo = touch("SSCam/IMG_1HD.jpg"), video = touch("SSCam/SSCam_Video/VIDEO_2.mp4");
        File photoRef = touch("SSCam/Thumb/IMG_1HD.scam"), videoRef = touch("SSCam/Thumb/VIDEO_2.vscam");
        File thumb = touch("SSCam/Thumb/IMG_1HD.thb");
        File lostPhotoRef = touch("SSCam/Thumb/IMG_3HD.scam"), lostVideoRef = touch("SSCam/Thumb/VIDEO_4.vscam");

        new CleanupManager().startCleanup();

        // The cleanup runs on a thread the manager does not return, so the test joins every live
        // CleanupThread, waiting up to 10 s for each.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof CleanupThread) t.join(10000);
        assertFalse(lostPhotoRef.exists() || lostVideoRef.exists());
        for (File kept : new File[] {photo, video, photoRef, videoRef, thumb}) assertTrue(kept.getPath(), kept.exists());
    }

    /**
     * createNewFile does not create folders, so the parents are made first.
     */
    private File touch(String path) throws Exception {
        File f = new File(dir.getRoot(), path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }
}
