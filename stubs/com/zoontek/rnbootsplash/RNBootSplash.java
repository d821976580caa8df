// Stand-in for react-native-bootsplash's RNBootSplash.init(drawable, activity): shows the drawable
// centred over the activity's content. The JS side that would hide it does not run here.
package com.zoontek.rnbootsplash;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class RNBootSplash {
  public static void init(int drawableResId, Activity activity) {
    ImageView splash = new ImageView(activity);
    splash.setImageResource(drawableResId);
    splash.setScaleType(ImageView.ScaleType.CENTER);
    splash.setBackgroundColor(Color.WHITE);
    activity.addContentView(splash, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }
}
