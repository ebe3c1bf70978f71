/*
 * Connects JavaScript, as "PushModule", to the push setup in PushUtils, gated by the user's
 * privacy consent held in UserPrivacyTempValues. userAllowPrivacy records consent and starts push.
 * After that, requestPushToken asks for a token and returns it as a map with type and token.
 */
package com.alrotix.rn.modules;

import com.alrotix.push.PushUtils;
import com.alrotix.utils.UserPrivacyTempValues;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nonnull;

public class RNPushModule extends ReactContextBaseJavaModule {

  public RNPushModule(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return "PushModule";
  }

  @ReactMethod
  public void startApp(ReadableMap options, final Callback callback) {
    // Only acknowledges the call; the options are never read.
    callback.invoke();
  }

  @ReactMethod
  public void requestPushToken(final Callback callback) {
    // Without consent nothing is requested and the callback is never invoked, so JavaScript
    // waiting on it gets no answer.
    if (UserPrivacyTempValues.isPrivacyAllowed())
      PushUtils.requestPushToken(getReactApplicationContext(), new TokenCallback(callback));
  }

  @ReactMethod
  public void userAllowPrivacy() {
    UserPrivacyTempValues.firstAllowed(getReactApplicationContext());
    PushUtils.initPush(getReactApplicationContext());
  }

  /**
   * Adapter handed to PushUtils; each onToken call forwards the type and token to the JavaScript
   * callback. A React Native callback can be invoked only once, so each instance should receive a
   * single token.
   */
  public static class TokenCallback {
    private final Callback cb;
    TokenCallback(Callback callback) {
      cb = callback;
    }

    public void onToken(String type, String token) {
      WritableMap map = Arguments.createMap();
      map.putString("type", type);
      map.putString("token", token);
      cb.invoke(map);
    }
  }
}
