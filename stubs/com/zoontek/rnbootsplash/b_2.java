// Stand-in for the boot splash library's obfuscated init(drawable, activity): shows the drawable
// centred over the activity's content. The JS side that would hide it does not run here.
package com.zoontek.rnbootsplash;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class b_2 {
  public static void a(int drawableResId, Activity activity) {
    ImageView splash = new ImageView(activity);
    splash.setImageResource(drawableResId);
    splash.setScaleType(ImageView.ScaleType.CENTER);
    splash.setBackgroundColor(Color.WHITE);
    activity.addContentView(splash, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }
}
