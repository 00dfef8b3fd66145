package com.bralefen.live;

import static standin.Await.await;
import static standin.BackendRule.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralefen.battle.BattleQuickSwitchDialog;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.finish.LiveFinishActivity;
import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.manager.EventBusManager;
import com.bralefen.push.BraleFenPushReceiver;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.prinono.zego.lianmaipk.dialog.PKInviteDialog;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.widgets.LinkVideoView;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallBackEvent;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallback;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import cn.ruzuo.hj.R;

/** Another anchor's link invite reaches the host, who accepts it, sees the member's slot and ends the link; a lost link is retried, then the live ends. Then a PK on the link. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastLinkTest extends BroadcastTestCase {
    @Override
    public void leaveLive() {
        WorkerThread.reachable = true;
        super.leaveLive();
    }

    /** Qiu (10010) is live; Bo (31002) invites her to link, her push channel brings the invite, she accepts and the link engine brings Bo's first frame. */
    private HardLiveActivity linked() throws Exception {
        live = BroadcastTests.goLive(backend.get(), "13800000010");
        HardLiveActivity screen = live.get();
        await(() -> BroadcastTests.started(screen) && screen.findViewById(R.id.cv9).isShown());
        post(backend.get(), "/anchorlink/invite", "uid", "31002", "invitee", "10010");
        BraleFenPushReceiver.start();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogNew && ShadowDialog.getLatestDialog().isShowing());
        ((CustomDialogNew) ShadowDialog.getLatestDialog()).okButton.performClick();
        await(() -> backend.get().requests("/anchorlink/accept").size() == 1 && !backend.get().requests("/anchorlink/switchStream").isEmpty());
        LinkVideoView slot = screen.findViewById(R.id.d6w);
        await(() -> slot.getVisibility() == View.VISIBLE && slot.getSlaveLink() != null);
        assertEquals("31002", slot.getSlaveLink().guest.getUid());
        return screen;
    }

    /** A tap on the member's slot asks, and yes ends the link (/anchorlink/stop): the slot goes. */
    @Test
    public void anAcceptedLinkShowsTheMemberAndTheHostEndsIt() throws Exception {
        HardLiveActivity screen = linked();
        LinkVideoView slot = screen.findViewById(R.id.d6w);
        long now = SystemClock.uptimeMillis();
        slot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Dialog ask = ShadowDialog.getLatestDialog();
        await(ask::isShowing);
        ((CustomDialogNew) ask).okButton.performClick();
        await(() -> backend.get().requests("/anchorlink/stop").size() == 1 && slot.getVisibility() == View.GONE);
        assertEquals(backend.get().requests("/anchorlink/accept").size(), 1);
    }

    /** Linked, Bo invites Qiu to PK (/linkpk/invite, push 106), the invite naming him; she accepts, the PK's view shows, and a tap on its left half ends it (/linkpk/end). */
    @Test
    public void aPkOnTheLinkShowsAndTheHostEndsIt() throws Exception {
        HardLiveActivity screen = linked();
        post(backend.get(), "/linkpk/invite", "liveid", "L1002", "inviter", "31002", "uids", "10010");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> ShadowDialog.getLatestDialog() instanceof PKInviteDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BroadcastCommentTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Bo invites you to a PK"));
        ((PKInviteDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        LianmaiPkBgView pk = screen.findViewById(R.id.bie);
        await(() -> backend.get().requests("/linkpk/accept").size() == 1 && pk.getVisibility() == View.VISIBLE);
        long now = SystemClock.uptimeMillis();
        pk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> backend.get().requests("/linkpk/end").size() == 1 && pk.getVisibility() == View.GONE);
    }

    /** What the app's bus carried: the link PK pushes, and the exceptions its subscribers threw. */
    public static class Heard {
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(LinkPkGetPkInfoBean push) {
            events.add(push);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(SubscriberExceptionEvent thrown) {
            events.add(thrown);
        }
    }

    /** Linked, Qiu's live is forbidden (push 298): its end page takes the screen; Bo's PK invite (106), sent before and pulled after, is dropped without a throw. */
    @Test
    public void aForbiddenLiveShowsItsEndPageAndALaterPkInviteIsDropped() throws Exception {
        HardLiveActivity screen = linked();
        Heard heard = new Heard();
        EventBusManager.getInstance().getEventBus().register(heard);
        try {
            post(backend.get(), "/linkpk/invite", "liveid", "L1002", "inviter", "31002", "uids", "10010");
            new BraleFenPushReceiver().onMessage("{\"type\":298,\"text\":\"Your live was stopped\",\"extends\":{}}");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NewEndFragment));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            await(() -> heard.events.stream().anyMatch(e -> e instanceof LinkPkGetPkInfoBean && ((LinkPkGetPkInfoBean) e).mType == 106));
            assertEquals(List.of(), heard.events.stream().filter(e -> e instanceof SubscriberExceptionEvent).collect(Collectors.toList()));
            assertFalse(ShadowDialog.getLatestDialog() instanceof PKInviteDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            EventBusManager.getInstance().getEventBus().unregister(heard);
        }
    }

    /** Qiu ranks in a running battle: live, her push channel brings its prompt (222), and Switch shows its board on her live (/battle/switch, naming it). */
    @Test
    public void aBattlesPromptSwitchesTheBoard() throws Exception {
        live = BroadcastTests.goLive(backend.get(), "13800000010");
        await(() -> BroadcastTests.started(live.get()));
        BraleFenPushReceiver.start();
        await(() -> ShadowDialog.getLatestDialog() instanceof BattleQuickSwitchDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Spring battle: 3rd", ((TextView) prompt.findViewById(R.id.dnl)).getText().toString());
        prompt.findViewById(R.id.dyt).performClick();
        await(() -> backend.get().requests("/battle/switch").size() == 1 && "活动切换成功".equals(ShadowToast.getTextOfLatestToast()));
        LiveFragment overlay = (LiveFragment) live.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LiveFragment).findFirst().get();
        assertEquals(overlay.liveId, backend.get().requests("/battle/switch").get(0).params.get("liveid"));
    }

    /** The link server goes away: the link is rejoined at once, then every 5 s, and after its tries the live ends and its summary opens. */
    @Test
    public void aLostLinkIsRetriedThenTheLiveEnds() throws Exception {
        HardLiveActivity screen = linked();
        WorkerThread.reachable = false;
        for (HostInCallBackEvent event : HostInCallback.getInstance().getCallBacks()) event.onConnectionLost(110);
        await(() -> screen.isFinishing() && backend.get().requests("/live/stop").size() == 1);
        assertEquals(LiveFinishActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
