package com.bralefen.live;

import static com.bralefen.live.BroadcastTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.finish.LiveFinishActivity;
import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.push.BraleFenPushReceiver;
import com.prinono.zego.lianmaipk.dialog.PKInviteDialog;
import com.prinono.zego.lianmaipk.view.LianmaiPkBgView;
import com.prinono.zego.widgets.LinkVideoView;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallBackEvent;
import com.qihoo.livecloudrefactor.hostin.main.HostInCallback;
import com.qihoo.livecloudrefactor.hostin.main.WorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.ruzuo.hj.R;

/** Issue 15 job 5: another anchor's link invite reaches the host, who accepts it, sees the member's slot and ends the link; a lost link is retried, then the live ends. Issue 14: a PK on the link. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastLinkTest extends BroadcastTestCase {
    @Override
    public void leaveLive() {
        WorkerThread.reachable = true;
        super.leaveLive();
    }

    /** Qiu (10010) is live; Bo (31002) invites her to link, her push channel brings the invite, she accepts and Bo's first frame arrives. */
    private HardLiveActivity linked() throws Exception {
        live = BroadcastTests.goLive(backend.get(), "13800000010");
        HardLiveActivity screen = live.get();
        await(() -> BroadcastTests.started(screen) && screen.findViewById(R.id.cv9).isShown());
        BroadcastTests.post(backend.get(), "/anchorlink/invite", "uid", "31002", "invitee", "10010");
        BraleFenPushReceiver.start();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogNew && ShadowDialog.getLatestDialog().isShowing());
        ((CustomDialogNew) ShadowDialog.getLatestDialog()).okButton.performClick();
        await(() -> backend.get().requests("/anchorlink/accept").size() == 1 && !backend.get().requests("/anchorlink/switchStream").isEmpty());
        for (HostInCallBackEvent event : HostInCallback.getInstance().getCallBacks()) event.onFirstRemoteVideoFrame("31002", 360, 640, 0);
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

    /** Issue 14: linked, Bo invites Qiu to PK (/linkpk/invite, push 106); she accepts, the PK's view shows, and a tap on its left half ends it (/linkpk/end). */
    @Test
    public void aPkOnTheLinkShowsAndTheHostEndsIt() throws Exception {
        HardLiveActivity screen = linked();
        BroadcastTests.post(backend.get(), "/linkpk/invite", "liveid", "L1002", "inviter", "31002", "uids", "10010");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> ShadowDialog.getLatestDialog() instanceof PKInviteDialog && ShadowDialog.getLatestDialog().isShowing());
        ((PKInviteDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        LianmaiPkBgView pk = screen.findViewById(R.id.bie);
        await(() -> backend.get().requests("/linkpk/accept").size() == 1 && pk.getVisibility() == View.VISIBLE);
        long now = SystemClock.uptimeMillis();
        pk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> backend.get().requests("/linkpk/end").size() == 1 && pk.getVisibility() == View.GONE);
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
