/*
 * Checks FileMover.finishSaving, which completes a burst. shootBurst saves three NV21 frames
 * asynchronously into CameraState slots and waits until every slot is marked used. finishSaving
 * then leaves the files as .jpg in SSCam, GPS-tags them and makes a thumbnail of the last one.
 * When saving to the SD card, the frames are first written to primary storage as .jpg.a and moved
 * to the card. They stay on primary storage when the card path cannot take folders. CameraState is
 * static and shared, so setUp and tearDown both reset it through SaveFixture.
 */
package com.welroro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.ExifInterface;
import android.os.Environment;

import app.camera.CameraState;
import app.camera2.DateStamp;
import app.camera2.ImageSaver;
import app.camera2.PreferenceHelper;
import app.camera2.SaveFixture;
import com.welroro.zsilentCamera_plus.mainActivity.CameraFacing;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileMoverTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SaveFixture.reset(dir.getRoot());
    }

    @After
    public void tearDown() {
        // These tests point savePath at a card and switch GPS on; resetting again keeps that out
        // of later tests.
        SaveFixture.reset(dir.getRoot());
    }

    /** Burst of three as ContinuousShotHandler and ContinuousPreviewCallback take it; returns the shared name stem. */
    private String shootBurst() throws Exception {
        // The counter, a new DateStamp and cleared slots let the three shots share one stem and
        // fill slots 0 to 2.
        CameraState.shotCount = 0;
        CameraState.dateStamp = new DateStamp();
        CameraState.initSlots();
        String stem = null;
        for (int i = 0; i < 3; i++) {
            ImageSaver imageSaver = new ImageSaver();
            String imgName = imageSaver.buildFileName(true, true, CameraState.shotCount, false);
            // "_001.jpg" is 8 characters, as are "_002.jpg" and "_003.jpg", so cutting 8
            // characters from any of the three names gives the shared stem.
            stem = imgName.substring(0, imgName.length() - "_001.jpg".length());
            // saveRawAsync can return before its file is written, which is why the slots are
            // polled below.
            imageSaver.saveRawAsync(app, SaveFixture.frame(64, 48), CameraFacing.BACK, 48, 64, ImageFormat.NV21,
                    CameraState.appFolderName, imgName, CameraState.shotCount, System.currentTimeMillis());
            CameraState.shotCount++;
        }
        // SaveCheckHandler waits for every slot
        assertTrue(SaveFixture.waitFor(() -> CameraState.slotUsed[0] && CameraState.slotUsed[1] && CameraState.slotUsed[2]));
        return stem;
    }

    /** J5: the burst's frames end as IMG_..._001..003.jpg in SSCam, each GPS-tagged, with a thumb of the last. */
    @Test
    public void burstFilesMovedAndTagged() throws Exception {
        String stem = shootBurst();
        // The location is stored after the frames are saved, so the tags checked below must come
        // from finishSaving. The test reads latitude 37.75 and longitude -122.5, so the second
        // argument is longitude and the third is latitude.
        CameraState.storeLocation(10, -122.5, 37.75, "gps");
        CameraState.gpsEnabled = true;

        new FileMover().finishSaving(app);

        File folder = new File(dir.getRoot(), "SSCam");
        String[] names = folder.list((d, n) -> n.endsWith(".jpg"));
        Arrays.sort(names);
        assertEquals(Arrays.asList(stem + "_001.jpg", stem + "_002.jpg", stem + "_003.jpg"), Arrays.asList(names));
        for (String n : names) {
            String path = new File(folder, n).getPath();
            // The 64x48 frames are saved upright, so each decodes 64 high.
            assertEquals(64, BitmapFactory.decodeFile(path).getHeight());
            float[] latLong = new float[2];
            assertTrue(n, new ExifInterface(path).getLatLong(latLong));
            assertEquals(37.75, latLong[0], 0.001);
            assertEquals(-122.5, latLong[1], 0.001);
        }
        assertTrue(new File(folder, "Thumb/" + stem + "_003.thb").exists());
    }

    /** With the SD card chosen, frames written on primary storage as .jpg.a are moved to the card's SSCam as .jpg. */
    @Test
    public void sdCardBurstMovedFromPrimaryStorage() throws Exception {
        // The card folder is only a path under the temporary root; the burst frames go to
        // Robolectric's primary external storage.
        CameraState.savePath = new File(dir.getRoot(), "card").getPath();
        CameraState.savingToRemovable = true;
        String stem = shootBurst();
        File primary = new File(Environment.getExternalStorageDirectory(), "SSCam/" + stem + "_001.jpg.a");
        assertTrue(primary.exists());

        new FileMover().finishSaving(app);

        String moved = CameraState.savePath + "/SSCam/" + stem + "_003.jpg";
        assertFalse(primary.exists());
        assertNotNull(BitmapFactory.decodeFile(CameraState.savePath + "/SSCam/" + stem + "_001.jpg"));
        // After the move, the third slot's name and the "last_saved_file" preference both hold the
        // path on the card.
        assertEquals(moved, CameraState.slotNames[2]);
        assertEquals(moved, new PreferenceHelper().getString(app, "last_saved_file", ""));
        assertTrue(new File(CameraState.savePath, "SSCam/Thumb/" + stem + "_003.thb").exists());
    }

    /** When the copies can't be written (the card path is a file), the shots stay on primary storage. */
    @Test
    public void failedCopyKeepsShots() throws Exception {
        // "card" is created as a plain file, so no folder can be made under it.
        CameraState.savePath = dir.newFile("card").getPath();
        CameraState.savingToRemovable = true;
        String stem = shootBurst();

        new FileMover().finishSaving(app);

        // "_00" + i gives _001 to _003; all three must still decode from primary storage.
        for (int i = 1; i <= 3; i++)
            assertNotNull(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/SSCam/" + stem + "_00" + i + ".jpg.a"));
    }
}
