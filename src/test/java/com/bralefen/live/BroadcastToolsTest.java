package com.bralefen.live;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralefen.live.hard.HardLiveActivity;
import com.uictr.UIControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import cn.ruzuo.hj.R;

/** The host's tools panel (the overlay's Tools entry) and the record button. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastToolsTest extends BroadcastTestCase {
    private HardLiveActivity goLive() throws Exception {
        live = BroadcastTests.goLive(backend.get(), "13800000001");
        HardLiveActivity screen = live.get();
        await(() -> BroadcastTests.started(screen) && screen.findViewById(R.id.dt0).isShown());
        return screen;
    }

    /** Opens the tools panel from its entry and taps one of its tools. */
    private static void tapTool(HardLiveActivity screen, int tool) {
        screen.findViewById(R.id.dt0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screenshot share: the capture is saved to the album and shown; its share button sends it on. */
    @Test
    public void screenshotIsSavedShownAndShared() throws Exception {
        HardLiveActivity screen = goLive();
        tapTool(screen, R.id.h6_tool_share);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lf2_capture_image) != null);
        View capture = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(capture.findViewById(R.id.lf2_capture_image).isShown());
        assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().stream().anyMatch(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                && s.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("capture_\\d+\\.png")));
        capture.findViewById(R.id.lf2_capture_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** The n-th view of a dialog's list (its content's first child holds a scroll view holding the list). */
    private static View listed(Dialog dialog, int n) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        ViewGroup list = (ViewGroup) (root instanceof android.widget.ScrollView ? root : root.getChildAt(0));
        list = (ViewGroup) list.getChildAt(0);
        return list.getChildCount() > n ? list.getChildAt(n) : null;
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Stickers, on a phone with a camera and no link: one picked from the panel is added to the live, dragged (moved) and dropped on the bin (deleted), each sent to the stand-in. */
    @Test
    public void stickerIsAddedMovedAndDeleted() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        HardLiveActivity screen = goLive();
        tapTool(screen, R.id.h6_tool_sticker);
        await(() -> ShadowDialog.getLatestDialog() != null && listed(ShadowDialog.getLatestDialog(), 0) != null);
        listed(ShadowDialog.getLatestDialog(), 0).performClick();
        await(() -> backend.get().requests("/sticker/add").size() == 1);
        ViewGroup stickers = screen.findViewById(R.id.d8r);
        shadowOf(Looper.getMainLooper()).idle();
        View sticker = stickers.getChildAt(0);
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sticker, MotionEvent.ACTION_MOVE, 140, 160);
        touch(sticker, MotionEvent.ACTION_UP, 140, 160);
        await(() -> backend.get().requests("/sticker/update").size() == 1);
        int[] bin = new int[2];
        View trash = screen.findViewById(R.id.dkr);
        trash.getLocationOnScreen(bin);
        float binX = bin[0] + trash.getWidth() / 2f, binY = bin[1] + trash.getHeight() / 2f;
        touch(sticker, MotionEvent.ACTION_DOWN, 140, 160);
        touch(sticker, MotionEvent.ACTION_MOVE, binX, binY);
        assertTrue(trash.isShown());
        touch(sticker, MotionEvent.ACTION_UP, binX, binY);
        await(() -> backend.get().requests("/sticker/delete").size() == 1);
        assertEquals(0, stickers.getChildCount());
    }

    /** Music: the tool opens the song list (from the stand-in); the song picked plays in the music bar until stopped. Atmosphere: the tool shows its sounds and the one picked plays. */
    @Test
    public void musicPlaysAndAtmosphereShows() throws Exception {
        HardLiveActivity screen = goLive();
        tapTool(screen, R.id.h6_tool_music);
        await(() -> ShadowDialog.getLatestDialog() != null && listed(ShadowDialog.getLatestDialog(), 1) != null);
        TextView song = (TextView) listed(ShadowDialog.getLatestDialog(), 1);
        assertEquals("Moon River - Lin", song.getText().toString());
        song.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = screen.findViewById(R.id.c1x);
        assertTrue(bar.isShown());
        assertEquals("Moon River", ((TextView) ((ViewGroup) bar).getChildAt(0)).getText().toString());
        ((ViewGroup) bar).getChildAt(3).performClick();
        assertTrue(!bar.isShown());
        View atmosphere = screen.findViewById(R.id.i3);
        assertTrue(!atmosphere.isShown());
        tapTool(screen, R.id.h6_tool_atmosphere);
        assertTrue(atmosphere.isShown());
        UIControl.played.clear();
        ((ViewGroup) atmosphere).getChildAt(1).performClick();
        assertTrue(UIControl.played.get(0).endsWith("atmosphere_mp3/huanhu.mp3"));
    }

    /** Record: the record button starts a clip and the overlay clears for it (the host header goes); back stops it and the overlay comes back. */
    @Test
    public void recordStartsAClip() throws Exception {
        HardLiveActivity screen = goLive();
        assertTrue(screen.findViewById(R.id.cg2).isShown());
        screen.findViewById(R.id.bm1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!screen.findViewById(R.id.cg2).isShown());
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!screen.isFinishing() && screen.findViewById(R.id.cg2).isShown() && screen.findViewById(R.id.blx).isShown());
    }
}
