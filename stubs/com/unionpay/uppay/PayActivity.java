// Stand-in for the UnionPay SDK's cashier screen (no registry serves the SDK).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.message.PayMessenger;

import java.util.function.Function;

/**
 * The cashier for the trade number "tn": its answer comes through the SDK's messenger and goes
 * back as the result's "pay_result". Nobody pays here: it answers "cancel".
 */
public class PayActivity extends Activity {
    /** What the cashier answers for a trade number; only a test puts another answer here. */
    public static Function<String, String> cashier = tn -> "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayMessenger messenger = new PayMessenger() {
            @Override
            public void onResult(Bundle result) {
                setResult(RESULT_OK, new Intent().putExtras(result));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
                finish();
            }
        };
        Bundle result = new Bundle();
        result.putString("pay_result", cashier.apply(getIntent().getStringExtra("tn")));
        messenger.answer(result);
    }
}
