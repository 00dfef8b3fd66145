package com.bralefen.payment;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.dispatch.ActivityH5Inner;
import com.bralefen.main.message.kefu.KefuUtils;
import com.bralefen.manager.PreferenceManagerLite;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.Backend;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PaymentDialogActivityTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private Backend backend;

    @Before
    public void signIn() {
        backend = standIn.get();
        PreferenceManagerLite.putStringPref("uid", "31001");
    }

    @After
    public void unpaid() {
        PaidBilling.reset();
    }

    /** The dialog as launchWithDefault opens it, once the packs and the first quote are in. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // Waits for v9 to have text and for e05 to contain "6". Clicks made earlier could act
        // before the packs and the first quote arrive.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        await(() -> text(activity, R.id.v9).length() > 0 && text(activity, R.id.e05).contains("6"));
        return activity;
    }

    private static PaymentDialogActivity open() throws InterruptedException {
        // The extras ask for no resend dialog and a default value of 0, the state the tests
        // assume.
        return open(PaymentDialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentDialogActivity.class)
                .putExtra("showAgainSendDialog", false).putExtra("extra_default_value", 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The URL the app's web page loads for the intent that opens it. */
    private static String loaded(Intent page) {
        // Builds the in-app web screen from the started intent and reads the URL its WebView last
        // loaded. The WebView is expected to be the first child of the content view.
        ActivityH5Inner shown = Robolectric.buildActivity(ActivityH5Inner.class, page).setup().get();
        return shadowOf((WebView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    private static void typeAmount(Activity activity, String amount) {
        ((TextView) activity.findViewById(R.id.charge_input)).setText(amount);
    }

    @Test
    public void rechargeShowsBalanceAndPacksAndRefusesOverLimitOrEmptyAmounts() throws Exception {
        PaymentDialogActivity activity = open();
        await(() -> text(activity, R.id.cax).equals("Balance: 120 coins"));
        // The largest pack reads 6480 coins for ¥648, 10 coins per yuan, the same rate as 6000
        // typed becoming 60000 coins below.
        assertEquals("6480 coins\n¥648", text(activity, R.id.vd));
        assertTrue(activity.findViewById(R.id.v9).isSelected());

        // A typed amount of 4000 deselects v9 and disables the pay_weixin button. A click on it
        // still shows a toast rather than doing nothing.
        typeAmount(activity, "4000");
        assertFalse(activity.findViewById(R.id.v9).isSelected());
        assertFalse(activity.findViewById(R.id.pay_weixin).isEnabled());
        activity.findViewById(R.id.pay_weixin).performClick();
        assertEquals("Over the WeChat Pay limit: Alipay takes this amount", ShadowToast.getTextOfLatestToast());
        // With an empty amount, a click on cav is refused with a toast, and no order is created
        // anywhere in the test.
        typeAmount(activity, "");
        activity.findViewById(R.id.cav).performClick();
        assertEquals("Choose a pack or type an amount", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/payment/createOrder").isEmpty());
    }

    @Test
    public void aCouponIsQuotedForTheAmountAndCanBePicked() throws Exception {
        PaymentDialogActivity activity = open();
        activity.findViewById(R.id.vd).performClick();
        // Picking the ¥648 pack gets a quote of 20% off: 648 × 0.8 = 518.4. e03 keeps the full
        // 6480 coins.
        await(() -> text(activity, R.id.dnx).equals("20% off"));
        assertEquals("Pay ¥518.4", text(activity, R.id.e05));
        assertEquals("6480 coins", text(activity, R.id.e03));

        activity.findViewById(R.id.cv5).performClick();
        // Idling the main looper lets the fragment transaction finish, so the picker can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        CouponListDialogFragment picker = (CouponListDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CouponListDialogFragment");
        CouponListView list = picker.getView().findViewById(R.id.coupon_picker);
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // The first card is the 10% coupon: 648 × 0.9 = 583.2. The last /payment/coupon request
        // must name its code D90.
        await(() -> text(activity, R.id.dnx).equals("10% off"));
        assertEquals("Pay ¥583.2", text(activity, R.id.e05));
        assertEquals("D90", backend.requests("/payment/coupon").get(backend.requests("/payment/coupon").size() - 1).params.get("coupon_code"));
    }

    @Test
    public void eachMethodIsAnsweredUnpaidAndTheOrderCancelledOrLeft() throws Exception {
        PaymentDialogActivity activity = open();
        activity.findViewById(R.id.pay_zhifubao).performClick();
        await(() -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "cancelled".equals(backend.orderState("O1001")));
        assertEquals("61", backend.requests("/payment/createOrder").get(0).params.get("pay_type"));

        activity.findViewById(R.id.pay_unionpay).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tnO1002", cashier.getStringExtra("tn"));
        PayActivity unionPay = Robolectric.buildActivity(PayActivity.class, cashier).setup().get();
        await(unionPay::isFinishing);
        shadowOf(activity).receiveResult(cashier, Activity.RESULT_OK, shadowOf(unionPay).getResultIntent());
        await(() -> "cancelled".equals(backend.orderState("O1002")));

        // Without WeChat installed, O1003 is left "unpaid" rather than cancelled.
        activity.findViewById(R.id.pay_weixin).performClick();
        await(() -> "WeChat is not installed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", backend.orderState("O1003"));
    }

    @Test
    public void aPaidOrderIsQueriedAndTheWalletPolledUntilTheBalanceGrows() throws Exception {
        // This test gets the paying cashier; unpaid() restores the default afterwards.
        PaidBilling.alipayPays(backend);
        PaymentDialogActivity activity = open();
        await(() -> text(activity, R.id.cax).equals("Balance: 120 coins"));
        activity.findViewById(R.id.cav).performClick();
        // The balance goes from 120 to 180 coins after one queryOrder call. The stored key
        // "last_payment_type" plus uid then holds pay type 61.
        await(() -> text(activity, R.id.cax).equals("Balance: 180 coins"));
        assertEquals("Recharged 60 coins", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.requests("/payment/queryOrder").size());
        assertEquals("61", PreferenceManagerLite.getStringPref("last_payment_type31001"));
    }

    @Test
    public void theAgreementBoxAndTheOtherChannelsActAsSetOut() throws Exception {
        PaymentDialogActivity activity = open();
        // Clicking cat clears the agreement box, which disables pay_zhifubao and v_. A click on
        // cas enables payment again.
        activity.findViewById(R.id.cat).performClick();
        assertFalse(activity.findViewById(R.id.cat).isSelected());
        assertFalse(activity.findViewById(R.id.pay_zhifubao).isEnabled());
        assertFalse(activity.findViewById(R.id.v_).isEnabled());
        activity.findViewById(R.id.cas).performClick();
        assertTrue(activity.findViewById(R.id.pay_zhifubao).isEnabled());

        activity.findViewById(R.id.c0t).performClick();
        assertTrue(activity.findViewById(R.id.c0s).isShown());
        // bdr opens the exchange page with "Records" as its right-hand text. bds opens the support
        // page, and cwn closes the dialog.
        activity.findViewById(R.id.bdr).performClick();
        Intent exchange = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Records", exchange.getStringExtra("right_text"));
        assertEquals("https://h.liveapp.example/static/html/economic/income/exchange.html", loaded(exchange));
        activity.findViewById(R.id.bds).performClick();
        assertEquals(KefuUtils.KEFU_URL, loaded(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        activity.findViewById(R.id.cwn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCouponListShowsTheCardsAndUseOpensPaymentWithItsAmountAndCoupon() throws Exception {
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        CouponListView cards = list.findViewById(R.id.bll);
        // The coupon list loads two cards and becomes shown. The second card is the 20% coupon.
        await(() -> cards.getChildCount() == 2 && cards.isShown());
        assertEquals("20% off", ((TextView) cards.getChildAt(1).findViewById(R.id.coupon_title)).getText().toString());
        cards.getChildAt(0).findViewById(R.id.coupon_use).performClick();
        Intent use = shadowOf(list).getNextStartedActivity();
        // Use on the first card hands on its minimum spend of 30 and its code D90 as extras.
        assertEquals(30f, use.getFloatExtra("leastConsumeAmount", 0), 0);
        assertEquals("D90", use.getStringExtra("coupon_code"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, use).setup().get();
        await(() -> text(payment, R.id.dnx).equals("10% off"));
        assertTrue(payment.findViewById(R.id.v_).isSelected());
        // PaymentActivity opened with those extras quotes 10% off 30, which is ¥27, and selects
        // v_.
        assertEquals("Pay ¥27", text(payment, R.id.e05));
    }

    @Test
    public void aSixthUnpaidOrderIsRefusedWithItsMessage() throws Exception {
        PaymentDialogActivity activity = open();
        for (int i = 1; i <= 5; i++) {
            activity.findViewById(R.id.pay_weixin).performClick();
            int created = i;
            await(() -> backend.requests("/payment/createOrder").size() == created && !activity.findViewById(R.id.bs1).isShown());
        }
        activity.findViewById(R.id.pay_weixin).performClick();
        await(() -> "Too many orders: try again later".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnfitCouponIsRefusedAndTheDiscountCleared() throws Exception {
        PaymentDialogActivity activity = open();
        activity.findViewById(R.id.v_).performClick();
        await(() -> text(activity, R.id.dnx).equals("10% off"));
        // D80 needs ¥98 or more, so quoting it for 30 is refused. The discount text is cleared and
        // the price falls back to the plain ¥30.
        activity.paymentHelper.requestPayCoupon("30", "D80");
        await(() -> "This card needs ¥98 or more".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(activity, R.id.dnx));
        assertEquals("Pay ¥30", text(activity, R.id.e05));
    }

    @Test
    public void typingIsQuotedOnceForTheLastAmountAndAnAmountPastBothLimitsIsRefused() throws Exception {
        PaymentDialogActivity activity = open();
        // Counts earlier quotes so that only the requests caused by typing are measured.
        int quotes = backend.requests("/payment/coupon").size();
        typeAmount(activity, "1");
        typeAmount(activity, "10");
        typeAmount(activity, "6000");
        // Three amounts typed in a row, then 500 ms of main-looper time: only one new quote is
        // expected, for 6000, shown as 60000 coins.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        await(() -> text(activity, R.id.e03).equals("60000 coins"));
        assertEquals(quotes + 1, backend.requests("/payment/coupon").size());
        // 6000 is over the limit for pay_zhifubao as well as the 4000 refused for pay_weixin. The
        // click only toasts and creates no order.
        activity.findViewById(R.id.pay_zhifubao).performClick();
        assertEquals("The amount is over the limit of this method", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/payment/createOrder").isEmpty());
    }
}
