/*
 * Keeps the resultStatus and memo entries of a raw Alipay result map; either is null when the map
 * lacks its key.
 */
package com.brarilor.module.pay;

import java.util.Map;

/**
 * Reads the answer of Alipay's payV2.
 */
public class AliPayResult {
    private final String resultStatus;
    private final String memo;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
