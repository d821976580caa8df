package net.jalmevex;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModulePackage implements ReactPackage {

    @Override
    public List createNativeModules(ReactApplicationContext reactContext) {
        List modules = new ArrayList();

        modules.add(new OpenSettingsModule(reactContext));
        // The banner class is constructed here and again as a view manager. Both share one static
        // banner view, which the view manager's views replace.
        modules.add(new RakutenRewardBannerModule(reactContext));
        modules.add(new RakutenRewardModule(reactContext));
        modules.add(new TenjinModule(reactContext));

        return modules;
    }

    @Override
    public List createViewManagers(ReactApplicationContext reactContext) {
      return Collections.singletonList(new RakutenRewardBannerModule(reactContext));
    }
}
