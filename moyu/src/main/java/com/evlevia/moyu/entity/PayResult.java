/*
 * Reads a payment result out of a string map once, in the constructor; the fields have getters
 * only.
 */
package com.evlevia.moyu.entity;

/**
 * The result of an Alipay payment: its status code, text and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(java.util.Map<String, String> rawResult) {
        // A null map leaves all three fields null, and any missing key does the same for its own
        // field.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
