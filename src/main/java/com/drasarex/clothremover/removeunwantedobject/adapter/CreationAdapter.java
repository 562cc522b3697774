/*
 * Feeds a GridView from a list of file paths, one center-cropped ImageView per path, each as wide
 * as its cell and 300 pixels high. The list is kept by reference and not copied, so the count and
 * cells follow later changes to it.
 */
package com.drasarex.clothremover.removeunwantedobject.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * MyCreation's grid: one cell showing each picture path.
 */
public class CreationAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> paths;

    public CreationAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same picture only while the list
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Only a newly made cell gets its size and scale type,
        // which every later use then keeps.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageURI(Uri.parse(paths.get(position)));
        return imageView;
    }
}
