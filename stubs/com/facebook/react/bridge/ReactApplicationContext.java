// Stand-in for React Native's ReactApplicationContext. With no JS engine, the JS modules that
// native code asks for are kept here: device events emitted to JS are held in emittedEvents.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactApplicationContext extends ContextWrapper {
  /** One entry per emit: the event name and its data. */
  public final List<Object[]> emittedEvents = new ArrayList<>();

  public ReactApplicationContext(Context base) {
    super(base);
  }

  @SuppressWarnings("unchecked")
  public <T> T getJSModule(Class<T> jsInterface) {
    if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
        (eventName, data) -> emittedEvents.add(new Object[] {eventName, data});
    return (T) emitter;
  }
}
