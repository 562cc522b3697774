/*
 * Shows one saved picture full screen and lets the user share or delete it. The picture is chosen
 * by the "USER_ID" extra, an index into the shared path list Glob.IMAGEALLARY that MyCreation
 * fills and sorts before launching this screen. Sharing re-encodes the decoded bitmap as a PNG in
 * a temp folder and offers it through a send chooser. Deleting removes the file, asks the media
 * scanner to refresh, closes the screen and shows an ad.
 */
package com.drasarex.clothremover.removeunwantedobject.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.drasarex.clothremover.removeunwantedobject.R;
import com.drasarex.clothremover.removeunwantedobject.Utility.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Fullscreenimage extends AppCompatActivity
{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fullscreenlay);


        // Index into Glob.IMAGEALLARY in the order MyCreation gave it when its grid was tapped; a
        // missing extra falls back to 0.
        final int position = getIntent().getIntExtra("USER_ID", 0);


        ImageView imageView = findViewById(R.id.ivimage);
        imageView.setImageURI(Uri.parse(Glob.IMAGEALLARY.get(position)));

        // Decoded once here and reused by every share tap; the ImageView above loads its own copy
        // from the path.
        final Bitmap bmp = BitmapFactory.decodeFile(Glob.IMAGEALLARY.get(position));

        final File file = new File(Glob.IMAGEALLARY.get(position));

        final ImageView share = findViewById(R.id.share);
        ImageView delete = findViewById(R.id.delete);

        share.setOnClickListener (new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                File extStorageDirectory = Environment.getExternalStorageDirectory();

                OutputStream outStream = null;

                // Every share writes to the same temp/temp.png under the external storage root, so
                // each share overwrites the previous one.
                File file = new File(extStorageDirectory.getAbsolutePath() + "/temp/");
                file.mkdirs();

                File file1 = new File(file, "temp.png");

                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/png");

                    outStream = new FileOutputStream(file1);
                    // compress returns false when it cannot encode; throwing routes that case to
                    // the catch so the user still gets the error toast.
                    if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream)) {
                        throw new IOException("The picture could not be written");
                    }
                    outStream.flush();
                    outStream.close();

                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file1));

                    startActivity(Intent.createChooser(share, "temp"));

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Fullscreenimage.this, getString(R.string.text_error_share), Toast.LENGTH_LONG).show();
                } finally {
                    // Closes again here so the stream is released even when compress or flush
                    // threw before the close in the try block.
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                file.delete();
                // From KitKat on, only the deleted file is rescanned; older versions get
                // ACTION_MEDIA_MOUNTED for the whole Glob.Edit_Folder_name1 folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/"+Glob.Edit_Folder_name1+"/")));
                }

                // MyCreation finished itself when it opened this screen, so leaving here returns
                // to the screen that opened MyCreation, not to the grid.
                Fullscreenimage.this.finish();
                StartAppAd.showAd(Fullscreenimage.this);


            }
        });



    }

    @Override
    public void onBackPressed() {
        // Lets the ad library handle the back press before the normal back behaviour closes the
        // screen.
        StartAppAd.onBackPressed(Fullscreenimage.this);
        super.onBackPressed();

    }

}
