/*
 * Saves the small photo that a camera result carries in its "data" extra as a quality-100 JPEG in
 * the editor's hidden cache folder. It then reads that file's EXIF orientation and reports the
 * path, the orientation and Glob.position to the listener. SetImagePickerListener has to be called
 * before PickImageFromCamera, because every outcome, success or error, goes only through the
 * listener.
 */
package com.drasarex.clothremover.removeunwantedobject.Utility;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;

import com.drasarex.clothremover.removeunwantedobject.Activity.TouchRetouchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a camera result into a file in the cache folder (Selectionactivity.GetTempDirectory) and
 * hands it to the listener.
 */
public class ImagePicker {

    private ImagePickerInterface listener;

    public void SetImagePickerListener(ImagePickerInterface listener) {
        this.listener = listener;
    }

    public void PickImageFromCamera(Intent data) {
        // A null result intent is treated the same as one without the bitmap, and both end with an
        // error report.
        Bitmap photo = data == null ? null : data.getParcelableExtra("data");
        if (photo == null) {
            listener.onErrorWhilePick("The camera returned no photo");
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), TouchRetouchActivity.TOUCHRETOUCH_FOLDER + File.separator + ".temp" + File.separator + ".cache");
        dir.mkdirs();
        // The name holds the current time in milliseconds, so successive photos get separate
        // files.
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The orientation is read back from the file just written and can be null when the tag
            // is absent. The editor then applies no turn.
            String orient = new ExifInterface(file.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION);
            listener.onPicturePicked(file.getPath(), orient, Glob.position);
        } catch (IOException e) {
            // A failed write or EXIF read lands here, and the listener gets no path.
            listener.onErrorWhilePick("The photo could not be saved: " + e.getMessage());
        }
    }
}
