package ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id that banner requests carry for ads: made once per install and kept in the SDK's
 * preferences.
 */
public class AdvertisingIdProvider {

    public static synchronized String getAdvertisingId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("reward_sdk", Context.MODE_PRIVATE);
        String id = preferences.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("adid", id).apply();
        }
        return id;
    }
}
