package com.bralefen.main.message.chatlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.env.AppEnvLite;
import com.bralefen.imchat.api.SessionStore;
import com.bralefen.manager.PreferenceManagerLite;
import com.rallavel.lib.tabindiactorlib.bean.TitleCategoryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrendMessageFragmentTest {
    private BaseFragmentActivity activity;

    @Before
    public void setUp() {
        AppEnvLite.init(RuntimeEnvironment.getApplication(), "cn.ruzuo.hj", "1.0", 1, "test", "");
    }

    private View open() {
        activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        Bundle b = new Bundle();
        b.putParcelable("category", TitleCategoryBean.getNearBy());
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TrendMessageFragment.newInstance(b), TrendMessageFragment.TAG).commitNow();
        return activity.findViewById(R.id.c3s);
    }

    @Test
    public void signedOutShowsTheEmptyState() {
        View page = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.be6).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.e8i).getVisibility());
    }

    @Test
    public void chatsShowStuckFirstThenLatestAndATapOpensTheChat() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "1001");
        addSession(1, "a", 1000, 0, 0);
        addSession(1, "b", 3000, 0, 0);
        addSession(1, "c", 2000, 1, 500);
        addSession(2, "secretary", 4000, 0, 0);
        View page = open();
        ListView list = page.findViewById(R.id.azp);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            order.append(((MessageContactBean) list.getAdapter().getItem(i)).contactBean.nickname);
        }
        assertEquals("cba", order.toString());
        assertEquals(View.GONE, page.findViewById(R.id.be6).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("c", chat.getStringExtra("receiverUid"));
    }

    private static void addSession(int type, String peer, long time, int stick, long stickTime) {
        ContentValues v = new ContentValues();
        v.put("owner", "1001");
        v.put("type", type);
        v.put("peer", peer);
        v.put("nickname", peer);
        v.put("time", time);
        v.put("stick", stick);
        v.put("stick_time", stickTime);
        SessionStore.getDatabase().insert("session", null, v);
    }
}
