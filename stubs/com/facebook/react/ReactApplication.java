// Stand-in for React Native's ReactApplication (the library needs native code that the JVM lacks).
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
