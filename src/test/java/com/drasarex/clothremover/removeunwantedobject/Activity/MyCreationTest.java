/*
 * Robolectric tests for the saved-pictures screen, which is always reached as a user would reach
 * it: by clicking the start screen's creations button and launching the intent it fires. They
 * check that an empty edit folder shows the no-image layout instead of the grid, and that saved
 * pictures are listed by the number in their names, highest first, with non-image files left out.
 * They also check that tapping a cell opens the full-screen view, where share and delete act on
 * that picture, and that an undecodable picture makes share fail with a toast.
 */
package com.drasarex.clothremover.removeunwantedobject.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.drasarex.clothremover.removeunwantedobject.R;
import com.drasarex.clothremover.removeunwantedobject.Utility.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * The folder the editor saves into. The tests write files here before the screen opens, so its
     * listing sees them.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name1);

    /**
     * Builds the screen from the very intent that the start screen's creations button starts,
     * rather than from a hand-made one.
     */
    MyCreation openFromStartScreen() {
        Selectionactivity start = Robolectric.buildActivity(Selectionactivity.class).setup().get();
        start.findViewById(R.id.creations).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(MyCreation.class, intent).setup().get();
    }

    @Test
    public void emptyFolderShowsNoImageLayout() {
        MyCreation activity = openFromStartScreen();
        assertEquals(View.GONE, activity.findViewById(R.id.gridlayyyyy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimagelay).getVisibility());
    }

    @Test
    public void savedPicturesShowNewestFirstAndOpenFullScreen() throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The names mix .jpg and .png, and the expected order 3000, 2000, 1000 shows that ordering
        // ignores the extension.
        for (String name : new String[] {"1000.jpg", "3000.jpg", "2000.png"}) {
            TouchRetouchActivityTest.writePicture(new File(folder, name), picture);
        }
        // A non-image file in the folder must reach neither Glob.IMAGEALLARY nor the grid, which
        // is why the count is 3.
        new File(folder, "notes.txt").createNewFile();
        MyCreation activity = openFromStartScreen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridlayyyyy).getVisibility());
        assertEquals(Arrays.asList(folder + "/3000.jpg", folder + "/2000.png", folder + "/1000.jpg"), Glob.IMAGEALLARY);
        GridView grid = activity.findViewById(R.id.creations);
        assertEquals(3, grid.getAdapter().getCount());

        // Position 1 is 2000.png, the middle entry. The delete step below checks that this file is
        // gone.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Fullscreenimage fullscreen = Robolectric.buildActivity(Fullscreenimage.class, intent).setup().get();

        fullscreen.findViewById(R.id.share).performClick();
        // Share writes a copy to temp/temp.png under external storage and sends it as image/png,
        // even though the shown file's own type does not change.
        File temp = new File(Environment.getExternalStorageDirectory(), "temp/temp.png");
        assertTrue(temp.length() > 0);
        Intent send = shadowOf(fullscreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete removes the shown file, broadcasts a media-scanner request with its Uri and
        // closes the full-screen view.
        fullscreen.findViewById(R.id.delete).performClick();
        File shown = new File(folder, "2000.png");
        assertFalse(shown.exists());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(shown), scan.getData());
        assertTrue(fullscreen.isFinishing());
    }

    @Test
    public void unreadablePictureShareShowsError() throws Exception {
        folder.mkdirs();
        // An empty file with a .png name passes the listing's extension filter but cannot be
        // decoded.
        new File(folder, "1000.png").createNewFile();
        MyCreation activity = openFromStartScreen();
        GridView grid = activity.findViewById(R.id.creations);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Fullscreenimage fullscreen = Robolectric.buildActivity(Fullscreenimage.class, intent).setup().get();

        fullscreen.findViewById(R.id.share).performClick();
        // No chooser is started, and the failure shows only as the share error toast.
        assertNull(shadowOf(fullscreen).getNextStartedActivity());
        assertEquals(fullscreen.getString(R.string.text_error_share), ShadowToast.getTextOfLatestToast());
    }
}
