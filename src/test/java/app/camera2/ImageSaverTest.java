/*
 * Checks how ImageSaver in app.camera2 saves a camera preview frame under Robolectric. The frame
 * is processed, named, written as a JPEG and given a thumbnail, in the order the first test
 * replays. The save settings are static CameraState fields, so setUp points them at a fresh
 * temporary folder before each test, and markerCorner changes the camera mount and device pose on
 * that same shared state. The test frames come from SaveFixture.frame: a dark frame with a bright
 * block at the top-left and a red left half. Where those features land shows how the frame was
 * turned or mirrored.
 */
package app.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;

import app.camera.CameraState;
import app.camera.Orientation;
import com.welroro.media.ThumbnailHelper;
import com.welroro.zsilentCamera_plus.mainActivity.CameraFacing;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    /**
     * A fresh root folder for each test, removed afterwards; saves land in it only because setUp
     * points CameraState.savePath there.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() {
        SaveFixture.reset(dir.getRoot());
    }

    /** J3: a 64x48 preview frame, held upright, becomes a 48x64 JPEG in SSCam with its thumb in SSCam/Thumb. */
    @Test
    public void previewFrameSavedAsUprightJpegWithThumb() {
        // the calls PhotoProcessThread makes; it gets the preview height as width
        ImageSaver imageSaver = new ImageSaver();
        // The sensor frame is 64 wide and 48 high, but 48 and 64 go in as width and height; the
        // decoded photo checked below is 48 by 64.
        byte[] yuv = imageSaver.processFrame(CameraFacing.BACK, ImageFormat.NV21, SaveFixture.frame(64, 48), 48, 64, "", "", false, -1, true);
        // The last argument is false, so the name has no HD suffix; the other ImageSaverTest
        // passes true and expects one.
        String fileName = imageSaver.buildFileName(true, false, -1, false);
        String fullPath = imageSaver.saveJpeg(false, CameraState.appFolderName, fileName, yuv, ImageFormat.NV21, 48, 64, true);
        // The thumbnail goes to SSCam/Thumb under the save root. Its name swaps .jpg for
        // thumbExtension, which gives the .thb file decoded below.
        String thumbFolder = CameraState.savePath + "/" + CameraState.appFolderName + "/" + CameraState.thumbFolderName;
        new ThumbnailHelper().createThumb(fullPath, thumbFolder, fileName.replace(".jpg", CameraState.thumbExtension));

        assertTrue(fileName, fileName.matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(new File(dir.getRoot(), "SSCam/" + fileName).getPath(), fullPath);
        Bitmap photo = BitmapFactory.decodeFile(fullPath);
        assertEquals(48, photo.getWidth());
        assertEquals(64, photo.getHeight());
        // turned clockwise: the sensor's top-left marker is top-right, its red left half is the top half
        assertTrue(Color.green(photo.getPixel(44, 3)) > 150);
        // After the turn the 8x8 block covers x 40 to 47 and y 0 to 7, so (44,3) falls inside it
        // and (3,3) falls on the background. Luma 250 decodes near white and luma 60 decodes dark
        // grey.
        assertTrue(Color.green(photo.getPixel(3, 3)) < 100);
        int top = photo.getPixel(24, 16), bottom = photo.getPixel(24, 48);
        // y 16 falls in the top half of the 64-high photo and y 48 in the bottom half. The red
        // half's chroma (V 220, U 100) makes red clearly exceed blue. The other half's neutral
        // chroma of 128 leaves red and blue about equal.
        assertTrue(Integer.toHexString(top), Color.red(top) > Color.blue(top) + 60);
        assertTrue(Integer.toHexString(bottom), Math.abs(Color.red(bottom) - Color.blue(bottom)) < 20);
        // The thumbnail is 128 by 128 although the photo is 48 by 64.
        Bitmap thumb = BitmapFactory.decodeFile(thumbFolder + "/" + fileName.replace(".jpg", ".thb"));
        assertEquals(128, thumb.getWidth());
        assertEquals(128, thumb.getHeight());
    }

    /** The frame is turned upright for each device pose and camera, and the front camera's is mirrored. */
    @Test
    public void frameTurnedForPoseAndCamera() {
        assertEquals("TR", markerCorner(CameraFacing.BACK, 90, Orientation.PORTRAIT));
        assertEquals("TL", markerCorner(CameraFacing.BACK, 90, Orientation.ROTATE_TO_LEFT));
        assertEquals("BR", markerCorner(CameraFacing.BACK, 90, Orientation.ROTATE_TO_RIGHT));
        // The same back camera mounted at 270 instead of 90 puts the marker in the opposite
        // corner, BL instead of TR.
        assertEquals("BL", markerCorner(CameraFacing.BACK, 270, Orientation.PORTRAIT));
        // At the same mount and pose, the front camera gives a different corner from the back
        // camera (BR rather than BL), because its frame is also mirrored.
        assertEquals("BR", markerCorner(CameraFacing.FRONT, 270, Orientation.PORTRAIT));
        assertEquals("TR", markerCorner(CameraFacing.FRONT, 270, Orientation.ROTATE_TO_LEFT));
        assertEquals("BL", markerCorner(CameraFacing.FRONT, 270, Orientation.ROTATE_TO_RIGHT));
    }

    /**
     * Sets the mount and pose on the shared CameraState and processes a fresh 64x48 frame. It then
     * reports the quadrant where the first luma byte of 200 or more appears, scanning row by row.
     * That byte is the first pixel of the bright block, since the background luma is 60. Example:
     * portrait back camera at 90, w 48 and h 64; the block sits at x 40 to 47, so i % 48 is at
     * least 24 and i / 48 is below 32, giving "TR".
     */
    private static String markerCorner(CameraFacing facing, int mount, Orientation pose) {
        CameraState.cameraOrientation = mount;
        CameraState.orientation = pose;
        byte[] out = new ImageSaver().processFrame(facing, ImageFormat.NV21, SaveFixture.frame(64, 48), 48, 64, "", "", false, -1, true);
        // The portrait output is 48 wide and the two side poses are 64 wide; h is the other side,
        // because the pixel count stays 64 × 48.
        int w = pose == Orientation.PORTRAIT ? 48 : 64, h = 64 * 48 / w;
        int i = 0;
        while ((out[i] & 0xff) < 200) i++;
        return (i / w < h / 2 ? "T" : "B") + (i % w < w / 2 ? "L" : "R");
    }
}
