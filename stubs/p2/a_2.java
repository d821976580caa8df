// Stand-in for React Native's obfuscated DefaultReactActivityDelegate(activity, component, fabric).
package p2;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class a_2 extends ReactActivityDelegate {
  public a_2(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
    super(activity, mainComponentName);
  }
}
