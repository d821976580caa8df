// Stand-in for SafeDK's touch hook (an ad-monitoring service): it counts the touches reported.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
  private static int touches;

  public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    touches++;
  }

  public static int getTouchCount() {
    return touches;
  }
}
