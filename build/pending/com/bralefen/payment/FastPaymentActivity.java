package com.bralefen.payment;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** PENDING: branch payment brings the quick payment in; this builds the intent it is opened with. */
public class FastPaymentActivity extends AppCompatActivity {
    public static void start(Context context, String tsId, String price, String from) {
        context.startActivity(new Intent(context, FastPaymentActivity.class)
                .putExtra("ts_id", tsId).putExtra("price", price).putExtra("from", from));
    }
}
