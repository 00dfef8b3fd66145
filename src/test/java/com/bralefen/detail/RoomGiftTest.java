package com.bralefen.detail;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.detail.refactor.livefeature.gift.BigGiftWrapper;
import com.bralefen.giftnew.manager.GiftView;
import com.bralefen.manager.PreferenceCacheManagerLite;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.payment.PaymentDialogActivity;
import com.bralefen.views.gradual.GradualLayout;
import com.bralefen.views.live.WatchesGuideView;
import com.prinono.zego.PlayView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.ruzuo.hj.R;
import standin.BackendRule;

/** In the room: the bar's gift entrance (ny) opens the panel; a send, or the recharge prompt. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void leaveRooms() {
        RoomTests.closeAll();
    }
    private WatchesListActivity room;
    private GiftView panel;

    /** Opens the live as a link does, signed in as uid, then the gift panel from the bar; waits for its gifts. */
    private void open(String uid, String liveId) throws Exception {
        room = RoomTests.open(uid, liveId);
        await(() -> room.findViewById(R.id.ny) != null);
        panel = room.findViewById(R.id.cg1);
        room.findViewById(R.id.ny).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        await(() -> panel.getBalance() >= 0 && !find(panel, "Rose").isEmpty());
    }

    private static ArrayList<View> find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Taps the gift named name in the panel, then Send. */
    private void send(String name) {
        ((View) find(panel, name).get(0).getParent()).performClick();
        find(panel, "Send").get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGiftSentLowersTheBalanceAndShowsInTheChatAndAsItsEffect() throws Exception {
        open("31001", "L1005");
        assertEquals(120, panel.getBalance());
        View play = panel;
        while (!(play instanceof PlayView)) {
            play = (View) play.getParent();
        }
        // The effects the room's gift group starts on its renderer are noted on their way.
        List<RenderGiftInfo> effects = new ArrayList<>();
        Object room = play;
        ((PlayView) play).giftGroup.setBigGiftWrapperListener((BigGiftWrapper.BigGiftWrapperListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{BigGiftWrapper.BigGiftWrapperListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onGiftEffectStart")) {
                        effects.add((RenderGiftInfo) args[0]);
                    }
                    return method.invoke(room, args);
                }));
        send("Sports car");
        await(() -> panel.getBalance() == 20);
        assertEquals(1, backend.get().requests("/gift/send").size());
        assertEquals("g3", backend.get().requests("/gift/send").get(0).params.get("giftid"));
        assertEquals("31005", backend.get().requests("/gift/send").get(0).params.get("receiver"));
        GradualLayout chat = this.room.findViewById(R.id.cfy);
        await(() -> chat.getLines().stream().anyMatch(line -> line.toString().contains("Sports car")));
        await(() -> effects.size() == 1);
        assertEquals("g3", effects.get(0).getChatGift().mGiftBean.giftid);
        // Its effect pack is fetched by version from the stand-in, checked and unpacked before it plays.
        await(() -> new java.io.File(com.bralefen.utils.FileUtilsLite.getGiftDir() + "car_v2", "frame_0.png").isFile());
        assertEquals(1, backend.get().requests("/effects/car_v2.zip").size());
    }

    @Test
    public void withoutBeansTheRechargePromptShows() throws Exception {
        open("31009", "L1005");
        assertEquals(0, panel.getBalance());
        send("Rose");
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge != null && recharge.isShowing());
        find(recharge.getWindow().getDecorView(), "Recharge").get(0).performClick();
        assertEquals(PaymentDialogActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.get().requests("/gift/send").isEmpty());
    }

    /** With every guide over and the float window off, back closes the open panel and the room stays; the next back closes the room. */
    @Test
    public void withTheGuidesOverBackClosesThePanelFirst() throws Exception {
        WatchesGuideView.markGuideCancelled();
        WatchesGuideView.markGuideClear();
        PreferenceCacheManagerLite.putInt("guide_guess", 1);
        WatchesGuideView.markNewUserGuideOver();
        WatchesGuideView.markGiftGuideOver();
        PreferenceManagerLite.putBooleanPref("watch_live_auto_float", false);
        try {
            open("31001", "L1005");
            assertFalse(WatchesGuideView.shouldShowAnyGuide());
            room.onBackPressed();
            assertFalse(panel.isShown());
            assertFalse(room.isFinishing());
            room.onBackPressed();
            assertTrue(room.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(WatchesGuideView.class, "giftGuideOver", false); // the cache outlives the test's preferences
        }
    }
}
