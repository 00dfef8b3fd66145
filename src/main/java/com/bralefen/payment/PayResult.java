/*
 * Splits the raw string on ";" and keeps the status and memo values without their braces; a null
 * or empty string leaves both null.
 */
package com.bralefen.payment;

import android.text.TextUtils;

/**
 * Alipay's result string, "resultStatus={9000};result={...};memo={...}": its status and memo.
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        // E.g. "resultStatus={9000}" with the prefix "resultStatus={" of length 14 gives "9000"; a
        // part lacking the "={" prefix or the closing brace gives "" rather than null.
        return part.startsWith(prefix) && part.endsWith("}") ? part.substring(prefix.length(), part.length() - 1) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
