/*
 * Hosts the React Native root component and ties the Rakuten Reward SDK to the activity's
 * lifecycle. onCreate starts the boot splash and registers with the reward SDK. Each later
 * lifecycle callback forwards to RakutenRewardLifecycle after the superclass call. onResume also
 * initializes the ads SDK with an app key read from resources, and every touch is reported to
 * DetectTouchUtils before normal dispatch.
 */
package net.jalmevex;

import android.os.Bundle;
import android.view.MotionEvent;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.zoontek.rnbootsplash.RNBootSplash;

import jp.co.valvilio.reward.rewardsdk.api.RakutenRewardAds;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardLifecycle;
import m4.d_2;

public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "PMCApp";
  }

  /**
   * Returns the instance of the {@link ReactActivityDelegate}.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return
        new DefaultReactActivityDelegate(this, getMainComponentName(),
            DefaultNewArchitectureEntryPoint.getFabricEnabled());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null instead of savedInstanceState means the superclass restores no saved instance
    // state.
    super.onCreate(null);
    RNBootSplash.init(SplashResources.splashImage, this);

      d_2.p(this);

      RakutenRewardLifecycle.onCreate(this);
  }

  @Override
  protected void onDestroy() {
      super.onDestroy();
      RakutenRewardLifecycle.onDestroy();
  }

  @Override
  protected void onPause() {
      super.onPause();
      RakutenRewardLifecycle.onPause(this);
  }

  @Override
  protected void onResume() {
      super.onResume();
      // The key is looked up from string resources on every resume, and the ads SDK is initialized
      // only after onResume has been forwarded to the lifecycle helper.
      String rakutenAPPKey = getResources().getString(StringResources.rakutenAppKeyRes);

      RakutenRewardLifecycle.onResume(this);

      RakutenRewardAds.initialize(rakutenAPPKey);
  }

    @Override
    protected void onStart() {
        super.onStart();
        RakutenRewardLifecycle.onStart(this);
    }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The touch is reported first and then dispatched unchanged, so the return value is whatever
    // the superclass dispatch gives.
    DetectTouchUtils.activityOnTouch("com.facebook.react", ev);
    return super.dispatchTouchEvent(ev);
  }
}
