/*
 * Opens a fast-pay deep link through ActivityH5Dispatch and checks that it starts
 * FastPaymentActivity. It then checks that the screen shows the link's price and that the created
 * order carries the link's ts_id and from values. The policy acceptance and the phone-state grant
 * are set first, before the dispatch screen is built.
 */
package com.bralefen.payment;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.permission.dialog.PrivatePolicyManager;
import com.bralefen.dispatch.ActivityH5Dispatch;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class FastPaymentActivityTest {
    @Rule
    public final BackendRule standIn = new BackendRule();

    @Test
    public void theFastPayLinkOpensThePanelAtItsPriceAndTheOrderCarriesItsTsId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Accepting the policy and granting READ_PHONE_STATE happen before the link is opened, so
        // dispatch proceeds to the payment screen.
        PrivatePolicyManager.getInstance().acceptPolicy();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PreferenceManagerLite.putStringPref("uid", "31001");
        Robolectric.buildActivity(ActivityH5Dispatch.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("bralefen://bralefen.com/goto/fastPay?ts_id=T77&price=5.5&from=web"))).setup();
        // Dispatch does not show a payment screen itself; the test reads the intent it started and
        // builds that activity from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FastPaymentActivity.class.getName(), intent.getComponent().getClassName());

        FastPaymentActivity pay = Robolectric.buildActivity(FastPaymentActivity.class, intent).setup().get();
        // The link's price of 5.5 is expected to show as "6" and to be sent as amount "6.0".
        assertEquals("6", ((TextView) pay.findViewById(R.id.charge_input)).getText().toString());
        // Waits until the view v9 has text before paying, since the order is only checked after
        // that point.
        await(() -> ((TextView) pay.findViewById(R.id.v9)).length() > 0);
        pay.findViewById(R.id.pay_zhifubao).performClick();
        await(() -> !standIn.get().requests("/payment/createOrder").isEmpty());
        Map<String, String> order = standIn.get().requests("/payment/createOrder").get(0).params;
        assertEquals("T77", order.get("ts_id"));
        assertEquals("web", order.get("from"));
        assertEquals("6.0", order.get("amount"));
    }
}
