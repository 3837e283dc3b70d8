/*
 * Checks com.welroro.imagesave.ImageSaver.saveImage on an HD photo. The test writes a 400x300 JPEG
 * at the path that app.camera2.ImageSaver builds and marks it as turned 90 degrees in its EXIF.
 * saveImage then writes an upright, half-size display copy at the .scam path in SSCam/Thumb, plus
 * a .thb thumbnail there. recycleBitmaps is called after saveImage, as the saving thread does.
 */
package com.welroro.imagesave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import app.camera.CameraState;
import app.camera2.SaveFixture;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /** J4: an HD JPEG taken in portrait (EXIF turned 90) gets an upright half-size display copy and a thumb. */
    @Test
    public void hdJpegGetsUprightDisplayCopyAndThumb() throws Exception {
        SaveFixture.reset(dir.getRoot());
        // PictureSaveCallback's steps
        app.camera2.ImageSaver imageSaver = new app.camera2.ImageSaver();
        // The last argument true puts HD before .jpg, which the pattern check below confirms.
        String imgName_old = imageSaver.buildFileName(true, false, -1, true);
        // buildFilePath joins savePath, the folder and the name. The JPEG has to exist there
        // before saveImage reads it.
        String imgName = imageSaver.buildFilePath(false, CameraState.appFolderName, imgName_old);
        FileOutputStream fos = new FileOutputStream(new File(imgName));
        fos.write(SaveFixture.jpeg(400, 300));
        fos.close();
        ExifInterface exif = new ExifInterface(imgName);
        // The pixels stay 400x300; only the EXIF orientation says they stand sideways, and
        // saveImage must follow it.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // photoExtension is what turns the name into the .scam name asserted below.
        String tmbName = imgName_old.replace(".jpg", CameraState.photoExtension);
        String tmbPath = imageSaver.buildFilePath(false, CameraState.appFolderName + "/" + CameraState.thumbFolderName, tmbName);
        // ImageSaveThread's steps
        ImageSaver cImageSave = new ImageSaver();
        cImageSave.saveImage(imgName, tmbPath, tmbName);
        cImageSave.recycleBitmaps();

        assertTrue(imgName_old, imgName_old.matches("IMG_\\d{8}_\\d{6}HD\\.jpg"));
        assertEquals(new File(dir.getRoot(), "SSCam/Thumb/" + imgName_old.replace(".jpg", ".scam")).getPath(), tmbPath);
        Bitmap copy = BitmapFactory.decodeFile(tmbPath);
        // 400x300 turned upright is 300x400, and halving it gives 150 by 200.
        assertEquals(150, copy.getWidth());
        assertEquals(200, copy.getHeight());
        Bitmap thumb = BitmapFactory.decodeFile(new File(dir.getRoot(), "SSCam/Thumb/" + imgName_old.replace(".jpg", ".thb")).getPath());
        assertEquals(128, thumb.getWidth());
        // The HD original stays in place beside its copies.
        assertTrue(new File(imgName).exists());
    }
}
