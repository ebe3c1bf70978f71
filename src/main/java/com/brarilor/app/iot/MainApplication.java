/*
 * Gives React Native its host, with developer support off, "index" as the JS entry module and four
 * packages. One of them is the public pushPackage field, so code holding the application can reach
 * the push module that package created.
 */
package com.brarilor.app.iot;

import android.app.Application;

import com.alrotix.rn.modules.RNLocalPackage;
import com.brarilor.app.iot.modules.PushPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.getui.reactnativegetui.GetuiPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
  /**
   * The package handed to React Native, so NotificationClickReceiver reaches the module it made.
   */
  public final PushPackage pushPackage = new PushPackage();

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // The list is built anew on each call: the other three packages are new objects every time,
      // while pushPackage is always the field's one instance.
      return Arrays.asList(
          new MainReactPackage(),
          new RNLocalPackage(),
          pushPackage,
          new GetuiPackage());
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
}
