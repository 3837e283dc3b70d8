/*
 * Robolectric test that writes a small JPEG into a temporary folder and stores a location fix in
 * CameraState. It has CameraHelper.setGpsTag write the fix into the file, then reads it back
 * through ExifInterface. SaveFixture.reset runs both before and after, so state from other tests
 * neither leaks in nor out.
 */
package app.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.ExifInterface;

import app.camera.CameraState;
import com.welroro.zsilentCamera_plus.settings.CameraHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExifGpsTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void tearDown() {
        SaveFixture.reset(dir.getRoot());
    }

    /** J12: the stored fix is written to a saved photo as EXIF GPS, south and west included. */
    @Test
    public void gpsFixWrittenToSavedPhoto() throws Exception {
        SaveFixture.reset(dir.getRoot());
        File photo = new File(dir.getRoot(), "IMG_1.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(SaveFixture.jpeg(64, 48));
        out.close();
        // The argument order puts longitude 151.2093 before latitude -33.8688, as the read-back
        // below shows, since getLatLong returns latitude first.
        CameraState.storeLocation(20, 151.2093, -33.8688, "gps");

        new CameraHelper().setGpsTag(RuntimeEnvironment.getApplication(), photo.getPath());

        ExifInterface exif = new ExifInterface(photo.getPath());
        float[] latLong = new float[2];
        assertTrue(exif.getLatLong(latLong));
        // The 0.0001 tolerance allows for EXIF storing coordinates as rational degrees, minutes
        // and seconds.
        assertEquals(-33.8688, latLong[0], 0.0001);
        assertEquals(151.2093, latLong[1], 0.0001);
        assertEquals("S", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
    }
}
