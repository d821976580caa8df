// Stand-in for the Tenjin attribution SDK (com.tenjin:android-sdk is not served by the registry
// this build reaches). An attribution service is not rebuilt: the instance keeps its key, app
// store, connection and the events it was given, and sends nothing.
package com.tenjin.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TenjinSDK {
  public enum AppStoreType { unspecified, googleplay }

  private static TenjinSDK instance;
  private final String apiKey;
  private AppStoreType appStore = AppStoreType.unspecified;
  private boolean connected;
  private final List<String> events = new ArrayList<>();

  private TenjinSDK(String apiKey) {
    this.apiKey = apiKey;
  }

  /** One instance per key: a different key replaces it. */
  public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
    if (instance == null || !instance.apiKey.equals(apiKey)) {
      instance = new TenjinSDK(apiKey);
    }
    return instance;
  }

  public void setAppStore(AppStoreType appStore) {
    this.appStore = appStore;
  }

  public void connect() {
    connected = true;
  }

  public void eventWithName(String name) {
    events.add(name);
  }

  public void eventWithNameAndValue(String name, String value) {
    events.add(name + "=" + value);
  }

  public String getApiKey() {
    return apiKey;
  }

  public AppStoreType getAppStore() {
    return appStore;
  }

  public boolean isConnected() {
    return connected;
  }

  public List<String> getEvents() {
    return events;
  }
}
