/*
 * Splits the raw Alipay result text into its resultStatus and result parts. A null input leaves
 * both as null.
 */
package com.dorroro.bean;

/**
 * 支付宝支付结果，原文形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult != null) {
            resultStatus = value(rawResult, "resultStatus");
            result = value(rawResult, "result");
        }
    }

    // 取 key={...} 的内容，值里可以有括号
    private static String value(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0)
            return null;
        // Skips the key plus "={": for "resultStatus", 12 characters plus 2 moves start 14 past
        // the match.
        start += key.length() + 2;
        // The value ends at the first "};" after it. The last part has no ";", so the code falls
        // back to the last '}'. For example, "resultStatus={9000};result={ok}" gives "9000" and
        // "ok".
        int end = raw.indexOf("};", start);
        if (end < 0)
            end = raw.lastIndexOf('}');
        // If no closing brace lies at or after start, the result is null.
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
