package com.bralefen.payment;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PENDING: branch payment brings the real PaymentDialogActivity in; until then this builds the
 * intent the app opens the payment dialog with (extra_default_value, the amount it reads).
 */
public class PaymentDialogActivity extends AppCompatActivity {
    public static void start(Context context, boolean fromLive, int amount) {
        context.startActivity(new Intent(context, PaymentDialogActivity.class)
                .putExtra("from_live", fromLive).putExtra("extra_default_value", amount));
    }
}
