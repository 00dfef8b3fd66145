/*
 * Builds and queues the payment server's requests and turns each answer into one PaymentListener
 * call. Order creation is shared: createOrder sets the user, pay type, coupon and the stored order
 * extras, then payByPack or payByAmount adds the pack or the amount before queuing. Extras put
 * with putOrderExtra stay on the helper and go into every later order, so they must be put before
 * paying. getPaymentConfigs reads per-channel configs from preferences, not from the network.
 */
package com.bralefen.payment;

import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.payment.bean.ChargeBean;
import com.bralefen.payment.bean.ChargePackBean;
import com.bralefen.payment.bean.ChargePackItem;
import com.bralefen.payment.bean.PayCouponBean;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.engine.utils.JSONUtils;

import com.lidroid.xutils.BaseBean;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The payment screens' calls to the payment server: the packs, a coupon quote, creating an order
 * for a pack or an amount with a pay type, and querying or cancelling it. Answers reach the
 * PaymentListener on the main thread.
 */
public class PaymentHelper {
    public interface PaymentListener {
        void onChargePackLoaded(ChargePackBean chargePackBean);

        /** The packs could not be loaded: nothing is selected. */
        void resetSelection();

        /**
         * Gets null when the quote request fails.
         */
        void onPayCouponResult(PayCouponBean payCouponBean);

        /**
         * payType is handed back from the createOrder call that made this order.
         */
        void onCreateChargeSuccess(ChargeBean chargeBean, int payType);

        /**
         * Called both when creating an order fails and when queryOrder fails, with the server's
         * errno and message.
         */
        void onCreateChargeFailed(int errno, String errmsg);

        /** The server says the order is paid. */
        void onAppPaySuccess();
    }

    /** What the cloud config says of one recharge channel (huajiaodou, tmall, official, large). */
    public static class PaymentConfig {
        public String tip;
    }

    private final PaymentListener listener;

    public PaymentHelper(PaymentListener listener) {
        this.listener = listener;
    }

    /** The channels' configs the cloud config stored (pref "payment_configs", a JSON object by channel); null if none. */
    public static HashMap<String, PaymentConfig> getPaymentConfigs() {
        // An unset or empty pref means no configs at all, returned as null rather than an empty
        // map.
        String json = PreferenceManagerLite.getStringPref("payment_configs");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, PaymentConfig> configs = new HashMap<>();
            // Each key is a channel; its value is read as text with optString, which gives a
            // nested object's JSON, and parsed into a PaymentConfig. A malformed top-level string,
            // or any exception while parsing, drops the whole map and returns null.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                configs.put(key, JSONUtils.parseObject(PaymentConfig.class, object.optString(key)));
            }
            return configs;
        } catch (Exception e) {
            LivingLog.error("PaymentHelper", "payment_configs: " + e);
            return null;
        }
    }

    public void requestChargePacks() {
        HttpRequest request = new ModelRequest<>(HttpConstant.PAYMENT.CHARGE_PACKS, new ModelRequestListener<ChargePackBean>() {
            @Override
            public void onAsyncResponse(ChargePackBean bean) {
            }

            @Override
            public void onResponse(ChargePackBean bean) {
                listener.onChargePackLoaded(bean);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, ChargePackBean bean) {
                // A failed load only clears the selection; no error details are passed on.
                listener.resetSelection();
            }
        });
        request.addGetParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }

    /** Quotes amount (yuan) with the coupon couponCode ("": the best one that fits). */
    public void requestPayCoupon(String amount, String couponCode) {
        HttpRequest request = new ModelRequest<>(HttpRequest.POST, HttpConstant.PAYMENT.PAY_COUPON, new ModelRequestListener<PayCouponBean>() {
            @Override
            public void onAsyncResponse(PayCouponBean bean) {
            }

            @Override
            public void onResponse(PayCouponBean bean) {
                listener.onPayCouponResult(bean);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, PayCouponBean bean) {
                // A failure reaches the listener as a null quote, not through a separate callback.
                listener.onPayCouponResult(null);
            }
        });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("amount", amount);
        // null is sent the same as "".
        request.addPostParameter("coupon_code", couponCode == null ? "" : couponCode);
        HttpClient.addRequest(request);
    }

    public void payByPack(ChargePackItem item, int payType, boolean useCoupon, String couponCode) {
        // The pack id is added to the request createOrder returned, which is not yet queued; only
        // then is it handed to HttpClient.
        HttpRequest request = createOrder(payType, useCoupon, couponCode);
        request.addPostParameter("pack_id", item.pack_id);
        HttpClient.addRequest(request);
    }

    public void payByAmount(float amount, int payType, boolean useCoupon, String couponCode) {
        HttpRequest request = createOrder(payType, useCoupon, couponCode);
        // The amount goes as float text, e.g. 30f is sent as "30.0" and 6.5f as "6.5".
        request.addPostParameter("amount", String.valueOf(amount));
        HttpClient.addRequest(request);
    }

    /**
     * payType is final so the listener below can hand it back in onCreateChargeSuccess.
     */
    private HttpRequest createOrder(final int payType, boolean useCoupon, String couponCode) {
        HttpRequest request = new ModelRequest<>(HttpRequest.POST, HttpConstant.PAYMENT.CREATE_ORDER, new ModelRequestListener<ChargeBean>() {
            @Override
            public void onAsyncResponse(ChargeBean bean) {
            }

            @Override
            public void onResponse(ChargeBean bean) {
                listener.onCreateChargeSuccess(bean, payType);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, ChargeBean bean) {
                listener.onCreateChargeFailed(errno, errmsg);
            }
        });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("pay_type", String.valueOf(payType));
        // The coupon is sent only when useCoupon is true and a code is given; otherwise
        // coupon_code is "", e.g. useCoupon false with "C1" still sends "".
        request.addPostParameter("coupon_code", useCoupon && couponCode != null ? couponCode : "");
        // Extras go last, in the order their keys were first put, since the map is a
        // LinkedHashMap; putting a key again replaces its value in place.
        for (Map.Entry<String, String> extra : orderExtras.entrySet()) {
            request.addPostParameter(extra.getKey(), extra.getValue());
        }
        return request;
    }

    /** Asks whether the order is paid: paid goes on to onAppPaySuccess, anything else is a failure. */
    public void queryOrder(String orderId) {
        HttpRequest request = new ModelRequest<>(HttpRequest.POST, HttpConstant.PAYMENT.QUERY_ORDER, new ModelRequestListener<BaseBean>() {
            @Override
            public void onAsyncResponse(BaseBean bean) {
            }

            @Override
            public void onResponse(BaseBean bean) {
                // Any successful answer counts as paid; the body is not read.
                listener.onAppPaySuccess();
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, BaseBean bean) {
                // A failed query is reported the same way as a failed order creation.
                listener.onCreateChargeFailed(errno, errmsg);
            }
        });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("order_id", orderId);
        HttpClient.addRequest(request);
    }

    public void cancelOrder(String orderId, String tsId) {
        HttpRequest request = new ModelRequest<>(HttpRequest.POST, HttpConstant.PAYMENT.CANCEL_ORDER, new ModelRequestListener<BaseBean>() {
            @Override
            public void onAsyncResponse(BaseBean bean) {
            }

            @Override
            public void onResponse(BaseBean bean) {
                // Cancelling makes no listener call either way; the outcome is only logged.
                LivingLog.debug("payment_dev", "order cancelled " + orderId);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, BaseBean bean) {
                LivingLog.error("payment_dev", "cancel " + orderId + ": " + errno + " " + errmsg);
            }
        });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("order_id", orderId);
        request.addPostParameter("ts_id", tsId);
        HttpClient.addRequest(request);
    }

    /**
     * Declared after the methods but set up with the object, before the constructor body runs, so
     * it is never null when createOrder reads it.
     */
    private final Map<String, String> orderExtras = new LinkedHashMap<>();

    /** A parameter every order created from now on carries (a fast payment's ts_id and from); null is left out. */
    public void putOrderExtra(String key, String value) {
        // A null value is skipped, not stored, so an earlier value for the same key stays.
        if (value != null) {
            orderExtras.put(key, value);
        }
    }
}
