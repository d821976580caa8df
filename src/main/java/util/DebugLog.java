/*
 * Writes a debug-level message under a tag to Android's log through Log.d.
 */
package util;

import android.util.Log;

public class DebugLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
