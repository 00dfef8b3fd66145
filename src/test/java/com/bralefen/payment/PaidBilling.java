package com.bralefen.payment;

import com.alipay.sdk.app.PayTask;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.Backend;

/**
 * Test-only: the Alipay cashier pays. Like Alipay's server, it first tells the backend's stand-in
 * that the order is paid (/payment/notify), then answers 9000. reset() puts back the stand-in's
 * unpaid answer.
 */
final class PaidBilling {
    static void alipayPays(Backend backend) {
        PayTask.cashier = orderInfo -> {
            String orderId = orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1");
            try {
                HttpURLConnection notify = (HttpURLConnection) new URL(backend.url() + "/payment/notify?order_id=" + orderId).openConnection();
                notify.getInputStream().close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return "resultStatus={9000};memo={};result={}";
        };
    }

    static void reset() {
        PayTask.cashier = orderInfo -> PayTask.CANCELLED;
    }
}
