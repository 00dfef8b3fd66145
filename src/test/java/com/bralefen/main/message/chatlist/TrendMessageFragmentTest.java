/*
 * Tests the message session list hosted in a bare BaseFragmentActivity: row order and unread
 * counts, pin, unpin and delete from a long-press menu, edit-mode bulk delete and read-all, taps
 * that open a chat or the secretary screen, and the signed-out empty state. Rows are compared as
 * space-joined strings built from the list adapter, so order is part of every assertion. The IM
 * layer is a singleton. open() stores the uid before relogin so the IM signs in as that user, and
 * tearDown removes the uid and logs in again so the next test starts signed out. Changes made on
 * screen are also checked against the IM's own session list.
 */
package com.bralefen.main.message.chatlist;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.imchat.api.ImApi;
import com.bralefen.main.message.secretary.SecretaryActivity;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.newimchat.main.ImChatActivity;
import com.rallavel.lib.tabindiactorlib.bean.TitleCategoryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import standin.Backend;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TrendMessageFragmentTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    private Backend backend;
    private BaseFragmentActivity activity;
    private TrendMessageFragment fragment;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = standIn.get();
    }

    @After
    public void tearDown() {
        PreferenceManagerLite.removeKey("uid");
        ImApi.getInstance().relogin(true);
    }

    /**
     * commitNow adds the fragment synchronously, so its views can be looked up on the next line.
     * When signed in, open waits for the initial order, which assertions that start from a fixed
     * row layout rely on.
     */
    private View open(boolean signedIn) {
        if (signedIn) {
            PreferenceManagerLite.putStringPref("uid", "31001");
        }
        ImApi.getInstance().relogin(true);
        activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        Bundle b = new Bundle();
        b.putParcelable("category", TitleCategoryBean.getNearBy());
        fragment = TrendMessageFragment.newInstance(b);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, TrendMessageFragment.TAG).commitNow();
        list = activity.findViewById(R.id.azp);
        if (signedIn) {
            await(() -> rows().equals("Contacts Bo Mei Secretary Official notices Not followed"));
        }
        return activity.findViewById(R.id.c3s);
    }

    /** The rows' names, in order. */
    private String rows() {
        // Strips each ":count" suffix. For example, "Contacts:0 Secretary:1" becomes "Contacts
        // Secretary".
        return counts().replaceAll(":\\d+", "");
    }

    /** name:unread of each row, in order. */
    private String counts() {
        // Reads every adapter item, not just visible children. Each item gives nickname, a colon
        // and the unread count, followed by a space, and the trailing space is trimmed.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MessageContactBean bean = (MessageContactBean) list.getAdapter().getItem(i);
            rows.append(bean.contactBean.nickname).append(':').append(bean.unReadNum).append(' ');
        }
        return rows.toString().trim();
    }

    private static void clickText(View view, String text) {
        // Searches depth first and keeps going after a match, so every TextView with exactly that
        // text is clicked. An option text repeated in a dialog would fire more than once.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void clickInDialog(String text) {
        // Only the most recently shown dialog is searched, so it must be the one just opened.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void listsTheSessionsAndANewMessageMovesItsSessionUp() {
        open(true);
        // Once the incoming message is processed, the session with one unread moves ahead of the
        // session with two, and it shows the new message as its content.
        await(() -> counts().equals("Contacts:0 Mei:1 Bo:2 Secretary:1 Official notices:0 Not followed:0"));
        assertEquals("Are you live tonight?", ((MessageContactBean) list.getAdapter().getItem(1)).content);
    }

    @Test
    public void longPressPinsUnpinsAndDeletes() {
        open(true);
        await(() -> rows().startsWith("Contacts Mei Bo")); // Mei's message came
        // Pinning row 2 moves it to row 1, and pinning the new row 2 puts it back on top.
        // Unpinning row 1 then swaps the two again, so the order alternates as each await
        // confirms.
        longPress(2, "Stick to top");
        await(() -> rows().startsWith("Contacts Bo Mei"));
        longPress(2, "Stick to top");
        await(() -> rows().startsWith("Contacts Mei Bo"));
        longPress(1, "Unstick");
        await(() -> rows().startsWith("Contacts Bo Mei"));
        longPress(2, "Delete");
        clickInDialog("OK");
        // The confirmed delete drops the row from the adapter at once, but the IM removes its
        // session later, so only that count is awaited.
        assertEquals("Contacts Bo Secretary Official notices Not followed", rows());
        await(() -> imSessions(false) == 5); // the IM dropped it too
    }

    /** How many sessions the IM itself holds, or with unread messages. */
    private static int imSessions(boolean unreadOnly) {
        // Only the third argument is switched by this helper, and it limits the count to sessions
        // with unread messages.
        return ImApi.getInstance().findSessionList(true, true, unreadOnly, "test", false).size();
    }

    private void longPress(int row, String option) {
        // Calls the listener directly with no row view, passing the row as both position and id.
        fragment.onItemLongClick(list, null, row, row);
        clickInDialog(option);
    }

    @Test
    public void editModeDeletesTheCheckedSessionsAndReadAllClearsTheCounts() {
        View page = open(true);
        page.findViewById(R.id.trend_message_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 1; i <= 2; i++) {
            ((CheckBox) list.getChildAt(i).findViewById(R.id.trend_message_check)).setChecked(true);
        }
        page.findViewById(R.id.trend_message_delete).performClick();
        clickInDialog("OK");
        assertEquals("Contacts:0 Secretary:1 Official notices:0 Not followed:0", counts());
        page.findViewById(R.id.trend_message_read_all).performClick();
        // Read-all zeroes every row's count synchronously. The IM's copy is awaited next: 4
        // sessions and none unread.
        assertEquals("Contacts:0 Secretary:0 Official notices:0 Not followed:0", counts());
        await(() -> imSessions(false) == 4 && imSessions(true) == 0); // the IM holds both too
    }

    @Test
    public void aTapOpensTheChatOrTheList() {
        open(true);
        // Child 1 opens a chat with receiverUid 31002 and showType 3. Building ImChatActivity from
        // that Intent shows the row's name in its title, and child 3 opens SecretaryActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("31002", chat.getStringExtra("receiverUid"));
        assertEquals(3, chat.getIntExtra("showType", 0));
        // The chat is titled with the name the row shows.
        assertEquals("Chat with Bo", ((TextView) Robolectric.buildActivity(ImChatActivity.class, chat).setup().get()
                .findViewById(R.id.message_page_title)).getText().toString());
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(SecretaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutShowsTheEmptyState() {
        // Nothing is awaited when signed out. A single idle is enough for the empty-state view to
        // show and the list container to hide.
        View page = open(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.be6).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.e8i).getVisibility());
    }
}
