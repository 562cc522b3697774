package com.drasarex.clothremover.removeunwantedobject.Utility;

/**
 * How ImagePicker reports a picked picture, or why none could be had.
 */
public interface ImagePickerInterface {

    void onPicturePicked(String path, String orient, int position);

    void onErrorWhilePick(String msg);
}
