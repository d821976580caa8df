/*
 * A React Native module that lets JavaScript open this app's page in the Android system settings;
 * JavaScript reaches it under the name that getName returns.
 */
package net.jalmevex;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class OpenSettingsModule extends ReactContextBaseJavaModule {

    public OpenSettingsModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "OpenSettingsModule";
    }

    /**
     * Opens this app's page in the system settings.
     */
    @ReactMethod
    public void openSettings() {
        ReactApplicationContext context = getReactApplicationContext();
        // The "package" URI, built from the app's own package name, picks which app's details page
        // the settings screen shows.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The flag is needed because the React application context is not an Activity, and Android
        // requires a new task when a non-Activity context starts an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
