/*
 * Writes a debug-level message under a tag to Android's log through Log.d.
 */
package util;

import android.util.Log;

public class SdkLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
