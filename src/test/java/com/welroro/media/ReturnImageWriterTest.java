/*
 * Checks ReturnImageWriter, which hands the JPEG held in CameraState.frameBuffer to a caller of
 * the image-capture action. writeReturnImageToUri copies the bytes unchanged to the Uri it is
 * given. writeReturnImage, used when there is no output Uri, saves them as a new IMG_ photo in
 * SSCam.
 */
package com.welroro.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.net.Uri;

import app.camera.CameraState;
import app.camera2.ImageSaver;
import app.camera2.SaveFixture;
import com.welroro.zsilentCamera_plus.mainActivity.CameraFacing;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReturnImageWriterTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /** J14: the JPEG PhotoProcessThread keeps for an IMAGE_CAPTURE caller is written to the caller's EXTRA_OUTPUT Uri. */
    @Test
    public void jpegWrittenToCallersUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SaveFixture.reset(dir.getRoot());
        ImageSaver imageSaver = new ImageSaver();
        // The processed 64x48 frame comes out upright; compressed, it decodes 48 wide and 64 high,
        // as the last assertions expect.
        byte[] yuv = imageSaver.processFrame(CameraFacing.BACK, ImageFormat.NV21, SaveFixture.frame(64, 48), 48, 64, "", "", false, -1, true);
        CameraState.frameBuffer = imageSaver.compressYuvToJpeg(yuv, ImageFormat.NV21, 64, 48);
        File out = new File(dir.getRoot(), "out.jpg");

        // A file Uri lets the test read back what was written; the content must match frameBuffer
        // byte for byte.
        new ReturnImageWriter().writeReturnImageToUri(app, Uri.fromFile(out));

        assertArrayEquals(CameraState.frameBuffer, Files.readAllBytes(out.toPath()));
        Bitmap photo = BitmapFactory.decodeFile(out.getPath());
        assertEquals(48, photo.getWidth());
        assertEquals(64, photo.getHeight());
    }

    /** J14 without EXTRA_OUTPUT: the caller's JPEG is kept as a new photo in SSCam. */
    @Test
    public void jpegWithoutUriSavedInAppFolder() throws Exception {
        SaveFixture.reset(dir.getRoot());
        // A 48x64 JPEG from the fixture stands in the buffer, so no frame processing is needed
        // here.
        CameraState.frameBuffer = SaveFixture.jpeg(48, 64);

        new ReturnImageWriter().writeReturnImage(RuntimeEnvironment.getApplication());

        File[] saved = new File(dir.getRoot(), "SSCam").listFiles();
        // Exactly one entry means SSCam holds only the photo, with no thumbnail folder beside it.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertArrayEquals(CameraState.frameBuffer, Files.readAllBytes(saved[0].toPath()));
    }
}
