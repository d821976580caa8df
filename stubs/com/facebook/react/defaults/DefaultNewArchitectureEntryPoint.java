// Stand-in for React Native's DefaultNewArchitectureEntryPoint: getFabricEnabled() tells whether
// Fabric is enabled, which it never is without the new architecture's native code.
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
  public static boolean getFabricEnabled() {
    return false;
  }
}
