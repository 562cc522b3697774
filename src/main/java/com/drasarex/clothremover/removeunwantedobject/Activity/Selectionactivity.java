/*
 * Entry screen of the editor. Each of three buttons records its number in Glob.position and, if
 * external storage is mounted, opens a system image chooser. A chosen image URI starts
 * TouchRetouchActivity directly. Pictures delivered through ImagePicker start the editor for a
 * result, and when the editor returns RESULT_FIRST_USER this screen closes as well.
 * longOperationRunning tracks pending picks and sessions, and the editor's cache folder is emptied
 * when this activity is destroyed.
 */
package com.drasarex.clothremover.removeunwantedobject.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.drasarex.clothremover.removeunwantedobject.R;
import com.drasarex.clothremover.removeunwantedobject.Utility.Glob;
import com.drasarex.clothremover.removeunwantedobject.Utility.ImagePicker;
import com.drasarex.clothremover.removeunwantedobject.Utility.ImagePickerInterface;
import com.drasarex.clothremover.removeunwantedobject.Utility.SystemOperations;

import java.io.File;

public class Selectionactivity extends AppCompatActivity implements View.OnClickListener, ImagePickerInterface {
    /**
     * Dialog id used with showDialog, so onCreateDialog can build the storage error dialog.
     */
    private static final int DIALOG_SD_CARD_ERROR = 801;
    /**
     * These request codes tell onActivityResult which started activity is returning.
     */
    private static final int PICK_IMAGE_REQUEST = 301;
    private static final int FINISH_ACTIVITY_REQUEST = 302;
    private static final int CAMERA_REQUEST = 303;

    ImageView imageviewCreations, imageview1, imageview2, imageview3;

    boolean longOperationRunning = false;
    public static Bitmap bitmap;

    @SuppressLint({"WorldWriteableFiles", "SdCardPath"})
    public static File GetTempDirectory() {
        File cachedir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + TouchRetouchActivity.TOUCHRETOUCH_FOLDER + File.separator + ".temp" + File.separator + ".cache");
        if (!cachedir.exists()) {
            return (null);
        }
        return cachedir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        imageview1 = findViewById(R.id.btn1);
        imageview1.setOnClickListener(this);
        imageview2 = findViewById(R.id.btn2);
        imageview2.setOnClickListener(this);
        imageview3 = findViewById(R.id.btn3);
        imageview3.setOnClickListener(this);

        imageviewCreations = findViewById(R.id.creations);
        imageviewCreations.setOnClickListener(this);

        // The picker reports back through onPicturePicked or onErrorWhilePick on this activity.
        picker = new ImagePicker();
        picker.SetImagePickerListener(this);
    }

    private Dialog ShowSdCardNotAccepted() {

        class OkClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }

        // The OK listener does nothing; the button press alone dismisses the dialog.
        return new AlertDialog.Builder(this).setTitle(getString(R.string.text_error)).setMessage(getString(R.string.text_sd_card_error)).setPositiveButton(getString(R.string.text_btn_ok), new OkClickListener()).create();
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_SD_CARD_ERROR:
                return ShowSdCardNotAccepted();
        }

        // Any id other than DIALOG_SD_CARD_ERROR yields no dialog.
        return null;
    }

    /**
     * Used for chooser results; started without a request code, so no result from the editor comes
     * back for this path.
     */
    public void StartPhotoEditorActivity(Uri selectedUri) {

        Intent intent = new Intent(this, TouchRetouchActivity.class);
        intent.setData(selectedUri);
        startActivity(intent);

        StartAppAd.showAd(Selectionactivity.this);

    } // end StartPhotoEditorActivity()


    /**
     * Marks a long operation and uses FINISH_ACTIVITY_REQUEST so the editor's exit code comes back
     * to onActivityResult.
     */
    public void StartPhotoEditorActivity(String pic_path, String pic_orient, int pic_source) {

        StartLongOperation();

        Intent intent = new Intent();
        intent.setClass(this, TouchRetouchActivity.class);
        intent.putExtra("picsource", pic_source);
        intent.putExtra("picpath", pic_path);
        intent.putExtra("picorient", pic_orient);

        startActivityForResult(intent, FINISH_ACTIVITY_REQUEST);

        StartAppAd.showAd(Selectionactivity.this);

    } // end StartPhotoEditorActivity()


    private void DeleteCacheFiles() {
        File Cache_dir = GetTempDirectory();

        if (Cache_dir != null) {
            File[] subFiles = Cache_dir.listFiles();
            SystemOperations.ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "List of files to delete " + subFiles.length);
            // Only direct children are deleted; a failed delete, such as a non-empty subfolder, is
            // logged and the loop continues.
            for (int i = 0; i < subFiles.length; i++) {
                SystemOperations.ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "File " + i + " " + subFiles[i].getPath());
                if (!(subFiles[i].delete())) {
                    SystemOperations.ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "File wasn't deleted : " + subFiles[i].getPath());
                }
            }
        }
    } // end DeleteCacheFiles()

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SystemOperations.ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "OnactivityResult firstPage");
        switch (requestCode) {
            case PICK_IMAGE_REQUEST:
                SystemOperations.ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "PICK_IMAGE_REQUEST");
                if (resultCode == RESULT_OK) {
                    // The chooser's content URI is passed as the editor Intent's data.
                    StartPhotoEditorActivity(data.getData());
                } else {
                    FinishLongOperation();
                }
                break;

            case FINISH_ACTIVITY_REQUEST:
                // RESULT_FIRST_USER from the editor is passed up and this screen closes too.
                // Results other than this and RESULT_CANCELED leave longOperationRunning as it
                // was.
                if (resultCode == RESULT_FIRST_USER) {
                    SystemOperations.ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "Finish Activity");
                    setResult(RESULT_FIRST_USER);
                    finish();
                }
                if (resultCode == RESULT_CANCELED) {
                    SystemOperations.ShowLog(TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "resultCode canceled");
                    FinishLongOperation();
                }
                break;

            case CAMERA_REQUEST:
                if (resultCode == RESULT_OK) {

                    // The camera result goes to the picker, which answers through onPicturePicked
                    // or onErrorWhilePick.
                    picker.PickImageFromCamera(data);
                } else if (resultCode == RESULT_CANCELED) {
                    FinishLongOperation();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Empties the editor's cache folder when this screen is destroyed; nothing happens if the
        // folder is missing.
        DeleteCacheFiles();
        System.gc();
        super.onDestroy();
    }


    ImagePicker picker;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // Set before OnGalerySelected because OpenPictureFromLibrary branches on
                // Glob.position.
                Glob.position = 1;
                OnGalerySelected();
                break;
            case R.id.btn2:
                Glob.position = 2;
                OnGalerySelected();
                break;
            case R.id.btn3:
                Glob.position = 3;
                OnGalerySelected();
                break;
            case R.id.creations: {
                        // This screen stays open, so backing out of MyCreation returns here.
                        Intent i = new Intent(Selectionactivity.this, MyCreation.class);
                        startActivity(i);
                        StartAppAd.showAd(Selectionactivity.this);


            }
            break;
            default:
                break;


        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onErrorWhilePick(String msg) {
        FinishLongOperation();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPicturePicked(String path, String orient, int position) {
        // The flag is cleared and then set again by StartPhotoEditorActivity, so it ends true
        // while the editor runs.
        FinishLongOperation();
        StartPhotoEditorActivity(path, orient, position);
    }


    private void OpenPictureFromLibrary() {
        // All three branches build the same chooser; a Glob.position outside 1–3 opens nothing.
        if(Glob.position ==1) {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_open_source_title)), PICK_IMAGE_REQUEST);
        }
        else if(Glob.position ==2) {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_open_source_title)), PICK_IMAGE_REQUEST);
        }

        else if(Glob.position ==3) {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_open_source_title)), PICK_IMAGE_REQUEST);
        }

    }

    /**
     * longOperationRunning is true while a pick or an editor session is pending, and false otherwise.
     */
    private void StartLongOperation() {
        longOperationRunning = true;
    }

    private void FinishLongOperation() {
        longOperationRunning = false;
    }

    private void OnGalerySelected() {
        // Stops before setting the flag when storage is not mounted, so no pick is marked pending.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showDialog(DIALOG_SD_CARD_ERROR);
            return;
        }
        StartLongOperation();
        OpenPictureFromLibrary();
    }

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(Selectionactivity.this);
        super.onBackPressed();
    }

}
