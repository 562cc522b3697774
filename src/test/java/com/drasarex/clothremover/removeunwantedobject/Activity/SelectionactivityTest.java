/*
 * Robolectric tests for the start screen. They cover the gallery chooser and its request code, and
 * camera results flowing through ImagePicker's cache file into the editor. They also cover how the
 * editor's result codes close the screen or leave it open, the deletion of cached photos on
 * destroy, and the error dialog when external storage is not mounted. Throughout,
 * longOperationRunning is checked as set while a pick is pending and as cleared after each result,
 * cancel or error.
 */
package com.drasarex.clothremover.removeunwantedobject.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.drasarex.clothremover.removeunwantedobject.R;
import com.drasarex.clothremover.removeunwantedobject.Utility.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelectionactivityTest {
    ActivityController<Selectionactivity> controller;
    Selectionactivity activity;
    ShadowActivity shadow;

    @Before
    public void setUp() {
        // Each test starts with storage mounted. Only the last test unmounts it, after the screen
        // is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Selectionactivity.class).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
    }

    @Test
    public void pickOpensChooserThenEditorWithPickedUri() {
        // A cancelled result for whatever btn1 starts must clear the flag and start nothing
        // further.
        activity.findViewById(R.id.btn1).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(activity.longOperationRunning);
        assertNull(shadow.getNextStartedActivity());

        // btn2 sets the flag at once. The chooser it starts uses request code 301 and wraps an
        // ACTION_GET_CONTENT for any image type.
        activity.findViewById(R.id.btn2).performClick();
        assertTrue(activity.longOperationRunning);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(301, chooser.requestCode);
        assertEquals(activity.getString(R.string.select_open_source_title), chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the picked Uri on the chooser's intent makes the start screen open the editor
        // with that same Uri as its data.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(TouchRetouchActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picked, editor.getData());
    }

    @Test
    public void cameraPhotoGoesToEditorThroughCacheFile() {
        // Request code 303 carries the camera result. An intent without a bitmap gets
        // ImagePicker's error text as a toast and clears the flag.
        activity.onActivityResult(303, Activity.RESULT_OK, new Intent());
        assertEquals("The camera returned no photo", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.longOperationRunning);

        // ImagePicker passes Glob.position on, and it reaches the editor as the "picsource" extra,
        // 3 here.
        Glob.position = 3;
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        activity.onActivityResult(303, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
        // The editor is started for result with code 302. Its "picpath" is a non-empty file in
        // GetTempDirectory.
        assertEquals(302, editor.requestCode);
        assertEquals(TouchRetouchActivity.class.getName(), editor.intent.getComponent().getClassName());
        File file = new File(editor.intent.getStringExtra("picpath"));
        assertEquals(Selectionactivity.GetTempDirectory(), file.getParentFile());
        assertTrue(file.length() > 0);
        assertEquals(3, editor.intent.getIntExtra("picsource", 0));
    }

    @Test
    public void editorResultOneClosesStartScreenAndZeroOnlyClearsFlag() {
        // Calling onPicturePicked directly skips the camera and the chooser. An editor result of 0
        // only clears the flag and leaves the screen open. A result of 1 finishes it and passes 1
        // on to its own caller.
        activity.onPicturePicked("/a.jpg", null, 1);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 0, null);
        assertFalse(activity.longOperationRunning);
        assertFalse(activity.isFinishing());

        activity.onPicturePicked("/a.jpg", null, 1);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 1, null);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadow.getResultCode());
    }

    @Test
    public void destroyDeletesCacheFiles() throws Exception {
        // The cache path is built by hand to match the folder ImagePicker writes into, so the two
        // must change together.
        File cache = new File(Environment.getExternalStorageDirectory(), TouchRetouchActivity.TOUCHRETOUCH_FOLDER + "/.temp/.cache");
        cache.mkdirs();
        File photo = new File(cache, "photo.jpg");
        photo.createNewFile();
        // Stepping the lifecycle through to destroy is what triggers the cleanup.
        controller.pause().stop().destroy();
        assertFalse(photo.exists());
    }

    @Test
    public void missingStorageShowsErrorDialogInsteadOfChooser() {
        // Unmounting after setUp shows that the storage state is checked when the button is
        // clicked, not when the screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.findViewById(R.id.btn3).performClick();
        // Nothing is started. An alert with the error title and the SD card message shows instead.
        assertNull(shadow.getNextStartedActivity());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.text_error), dialog.getTitle());
        assertEquals(activity.getString(R.string.text_sd_card_error), dialog.getMessage());
    }
}
