// Stand-in for React Native's DefaultReactActivityDelegate(activity, component, fabric).
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {
  public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
    // fabricEnabled is ignored, unlike React Native.
    super(activity, mainComponentName);
  }
}
