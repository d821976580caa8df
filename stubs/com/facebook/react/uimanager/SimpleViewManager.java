// Stand-in for React Native's SimpleViewManager: makes the native view for a JS component.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);
}
