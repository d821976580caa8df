// Stand-in for SafeDK's application hook (an ad-monitoring service): it keeps the hooked app.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
  private static Application hookedApplication;

  public static void appClassOnCreateBefore(Application application) {
    hookedApplication = application;
  }

  public static Application getHookedApplication() {
    return hookedApplication;
  }
}
