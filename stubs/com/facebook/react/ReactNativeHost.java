// Stand-in for React Native's host. With no JS engine on the JVM it builds the packages' native
// modules and view managers on one context and keeps them, so a run can call and read them.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactApplicationContext context;
  private final List<Object> nativeModules = new ArrayList<>();
  private final List<Object> viewManagers = new ArrayList<>();

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  protected abstract List<ReactPackage> getPackages();

  public abstract boolean getUseDeveloperSupport();

  protected String getJSMainModuleName() {
    return "index.android";
  }

  /** Creates the context and each package's modules and view managers on first use. */
  public synchronized ReactApplicationContext getReactContext() {
    if (context == null) {
      context = new ReactApplicationContext(application);
      for (ReactPackage reactPackage : getPackages()) {
        nativeModules.addAll(reactPackage.createNativeModules(context));
        viewManagers.addAll(reactPackage.createViewManagers(context));
      }
    }
    return context;
  }

  public List<Object> getNativeModules() {
    getReactContext();
    return nativeModules;
  }

  public List<Object> getViewManagers() {
    getReactContext();
    return viewManagers;
  }
}
