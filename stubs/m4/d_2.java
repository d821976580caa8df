// Stand-in for an obfuscated library call that MainActivity makes with itself in onCreate. Which
// library it belongs to does not follow from the code, so it does nothing.
package m4;

import android.app.Activity;

public final class d_2 {
  public static void p(Activity activity) {
  }
}
