// Stand-in for React Native's WritableNativeMap, whose real storage is native: values are kept in
// a Java map.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
  private final Map<String, Object> values = new HashMap<>();

  @Override
  public void putString(String key, String value) {
    values.put(key, value);
  }

  @Override
  public String getString(String key) {
    return (String) values.get(key);
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
