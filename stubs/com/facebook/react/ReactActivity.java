// Stand-in for React Native's ReactActivity: creates its delegate and loads the main component.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
  private ReactActivityDelegate delegate;

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here, not in the constructor as in React Native.
    delegate = createReactActivityDelegate();
    delegate.onCreate();
  }

  public ReactActivityDelegate getReactActivityDelegate() {
    return delegate;
  }
}
