/*
 * Registers "DfuHelper" with three firmware-update hooks for JavaScript. Each hook ignores its
 * options and just invokes the callback with no arguments, so JavaScript can await these steps on
 * Android while nothing is done here.
 */
package com.alrotix.rn.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nonnull;

public class RNDfuHelper extends ReactContextBaseJavaModule {

  public RNDfuHelper(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return "DfuHelper";
  }

  @ReactMethod
  public void telinkDfuPrepare(ReadableMap options, final Callback callback) {
    callback.invoke();
  }

  @ReactMethod
  public void telinkDfuComplete(ReadableMap options, final Callback callback) {
    callback.invoke();
  }

  @ReactMethod
  public void prepareForNordicDfu(ReadableMap options, final Callback callback) {
    callback.invoke();
  }
}
