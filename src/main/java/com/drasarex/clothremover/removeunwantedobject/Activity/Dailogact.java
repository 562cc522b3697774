/*
 * Shows a list of option strings passed in by the caller and reports which row was tapped. The
 * rows come from the "save_items" extra of the launching Intent. A tap stores the row position in
 * the static ClickedItem, sets RESULT_OK and closes the screen, so the caller reads the choice
 * from that static field.
 */
package com.drasarex.clothremover.removeunwantedobject.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drasarex.clothremover.removeunwantedobject.R;

import java.util.ArrayList;

public class Dailogact extends Activity implements AdapterView.OnItemClickListener{


    public static final String EXTRA_CLICKED_ITEM = "clicked_item";

    public static final int CANCEL_CLICKED_ITEM = -1;

    /**
     * Shared static holding the last tapped row; it starts at CANCEL_CLICKED_ITEM (-1), and the
     * choice travels here rather than inside the result Intent.
     */
    public static int ClickedItem = CANCEL_CLICKED_ITEM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_save_send);

        // Setup the list view of items (options to save or send)
        ListView saveList = findViewById(R.id.save_list);
        saveList.setOnItemClickListener(this);

        // Create the ArrayAdapter with the items of the save panel
        Intent iSaveDialog = getIntent();
        // Row order follows this list, so the positions later stored in ClickedItem index into it.
        ArrayList<String> arSaveStr = iSaveDialog.getStringArrayListExtra("save_items");
        ArrayAdapter<String> arrAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arSaveStr);

        saveList.setAdapter(arrAdapter);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        setResult(RESULT_OK);

        // For example, tapping the third row stores 2.
        ClickedItem = position;

        finish();

    }


}
