package com.drasarex.clothremover.removeunwantedobject.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.drasarex.clothremover.removeunwantedobject.R;
import com.drasarex.clothremover.removeunwantedobject.Utility.Glob;
import com.drasarex.clothremover.removeunwantedobject.Utility.SystemOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Editor: a finger dragged over the picture marks the object to remove, and when it lifts the marked
 * pixels are filled from the pixels around them. The save button opens Dailogact to save or share.
 * Ends with result 1 after a save or share, and 0 when the picture can't be opened or on back.
 */
public class TouchRetouchActivity extends AppCompatActivity {
    public static final String TOUCHRETOUCH_FOLDER = "RemoveUnwantedObject";
    private static final int SAVE_DIALOG_REQUEST = 401;
    private static final int BRUSH_RADIUS = 20;
    private static final int MARK_COLOR = 0xFFFF4081;

    ImageView imageView;
    Bitmap bitmap;
    boolean[] marked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_retouch);

        bitmap = OpenPicture(getIntent());
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.text_error_open), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        marked = new boolean[bitmap.getWidth() * bitmap.getHeight()];

        imageView = findViewById(R.id.picture);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is mapped from the view into the picture, and so is the brush.
                Matrix toPicture = new Matrix();
                imageView.getImageMatrix().invert(toPicture);
                float[] point = {event.getX(), event.getY()};
                toPicture.mapPoints(point);
                Mark((int) point[0], (int) point[1], (int) toPicture.mapRadius(BRUSH_RADIUS));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    FillMarked();
                }
                imageView.invalidate();
                return true;
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> items = new ArrayList<String>();
                items.add(getString(R.string.text_save));
                items.add(getString(R.string.text_share));
                Intent intent = new Intent(TouchRetouchActivity.this, Dailogact.class);
                intent.putStringArrayListExtra("save_items", items);
                startActivityForResult(intent, SAVE_DIALOG_REQUEST);
            }
        });
    }

    /**
     * Reads the intent's data Uri, or else the file in "picpath" turned by the EXIF orientation in
     * "picorient". Returns a mutable copy, or null when the picture can't be read.
     */
    private Bitmap OpenPicture(Intent intent) {
        Bitmap picture = null;
        try {
            if (intent.getData() != null) {
                InputStream in = getContentResolver().openInputStream(intent.getData());
                picture = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                picture = BitmapFactory.decodeFile(intent.getStringExtra("picpath"));
            }
        } catch (IOException e) {
            SystemOperations.ShowLog(TOUCHRETOUCH_FOLDER, "Can't open " + intent.getData());
        }
        if (picture == null) {
            return null;
        }
        String orient = intent.getStringExtra("picorient");
        Matrix rotation = new Matrix();
        rotation.postRotate("6".equals(orient) ? 90 : "3".equals(orient) ? 180 : "8".equals(orient) ? 270 : 0);
        return Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), rotation, true)
                .copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Marks the round spot of the given radius around (cx, cy), painting it so that it shows.
     */
    private void Mark(int cx, int cy, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        for (int y = Math.max(0, cy - radius); y <= Math.min(h - 1, cy + radius); y++) {
            for (int x = Math.max(0, cx - radius); x <= Math.min(w - 1, cx + radius); x++) {
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius) {
                    marked[y * w + x] = true;
                    bitmap.setPixel(x, y, MARK_COLOR);
                }
            }
        }
    }

    /**
     * Fills the marked pixels inward from the edge of the marked area: each pass gives every marked
     * pixel that touches unmarked ones the mean of those, and unmarks it.
     */
    private void FillMarked() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ArrayList<Integer> left = new ArrayList<Integer>();
        for (int i = 0; i < marked.length; i++) {
            if (marked[i]) {
                left.add(i);
            }
        }
        while (!left.isEmpty()) {
            ArrayList<Integer> filled = new ArrayList<Integer>(), still = new ArrayList<Integer>();
            for (int i : left) {
                int x = i % w, y = i / w, r = 0, g = 0, b = 0, n = 0;
                for (int ny = Math.max(0, y - 1); ny <= Math.min(h - 1, y + 1); ny++) {
                    for (int nx = Math.max(0, x - 1); nx <= Math.min(w - 1, x + 1); nx++) {
                        int j = ny * w + nx;
                        if (!marked[j]) {
                            r += Color.red(pixels[j]);
                            g += Color.green(pixels[j]);
                            b += Color.blue(pixels[j]);
                            n++;
                        }
                    }
                }
                if (n > 0) {
                    pixels[i] = Color.rgb(r / n, g / n, b / n);
                    filled.add(i);
                } else {
                    still.add(i);
                }
            }
            if (filled.isEmpty()) {
                break;
            }
            for (int i : filled) {
                marked[i] = false;
            }
            left = still;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Dailogact's answer: Save (row 0) writes the picture into the edit folder; Share (row 1) also
     * sends it. Both end the editor with result 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SAVE_DIALOG_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name1);
        file.mkdirs();
        file = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.text_error_save), Toast.LENGTH_LONG).show();
            return;
        }
        if (Dailogact.ClickedItem == 1) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(share, getString(R.string.text_share)));
        }
        setResult(RESULT_FIRST_USER);
        finish();
    }
}
