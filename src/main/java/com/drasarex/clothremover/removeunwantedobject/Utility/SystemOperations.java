/*
 * Sends a message to the Android debug log under the given tag.
 */
package com.drasarex.clothremover.removeunwantedobject.Utility;

import android.util.Log;

public class SystemOperations {

    public static void ShowLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
