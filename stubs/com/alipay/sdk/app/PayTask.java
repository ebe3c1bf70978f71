// Stand-in for Alipay's SDK (a billing service that can't be had here): it never pays.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "stand-in";
    }

    /**
     * Answers as Alipay does when an order is not paid: resultStatus 4000 with a memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "4000");
        answer.put("memo", "Alipay is not available");
        answer.put("result", "");
        return answer;
    }
}
