package util;

import android.content.Context;

public class ContextUtil {
    /**
     * Reads a setting from the app's string resources, named like the key with dots as
     * underscores. Returns null when the app has no such string.
     */
    public static String getValue(Context context, String key) {
        int id = context.getResources().getIdentifier(key.replace('.', '_'), "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
