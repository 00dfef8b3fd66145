package com.bralefen.payment;

import androidx.appcompat.app.AppCompatActivity;

/** PENDING: branch payment brings the wallet (PaymentActivity) in; the dispatcher starts it by class. */
public class PaymentActivity extends AppCompatActivity {
}
