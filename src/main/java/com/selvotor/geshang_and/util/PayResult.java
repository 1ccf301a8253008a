package com.selvotor.geshang_and.util;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的Map）
 * resultStatus 为 "9000" 表示支付成功
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
