package config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from reward_sdk.properties beside this class.
 */
public class SdkProperties {

    private static SdkProperties instance;
    private final Properties properties = new Properties();

    private SdkProperties() {
        try (InputStream in = SdkProperties.class.getResourceAsStream("reward_sdk.properties")) {
            properties.load(in);
        } catch (IOException | NullPointerException e) {
            Log.w("RewardProperties", "Failed to read SDK properties");
        }
    }

    public static synchronized SdkProperties getInstance() {
        if (instance == null) {
            instance = new SdkProperties();
        }
        return instance;
    }

    /**
     * Returns null for a key that is not set.
     */
    public String get(String key) {
        return properties.getProperty(key);
    }

    /**
     * Lets a run or a test point the SDK at its own server.
     */
    public void set(String key, String value) {
        properties.setProperty(key, value);
    }
}
