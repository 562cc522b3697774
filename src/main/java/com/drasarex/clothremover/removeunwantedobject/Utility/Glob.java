package com.drasarex.clothremover.removeunwantedobject.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * Values shared between the screens.
 */
public class Glob {

    /** Paths of the saved pictures that MyCreation shows and Fullscreenimage opens by position. */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<String>();

    /** Folder under external storage where the editor saves its pictures. */
    public static String Edit_Folder_name1 = "Remove Unwanted Object";

    /** The start screen's button that was pressed last. */
    public static int position;

    /**
     * Adds the path of every image file in dir to IMAGEALLARY; nothing when dir is missing.
     */
    public static void listAllImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                IMAGEALLARY.add(file.getPath());
            }
        }
    }
}
