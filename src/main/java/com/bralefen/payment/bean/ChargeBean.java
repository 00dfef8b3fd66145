package com.bralefen.payment.bean;

/**
 * A created charge order, as /payment/createOrder answers it: the charge (its ts id and coins)
 * and the billing channel's part (the order id and cdo, what the payment SDK is started with).
 */
public class ChargeBean {
    public ChargeInfo charge_info;
    public HbxtInfo hbxt_info;

    public static class ChargeInfo {
        public String ts_id;
        /** The coins the charge brings. */
        public String amount;

        /** amount as a number; 0 when it is not one. */
        public long getAmountValue() {
            try {
                return Long.parseLong(amount);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public static class HbxtInfo {
        public Res res;
    }

    public static class Res {
        public String order_id;
        /** What the billing SDK is started with (an order string, a JSON request or a trade number). */
        public String cdo;
        public String pay_channel;
    }
}
