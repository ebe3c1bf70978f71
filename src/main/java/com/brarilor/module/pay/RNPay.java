/*
 * Exposes payment to JavaScript as a native module that dispatches on a "type" field to the Alipay
 * or WeChat Pay flows in PayUtil. It also offers two checks for whether each payment app is
 * installed. Every method answers through the promise it receives.
 */
package com.brarilor.module.pay;

import android.content.Intent;
import android.net.Uri;

import com.alipay.sdk.app.EnvUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import javax.annotation.Nonnull;

public class RNPay extends ReactContextBaseJavaModule {
    private static final String TAG = "RNPay";

    public RNPay(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript looks the module up under this name, not the class name.
        return "PayModule";
    }

    @ReactMethod
    public void payWith(ReadableMap params, final Promise promise) {
        String type = params.getString("type");

        if ("alipay".equalsIgnoreCase(type)) {
            final Boolean isDebug = params.isNull("__isDebug__") ? false : params.getBoolean("__isDebug__");
            // Set on every Alipay call, so the SDK always uses its production environment.
            EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);


            String paySign = params.getString("paySign");

            PayUtil.aliPay(getCurrentActivity(), paySign, promise);
        } else if ("wechatpay".equalsIgnoreCase(type)) {
            // The whole argument map is handed over, and WxPayRequestParams keeps only the fields
            // it knows. A type other than alipay or wechatpay rejects the promise.
            PayUtil.wechatPay(getCurrentActivity(), params.toHashMap(), promise);
        } else {
            promise.reject(PayUtil.SDK_PAY_ERROR_CODE, "unknown pay type: " + type);
        }

    }

    @ReactMethod
    public void isWechatInstalled(Promise promise) {
        // Reuses the shared WeChat API object, creating and registering it on first use.
        IWXAPI api = PayUtil.WXApiInstance(getCurrentActivity());
        promise.resolve(api.isWXAppInstalled());
    }

    @ReactMethod
    public void isAlipayInstalled(Promise promise) {
        // Alipay counts as installed when some activity can handle this alipays scheme URI.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        boolean resolve = intent.resolveActivity(getCurrentActivity().getPackageManager()) != null;
        promise.resolve(resolve);

    }
}
