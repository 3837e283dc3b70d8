package app.camera2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.MediaStore;

import app.camera.CameraState;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {

    @After
    public void tearDown() {
        CameraState.savingToRemovable = false;
    }

    /** On the SD card, a saved video is entered in the media store as a video and a photo as an image. */
    @Test
    public void sdCardVideoEnteredAsVideoPhotoAsImage() {
        Application app = RuntimeEnvironment.getApplication();
        CameraState.savingToRemovable = true;
        // the app targets SDK 28 (legacy storage), whose media provider takes _data; Robolectric's fake one refuses it
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);

        new MediaScanner(app, new File("/card/SSCam/SSCam_Video/VIDEO_1.mp4"));
        new MediaScanner(app, new File("/card/SSCam/IMG_1.jpg"));

        List<ShadowContentResolver.InsertStatement> rows = Shadows.shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        assertEquals("video/mp4", rows.get(0).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(1).getUri());
        assertEquals("image/jpeg", rows.get(1).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }
}
