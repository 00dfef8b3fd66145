// Stand-in for the Alipay SDK's PayTask (no registry serves the SDK; there is no Alipay here).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.function.Function;

/**
 * The Alipay cashier: pay(orderInfo) blocks until the user leaves it and answers the result
 * string. Nobody pays here: it answers that the user cancelled (6001).
 */
public class PayTask {
    public static final String CANCELLED = "resultStatus={6001};memo={The user cancelled};result={}";

    /** What the cashier answers for an order string; only a test puts another answer here. */
    public static Function<String, String> cashier = orderInfo -> CANCELLED;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return cashier.apply(orderInfo);
    }
}
