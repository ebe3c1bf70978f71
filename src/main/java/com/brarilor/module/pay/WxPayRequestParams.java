/*
 * Collects the WeChat Pay order fields from a loosely typed argument map, as converted from the
 * JavaScript call. Keys it does not recognise are skipped, and fields whose keys are absent stay
 * null.
 */
package com.brarilor.module.pay;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public class WxPayRequestParams {
    public String partnerId;// 商户号
    public String prepayOrderId;
    public String sign;
    public String timestamp;
    public String random;
    public String appId;

    /**
     * Each recognised value is cast to String, so a non-string value such as a numeric timestamp
     * throws ClassCastException.
     */
    public WxPayRequestParams(Map<String, Object> map) {
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.equals(key, "prepayOrderId")) {
                    this.prepayOrderId = (String) map.get(key);
                } else if (TextUtils.equals(key, "sign")) {
                    this.sign = (String) map.get(key);
                } else if (TextUtils.equals(key, "timestamp")) {
                    this.timestamp = (String) map.get(key);
                } else if (TextUtils.equals(key, "random")) {
                    this.random = (String) map.get(key);
                } else if (TextUtils.equals(key, "appId")) {
                    this.appId = (String) map.get(key);
                } else if (TextUtils.equals(key, "partnerId")) {
                    this.partnerId = (String) map.get(key);
                }
            }
        }
    }

    @Override
    public String toString() {
        // appId is left out of this text form.
        return "partnerId={" + partnerId
                + "};prepayOrderId={" + prepayOrderId
                + "};sign={" + sign
                + "};timestamp={" + timestamp
                + "};random={" + random
                + "}";
    }
}
