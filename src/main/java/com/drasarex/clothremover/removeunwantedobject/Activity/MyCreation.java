/*
 * Shows the saved pictures from the Glob.Edit_Folder_name1 folder as a grid. fetchImage refills
 * the shared static list Glob.IMAGEALLARY in descending path order. Fullscreenimage then indexes
 * that same list by the tapped position. When the list is empty, a "no image" layout replaces the
 * grid. Tapping a picture opens it full screen and closes this screen.
 */
package com.drasarex.clothremover.removeunwantedobject.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.drasarex.clothremover.removeunwantedobject.R;
import com.drasarex.clothremover.removeunwantedobject.Utility.Glob;
import com.drasarex.clothremover.removeunwantedobject.adapter.CreationAdapter;

import java.io.File;
import java.util.Collections;

public class MyCreation extends AppCompatActivity {
    GridView lv_my_creation;

    CreationAdapter creationAdapter;


    /**
     * Clears first because it runs both in onCreate and in onResume; without the clear, the second
     * call would duplicate every path.
     */
    private void fetchImage() {

        Glob.IMAGEALLARY.clear();
        File dir = new File(Environment.getExternalStorageDirectory().getPath()+"/"+Glob.Edit_Folder_name1+"/");
        Glob.listAllImages(dir);
        // Sort then reverse gives descending string order, e.g. ".../b.jpg" comes before
        // ".../a.jpg".
        Collections.sort(Glob.IMAGEALLARY);
        Collections.reverse(Glob.IMAGEALLARY);
    }

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(MyCreation.this);
        super.onBackPressed();
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycreationssss);
        fetchImage();
        lv_my_creation = findViewById(R.id.creations);

        RelativeLayout gridLayout=findViewById(R.id.gridlayyyyy);
        RelativeLayout noImageLayout=findViewById(R.id.noimagelay);
        // Which layout shows is decided only here, from the list as it was fetched during
        // onCreate.
        if (Glob.IMAGEALLARY.size() <= 0) {
            gridLayout.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            gridLayout.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
        }

        // The adapter receives the shared list object itself, so the positions it reports match
        // the indexes Fullscreenimage reads.
        creationAdapter = new CreationAdapter(MyCreation.this, Glob.IMAGEALLARY);
        lv_my_creation.setAdapter(creationAdapter);
        lv_my_creation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MyCreation.this, Fullscreenimage.class);
                i.putExtra("USER_ID", position);
                startActivity(i);
                // Closing the grid means a later visit builds a new one and re-reads the folder,
                // so deleted pictures no longer appear.
                MyCreation.this.finish();
            }
        });

    }


    @Override
    protected void onResume() {
        // On first launch this runs straight after onCreate's fetch and refills the same list in
        // place.
        fetchImage();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
