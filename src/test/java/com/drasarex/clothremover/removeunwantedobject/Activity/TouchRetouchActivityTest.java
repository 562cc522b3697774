/*
 * Robolectric tests for the editor, opened directly with hand-built intents. The helpers write PNG
 * pictures, build an intent by file path with an optional orientation, send touches given in
 * picture pixels, and drive the save panel to a chosen row or back out of it. The tests cover
 * filling a black square from its white surroundings after a drag, opening by Uri or by a path
 * turned by EXIF orientation, ending with 0 on an unreadable picture, and saving or sharing into
 * the edit folder.
 */
package com.drasarex.clothremover.removeunwantedobject.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.drasarex.clothremover.removeunwantedobject.R;
import com.drasarex.clothremover.removeunwantedobject.Utility.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TouchRetouchActivityTest {

    /**
     * Always writes PNG data whatever the file's extension. MyCreationTest reuses this helper for
     * its .jpg names too.
     */
    static String writePicture(File file, Bitmap picture) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    static TouchRetouchActivity open(Intent intent) {
        return Robolectric.buildActivity(TouchRetouchActivity.class, intent).setup().get();
    }

    static Intent byPath(int width, int height, String orient) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // Paints an 8 by 8 black square spanning 46 to 53 on both axes, but only when the picture
        // is wider than 54. Smaller pictures stay plain white.
        for (int y = 46; y < 54 && width > 54; y++) {
            for (int x = 46; x < 54; x++) {
                picture.setPixel(x, y, Color.BLACK);
            }
        }
        String path = writePicture(new File(Environment.getExternalStorageDirectory(), "in.png"), picture);
        return new Intent().putExtra("picpath", path).putExtra("picorient", orient);
    }

    /**
     * Points are given in picture pixels and mapped through the image matrix into view pixels.
     * This is the reverse of the editor's touch listener, so each touch lands on the picture pixel
     * the test names.
     */
    void touch(TouchRetouchActivity activity, int action, float x, float y) {
        float[] point = {x, y};
        activity.imageView.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1], 0));
    }

    @Test
    public void dragAndLiftFillsTheObjectFromItsBackground() throws Exception {
        TouchRetouchActivity activity = open(byPath(100, 100, null));
        // The drag runs along y 50 from x 48 to 52. The square's farthest corner from the first
        // touch, (46,46), is only about 4.5 pixels away, so the brushed discs cover the whole
        // square.
        touch(activity, MotionEvent.ACTION_DOWN, 48, 50);
        touch(activity, MotionEvent.ACTION_MOVE, 50, 50);
        touch(activity, MotionEvent.ACTION_UP, 52, 50);
        for (int y = 46; y < 54; y++) {
            for (int x = 46; x < 54; x++) {
                // Green above 200 means the pixel is now near white. It is neither black (green 0)
                // nor the mark color 0xFFFF4081 (green 64), so the fill drew only from white
                // neighbours.
                assertTrue(Color.green(activity.bitmap.getPixel(x, y)) > 200);
            }
        }
        // A corner far outside the brush keeps its exact white.
        assertEquals(Color.WHITE, activity.bitmap.getPixel(5, 95));
    }

    @Test
    public void opensFromUriOrFromPathTurnedByOrientation() throws Exception {
        // Orientation "6" turns the 40 by 20 picture by 90 degrees, so it opens 20 wide. The same
        // file opened by Uri has no "picorient" extra, gets no turn and keeps its width of 40.
        Intent byPath = byPath(40, 20, "6");
        assertEquals(20, open(byPath).bitmap.getWidth());
        Uri uri = Uri.fromFile(new File(byPath.getStringExtra("picpath")));
        assertEquals(40, open(new Intent().setData(uri)).bitmap.getWidth());
    }

    @Test
    public void unreadablePictureEndsWithZero() {
        // A path with no file makes decoding return null, so the editor finishes at once with 0.
        TouchRetouchActivity activity = open(new Intent().putExtra("picpath", "/missing.jpg"));
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    /**
     * A row below 0 backs out of the panel. Otherwise the helper clicks that row and checks that
     * Dailogact.ClickedItem holds it. The panel's own result code is then fed back to the editor,
     * and whatever the editor starts next is returned.
     */
    static Intent chooseInPanel(TouchRetouchActivity activity, int row) {
        activity.findViewById(R.id.save).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent panel = shadow.getNextStartedActivityForResult().intent;
        assertEquals(activity.getString(R.string.text_share), panel.getStringArrayListExtra("save_items").get(1));
        Dailogact dailogact = Robolectric.buildActivity(Dailogact.class, panel).setup().get();
        ListView list = dailogact.findViewById(R.id.save_list);
        if (row < 0) {
            dailogact.onBackPressed();
        } else {
            list.performItemClick(list.getChildAt(row), row, row);
            assertEquals(row, Dailogact.ClickedItem);
        }
        assertTrue(dailogact.isFinishing());
        shadow.receiveResult(panel, shadowOf(dailogact).getResultCode(), null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void saveWritesIntoEditFolderAndShareSendsIt() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name1);
        TouchRetouchActivity activity = open(byPath(100, 100, null));
        // Backing out writes nothing. list() is null because the edit folder has not been created
        // yet.
        chooseInPanel(activity, -1);
        assertEquals(null, folder.list());
        // Row 0 saves one file and finishes the editor with result 1.
        chooseInPanel(activity, 0);
        assertEquals(1, folder.list().length);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());

        // Share needs a fresh editor because the first one has finished. The chooser's inner
        // ACTION_SEND streams the file just saved, which is now the second file in the edit
        // folder.
        Intent chooser = chooseInPanel(open(byPath(100, 100, null)), 1);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri sent = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(sent.getPath()).getParentFile().equals(folder));
        assertEquals(2, folder.list().length);
    }
}
