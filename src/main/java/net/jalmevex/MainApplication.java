/*
 * Starts the app process and supplies React Native's host configuration. onCreate logs, calls
 * DexBridge.appClassOnCreateBefore, and then runs the real startup: Application.onCreate followed
 * by SoLoader initialization. The host loads the "index" module with Hermes, with developer
 * support and the new architecture turned off, and adds ModulePackage to the autolinked packages.
 */
package net.jalmevex;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost =
      new DefaultReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          return false;
        }

        @Override
        protected List getPackages() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List packages = new PackageList(this).getPackages();
          // The autolinked list gains ModulePackage so the app's own native modules and banner
          // view manager register alongside the library packages.
          packages.add(new ModulePackage());
          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        protected Boolean isHermesEnabled() {
          return true;
        }

        @Override
        protected boolean isNewArchEnabled() {
          return false;
        }
      };

  // Runs the application's own startup after the SafeDK hook.
  public static void runOnCreate(MainApplication application) {
    // A static method cannot call super.onCreate directly, so it goes through the private
    // superOnCreate, and SoLoader is initialized only after that call returns.
    application.superOnCreate();
    SoLoader.init(application, /* native exopackage */ false);
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    Logger.d("SafeDK|SafeDK: App> Lnet/jalmevex/MainApplication;->onCreate()V");
    DexBridge.appClassOnCreateBefore(this);
    runOnCreate(this);
  }

  private void superOnCreate() {
    super.onCreate();
  }
}
