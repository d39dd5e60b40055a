/*
 * Parses the pay result text into its status, memo and result values by splitting on ';' and
 * reading each braced value. Null or empty raw text leaves all three null.
 */
package com.welritor.haituncun.pay.entity;

import android.text.TextUtils;

/**
 * Result text of the Alipay SDK's PayTask.pay, in the form
 * resultStatus={9000};memo={...};result={...}. Only status 9000 counts as paid.
 */
public class AlipayResult {

    private String resultStatus;
    private String memo;
    private String result;

    public AlipayResult(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            // resultStatus must be tested before result, since "resultStatus={...}" also starts
            // with "result" and would otherwise fill the wrong field.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    /**
     * The text between "key={" and the last "}".
     */
    private String getValue(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf("}");
        // Example "memo={ok}": the prefix length is 6 and end is 8, so the value is "ok". A part
        // with no "}" after the prefix gives null.
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return part.substring(prefix.length(), end);
    }

    public boolean isPaySuccess() {
        return "9000".equals(resultStatus);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
