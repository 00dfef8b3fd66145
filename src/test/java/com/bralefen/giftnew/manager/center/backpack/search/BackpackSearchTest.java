package com.bralefen.giftnew.manager.center.backpack.search;

import static standin.Await.await;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralefen.bean.AuchorBean;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** The backpack's search lists the users matching a keyword and picks one as the recipient. */
@RunWith(RobolectricTestRunner.class)
public class BackpackSearchTest {
    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void aKeywordListsUsersAndOneIsPicked() throws Exception {
        PreferenceManagerLite.putStringPref("uid", "31001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BackpackSearchView view = new BackpackSearchView(host);
        host.setContentView(view);
        AtomicReference<AuchorBean> picked = new AtomicReference<>();
        // The listener field is set directly. The AtomicReference captures the picked user from
        // the lambda.
        view.userSelectListener = picked::set;
        ((EditText) view.findViewById(R.id.backpack_search_input)).setText("bo");
        ((ViewGroup) view.getChildAt(0)).getChildAt(1).performClick();
        // The views are reached by position: the search trigger is the second child of the view's
        // first child, and the result list is the view's second child.
        ListView list = (ListView) view.getChildAt(1);
        // The search answer arrives asynchronously, so the adapter is polled until it has a row.
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals("bo", backend.get().requests("/backpack/searchUser").get(0).params.get("keyword"));
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 is built through the adapter directly, so no list layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bo", ((TextView) row.findViewById(R.id.e52)).getText().toString());
        // Each label is fixed prefix text followed by the user's value: id 881002 here, and a
        // count of 5 on the next line.
        assertEquals("花伴ID: 881002", ((TextView) row.findViewById(R.id.ckc)).getText().toString());
        assertEquals("累计代送: 5", ((TextView) row.findViewById(R.id.ckd)).getText().toString());
        // Clicking d0n passes the row's own user, uid 31002 named Bo, to the listener.
        row.findViewById(R.id.d0n).performClick();
        assertEquals("31002", picked.get().uid);
        assertEquals("Bo", picked.get().nickname);
    }
}
