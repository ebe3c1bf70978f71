/*
 * Starts Alipay and WeChat Pay payments and turns each SDK result into a settled React Native
 * promise carrying a string map. Alipay runs synchronously on a worker thread and settles on the
 * UI thread. WeChat Pay is asynchronous: wechatPay stores the promise in a static field and sends
 * the request, and wxCallPayPromise later settles and clears it. A single lazily created WeChat
 * API object is shared by both the payment call and other callers.
 */
package com.brarilor.module.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayUtil {
    /**
     * Created on the first WXApiInstance call and reused afterwards, whatever context later
     * callers pass.
     */
    private static IWXAPI sWxApi;
    /**
     * Holds at most one pending WeChat promise; a newer wechatPay call replaces it before the
     * earlier one is settled.
     */
    private static Promise TempPayPromise;

    /**
     * Compared against Alipay's resultStatus, and also used as the rejection code when either SDK
     * reports a user cancel.
     */
    private static final String SDK_PAY_CANCEL_CODE = "6001";
    /**
     * Package-visible so RNPay can reject unknown pay types with the same code.
     */
    static final String SDK_PAY_ERROR_CODE = "5001";

    /**
     * The first call reads the app id from resources, creates the API and registers the app; every
     * later call returns the cached object.
     */
    public static IWXAPI WXApiInstance(Context context) {
        if (sWxApi != null) {
            return sWxApi;
        }
        String appId = context.getString(R.string.wechat_pay_appid);
        sWxApi = WXAPIFactory.createWXAPI(context, appId);
        sWxApi.registerApp(appId);
        return sWxApi;
    }

    public static String alipayVersion(Activity activity) {
        return new PayTask(activity).getVersion();
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread rather than the
     * caller's.
     */
    public static void aliPay(final Activity activity, final String orderInfo, final Promise promise) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> payV2Result = alipay.payV2(orderInfo, true);
            Log.i("qp_pay", payV2Result.toString());
            AliPayResult result = new AliPayResult(payV2Result);
            String resultStatus = result.getResultStatus();

            // The promise is settled back on the activity's UI thread, with the raw result map
            // attached in every branch.
            activity.runOnUiThread(() -> {
                WritableMap dataMap = PayUtil.asResult(payV2Result);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    promise.resolve(dataMap);
                } else if (TextUtils.equals(resultStatus, SDK_PAY_CANCEL_CODE)) {
                    // For example, status 6001 with memo "canceled" rejects with code 6001 and
                    // message "6001: canceled".
                    String errStr = resultStatus + ": " + result.getMemo();
                    promise.reject(SDK_PAY_CANCEL_CODE, errStr, dataMap);
                } else {
                    String errStr = resultStatus + ": " + result.getMemo();
                    promise.reject(SDK_PAY_ERROR_CODE, errStr, dataMap);
                }
            });

        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static void wechatPay(final Activity activity, final HashMap<String, Object> args,
                                 final Promise promise) {
        // Stored before sendReq because the result comes back through wxCallPayPromise, not as a
        // return value.
        TempPayPromise = promise;

        WxPayRequestParams params = new WxPayRequestParams(args);

        IWXAPI api = WXApiInstance(activity);
        final PayReq request = new PayReq(); //调起微信APP的对象
        //下面是设置必要的参数
        request.appId = activity.getString(R.string.wechat_pay_appid);
        request.partnerId = params.partnerId;
        request.prepayId = params.prepayOrderId;
        request.nonceStr = params.random;
        request.timeStamp = params.timestamp;
        request.sign = params.sign;
        request.packageValue = "Sign=WXPay";
        PayReq.Options options = new PayReq.Options();
        // Names the activity class that the WeChat SDK returns to with the result.
        options.callbackClassName = "com.brarilor.module.pay.WXEntryActivity";
        request.options = options;
        api.sendReq(request);
    }

    /**
     * Returns without effect when no promise is pending, so a response arriving after the promise
     * was cleared is ignored.
     */
    protected static void wxCallPayPromise(PayResp resp) {
        if (TempPayPromise == null) {
            return;
        }

        String prepayId = resp.prepayId;
        String returnKey = resp.returnKey;
        String extData = resp.extData;

        Map<String, String> data = new HashMap<>();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        data.put("errCode", String.valueOf(resp.errCode));
        data.put("errStr", resp.errStr);
        // The response is also flattened into a Bundle and stored as its string form, for
        // diagnostics.
        data.put("bundle", bundle.toString());
        data.put("prepayId", prepayId);
        data.put("returnKey", returnKey);
        data.put("extData", extData);

        WritableMap dataMap = PayUtil.asResult(data);

        // errCode 0 resolves, a user cancel rejects with the cancel code, and any other code
        // rejects with "errCode: errStr".
        if (resp.errCode == 0) {
            Log.i("qp_pay", String.format("pay prepayId %s, returnKey %s, extData %s", prepayId, returnKey, extData));
            TempPayPromise.resolve(dataMap);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            TempPayPromise.reject(SDK_PAY_CANCEL_CODE, "cancel", dataMap);
        } else {
            TempPayPromise.reject(SDK_PAY_ERROR_CODE, resp.errCode + ": " + resp.errStr, dataMap);
        }

        // Cleared after settling so a repeated response cannot settle the same promise twice.
        TempPayPromise = null;
    }

    /**
     * Copies each entry as a string; a null map yields an empty WritableMap.
     */
    public static WritableMap asResult(Map<String, String> rawResult) {
        WritableMap result = Arguments.createMap();
        if (rawResult != null) {
            for (Map.Entry<String, String> item : rawResult.entrySet()) {
                result.putString(item.getKey(), item.getValue());
            }
        }
        return result;
    }
}
