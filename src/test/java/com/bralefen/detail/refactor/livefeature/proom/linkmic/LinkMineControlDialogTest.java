/*
 * Robolectric tests of LinkMineControlDialog, which is bound to a PRoomPermission and a
 * LinkControlBean. Its buttons send link-control requests, and the test checks how many reach the
 * backend and the link state stored there. A dialog closes after a sent change, so each further
 * change opens a fresh dialog on the same bean. A refused change shows a toast, keeps the dialog
 * open and sends nothing.
 */
package com.bralefen.detail.refactor.livefeature.proom.linkmic;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.ruzuo.hj.R;

import com.bralefen.detail.refactor.livefeature.proom.bean.LinkControlBean;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomPermission;
import com.bralefen.manager.PreferenceManagerLite;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LinkMineControlDialogTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private Activity activity;

    @Before
    public void signIn() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceManagerLite.putStringPref("uid", "31001");
    }

    private LinkMineControlDialog open(PRoomPermission permission, LinkControlBean link) {
        LinkMineControlDialog dialog = new LinkMineControlDialog(activity);
        dialog.bindData(permission, link);
        dialog.show();
        return dialog;
    }

    /**
     * It waits for at least count requests and then asserts exactly count, so an extra request
     * fails. It also requires the dialog to have closed.
     */
    private void clickAndWait(LinkMineControlDialog dialog, int id, String path, int count) throws Exception {
        dialog.findViewById(id).performClick();
        await(() -> backend.get().requests(path).size() >= count);
        assertEquals(count, backend.get().requests(path).size());
        assertFalse(dialog.isShowing());
    }

    /** On one's own link the mode, own audio and size change; a host ends another's link. */
    @Test
    public void theControlsChangeTheLinkOnTheServer() throws Exception {
        PRoomPermission host = new PRoomPermission();
        // The chained assignment grants all three rights: zoom, end and control.
        host.link_zoom = host.link_end = host.link_control = true;
        LinkControlBean mine = new LinkControlBean("P1001", "L1001", "K1", "31001", "video", false, true, false);
        LinkMineControlDialog dialog = open(host, mine);
        // R.id.b1d is selected for a link bound in video mode.
        assertTrue(dialog.findViewById(R.id.b1d).isSelected());
        clickAndWait(dialog, R.id.cq2, "/proom/link/changeMode", 1);
        clickAndWait(open(host, mine), R.id.b0i, "/proom/link/changeMedia", 1);
        clickAndWait(open(host, mine), R.id.b28, "/proom/link/zoom", 1);
        // The link K1 now holds the three changes sent above: mode audio, audio off and the bigger
        // size.
        assertEquals("audio", backend.get().proomLinkState("K1").getString("mode"));
        assertFalse(backend.get().proomLinkState("K1").getBoolean("audio"));
        assertTrue(backend.get().proomLinkState("K1").getBoolean("bigger"));
        // The host who muted his own mic opens it again: his open flag went off, not his allowed one.
        await(() -> !(mine.isOpenAudio() && mine.isAllowAudio()));
        open(host, mine).findViewById(R.id.b0i).performClick();
        // The refusal toast must not appear, because only the open flag was off. The second
        // changeMedia request must carry open=1, and the backend must show audio on again.
        assertNotEquals("Not allowed by the host", ShadowToast.getTextOfLatestToast());
        await(() -> backend.get().requests("/proom/link/changeMedia").size() == 2);
        assertEquals("1", backend.get().requests("/proom/link/changeMedia").get(1).params.get("open"));
        await(() -> backend.get().proomLinkState("K1").optBoolean("audio"));

        LinkControlBean theirs = new LinkControlBean("P1001", "L1001", "K2", "31003", "audio", false, true, false);
        LinkMineControlDialog other = open(host, theirs);
        // A host with link_end sees R.id.cqr on another user's link, and clicking it marks K2 as
        // ended.
        assertEquals(View.VISIBLE, other.findViewById(R.id.cqr).getVisibility());
        clickAndWait(other, R.id.cqr, "/proom/link/end", 1);
        assertTrue(backend.get().proomLinkState("K2").getBoolean("ended"));
    }

    /** Without rights: no end button on another's link; forbidden video and AR not ready keep the dialog open. */
    @Test
    public void refusedChangesKeepTheDialogOpen() {
        LinkControlBean theirs = new LinkControlBean("P1001", "L1001", "K2", "31003", "video", false, true, false);
        // An empty PRoomPermission hides the end button as GONE on another user's link.
        assertEquals(View.GONE, open(new PRoomPermission(), theirs).findViewById(R.id.cqr).getVisibility());

        LinkControlBean mine = new LinkControlBean("P1001", "L1001", "K1", "31001", "video", false, true, false);
        mine.allowVideo(false);
        // A null permission is accepted here; the refused video and AR clicks leave toasts, keep
        // the dialog showing and send no changeMode request.
        LinkMineControlDialog dialog = open(null, mine);
        dialog.findViewById(R.id.e66).performClick();
        assertEquals("Not allowed by the host", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.cq3).performClick();
        assertEquals("AR is downloading, try again soon", ShadowToast.getTextOfLatestToast());
        // R.id.e_g is VISIBLE after the AR click is refused.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.e_g).getVisibility());
        assertTrue(dialog.isShowing());
        assertTrue(backend.get().requests("/proom/link/changeMode").isEmpty());
    }
}
