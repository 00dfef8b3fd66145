package com.bralefen.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The fast payment a page asks for (the link goto/fastPay?ts_id=&price=&from=): the recharge panel
 * opened at the price named (yuan, rounded up to whole yuan; none or not a number opens it at the
 * first pack), whose order carries the page's ts_id and from.
 */
public class FastPaymentActivity extends PaymentDialogActivity {
    public static void start(Context context, String tsId, String price, String from) {
        int amount = 0;
        try {
            amount = (int) Math.ceil(Float.parseFloat(price));
        } catch (Exception e) {
            // no price: the panel opens as the recharge dialog does
        }
        context.startActivity(new Intent(context, FastPaymentActivity.class)
                .putExtra("ts_id", tsId).putExtra("price", price).putExtra("from", from)
                .putExtra("showAgainSendDialog", false)
                .putExtra("extra_default_value", Math.max(amount, 0)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentHelper.putOrderExtra("ts_id", getIntent().getStringExtra("ts_id"));
        paymentHelper.putOrderExtra("from", getIntent().getStringExtra("from"));
    }
}
