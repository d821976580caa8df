/*
 * Forwards Tenjin attribution calls from JavaScript. initTenjin reads the API key from resources,
 * obtains the SDK instance and sets the store to Google Play. connectTenjin and the event methods
 * use that instance, so initTenjin must run first, or they throw NullPointerException on the null
 * field.
 */
package net.jalmevex;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tenjin.android.TenjinSDK;

public class TenjinModule extends ReactContextBaseJavaModule {
    /**
     * Static and replaced by each new instance, and read in initTenjin for both the resources and
     * the SDK instance.
     */
    private static ReactApplicationContext reactContext;
    String apiKey;
    TenjinSDK instance;
    public TenjinModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "TenjinModule";
    }

    @ReactMethod
    public void addListener(String eventName) {}

    @ReactMethod
    public void removeListeners(Integer count) {}

    @ReactMethod
    public void initTenjin() {
        apiKey = reactContext.getResources().getString(StringResources.tenjinApiKeyRes);
        instance = TenjinSDK.getInstance(reactContext, apiKey);
        instance.setAppStore(TenjinSDK.AppStoreType.googleplay);
    }

    @ReactMethod
    public void connectTenjin() {
        instance.connect();
    }

    @ReactMethod
    public void tenjinEventWithName(String eventName) {
        instance.eventWithName(eventName);
    }

    @ReactMethod
    public void tenjinEventWithNameAndValue(String name, String value) {
        instance.eventWithNameAndValue(name, value);
    }

    @ReactMethod
    public void updatePostbackConversionValueTenjin(Integer value) {

    }
}
