// Stand-in for React Native's obfuscated DefaultNewArchitectureEntryPoint: a() tells whether
// Fabric is enabled, which it never is without the new architecture's native code.
package com.facebook.react.defaults;

public final class a_2 {
  public static boolean a() {
    return false;
  }
}
