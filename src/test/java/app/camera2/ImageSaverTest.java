package app.camera2;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;

import app.camera.CameraState;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void nv21FrameBecomesJpegOfFrameSize() {
        CameraState.savePath = dir.getRoot().getPath();
        int w = 64, h = 48;
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) nv21[i] = (byte) (i % w * 4);
        java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);

        String path = new ImageSaver().saveJpeg(false, "SSCam", "IMG_test.jpg", nv21, ImageFormat.NV21, w, h, true);

        assertEquals(new File(dir.getRoot(), "SSCam/IMG_test.jpg").getPath(), path);
        Bitmap bmp = BitmapFactory.decodeFile(path);
        assertEquals(w, bmp.getWidth());
        assertEquals(h, bmp.getHeight());
    }
}
