// Stand-in for the UnionPay SDK's entry (no registry serves the SDK; there is no UnionPay here).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Starts the UnionPay cashier for a trade number; it hands back "pay_result" to the activity's
 * onActivityResult (request code 10).
 */
public class UPPayAssistEx {
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, 10);
        return 0;
    }
}
