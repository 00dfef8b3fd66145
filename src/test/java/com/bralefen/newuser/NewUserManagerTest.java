package com.bralefen.newuser;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorMeBean;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.newuser.info.NewUserCountDownBean;
import com.bralefen.newuser.manager.NewUserManager;
import com.bralefen.user.NewSmsLoginActivity;
import com.bralefen.user.UserHttpManager;
import com.lidroid.xutils.BaseBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NewUserManagerTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private final NewUserManager manager = NewUserManager.Companion.getInstance();
    /**
     * Counts replies of either kind. Waiting for 1 and then 2 lets a step go on whether the call
     * succeeded or failed.
     */
    private int answers;

    private final ModelRequestListener<BaseBean> counted = new ModelRequestListener<BaseBean>() {
        @Override
        public void onAsyncResponse(BaseBean bean) {
        }

        @Override
        public void onResponse(BaseBean bean) {
            answers++;
        }

        @Override
        public void onFailure(HttpError error, int errno, String msg, BaseBean bean) {
            answers++;
        }
    };

    @Test
    public void aNewAccountsFlagIsStoredItsFirstChargeOfferReadPerUserAndItsCountdownReported() throws Exception {
        NewSmsLoginActivity screen = Robolectric.buildActivity(NewSmsLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.sms_phone)).setText("13800000077");
        screen.findViewById(R.id.sms_send).performClick();
        await(() -> standIn.get().smsCode("13800000077") != null);
        ((EditText) screen.findViewById(R.id.sms_code)).setText(standIn.get().smsCode("13800000077"));
        screen.findViewById(R.id.sms_login).performClick();
        // Login is taken as finished once the "uid" preference is no longer empty. The uid read
        // next is the new account's.
        await(() -> !PreferenceManagerLite.getStringPref("uid").isEmpty());
        String uid = PreferenceManagerLite.getStringPref("uid");
        // The listener ignores every reply. The request is made only because the test then expects
        // isNewUser to become true.
        UserHttpManager.getInstance().request(new ModelRequestListener<AuchorMeBean>() {
            @Override
            public void onAsyncResponse(AuchorMeBean bean) {
            }

            @Override
            public void onResponse(AuchorMeBean bean) {
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg, AuchorMeBean bean) {
            }
        }, true);
        await(manager::isNewUser);
        assertTrue(manager.isNewUser());

        manager.fetchNewUserInfo(counted);
        await(() -> answers == 1);
        assertTrue(manager.isFirstChargeEnabled());
        // The offer URL is expected to carry the signed-in uid as a query parameter.
        assertEquals("https://activity.example/firstcharge?uid=" + uid, manager.getFirstChargeUrl());
        // Switching the stored uid to another account makes the same manager report no offer. The
        // flag is therefore looked up for the current uid rather than held once.
        PreferenceManagerLite.putStringPref("uid", "31001");
        assertFalse("the offer is kept per user", manager.isFirstChargeEnabled());

        NewUserCountDownBean countDown = new NewUserCountDownBean();
        countDown.ticket = "cd-1";
        countDown.countdown_id = "9";
        manager.submitCountDown(countDown, "live-3", "31002", counted);
        await(() -> answers == 2);
        assertEquals("9", standIn.get().requests("/newuser/countdown").get(0).params.get("countdown_id"));
    }
}
