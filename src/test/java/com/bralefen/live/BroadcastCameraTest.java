/*
 * Two camera scenarios on the host's live screen: flipping and mirroring, and the pro beauty
 * falling back to basic beauty. EffectConstant's type and the byte-effect flag are static. The
 * second test sets both before going live, and leaveLive resets them so later tests start with
 * basic beauty. goLive returns the activity's private camera widget, read by reflection, for
 * asserts on its state. tool opens the tools panel, taps an entry and idles the main looper after
 * each step so the posted work has run.
 */
package com.bralefen.live;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.live.effect.EffectConstant;
import com.bralefen.live.hard.HardLiveActivity;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.video_render.widget.LiveCameraEffectWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.ruzuo.hj.R;

/** Live, the host turns the camera round and mirrors it from the overlay; the pro beauty's expired licence falls back to basic beauty. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastCameraTest extends BroadcastTestCase {
    @Override
    public void leaveLive() {
        super.leaveLive();
        // Without these resets the static settings would outlive this activity and carry pro
        // beauty into the next test.
        EffectConstant.setType(0);
        ChooseBeautyView.setByteEffectEnable(false);
    }

    /** Live, its camera widget (the render engine's stand-in keeps the side it faces and the mirror). */
    private LiveCameraEffectWidget goLive(String mobile) throws Exception {
        live = BroadcastTests.goLive(backend.get(), mobile);
        HardLiveActivity screen = live.get();
        await(() -> BroadcastTests.started(screen) && screen.findViewById(R.id.dt0).isShown());
        // Reflection depends on the activity's field keeping this exact name.
        return ReflectionHelpers.getField(screen, "cameraEffectWidget");
    }

    /** The bottom bar's tools entry, then that entry of the tools panel. */
    private void tool(int id) {
        live.get().findViewById(R.id.dt0).performClick();
        // The popup is shown by work posted on the main looper, so the looper is idled before the
        // latest popup is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tools.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCameraEntryTurnsTheCameraAndTheToolsMirrorIt() throws Exception {
        LiveCameraEffectWidget camera = goLive("13800000001");
        // The starting side is read rather than assumed, so only the flip itself is asserted.
        boolean front = camera.isFrontCamera();
        live.get().findViewById(R.id.h6_bottom_camera).performClick();
        assertEquals(!front, camera.isFrontCamera());
        boolean mirror = camera.isMirror();
        tool(R.id.h6_tool_mirror);
        assertEquals(!mirror, camera.isMirror());
        // The mirror choice is also saved in preferences; false is only the default when nothing
        // was saved.
        assertEquals(!mirror, PreferenceManagerLite.getBooleanPref("live_more_mirror_switch", false));
    }

    /** The pro (byte-effect) beauty in use: a beauty choice meets its licence, which never checks out; the app's own dialog, then basic beauty. */
    @Test
    public void theProBeautysExpiredLicenceFallsBackToBasicBeauty() throws Exception {
        // Both are set before going live so that the activity starts in pro beauty.
        EffectConstant.setType(1);
        ChooseBeautyView.setByteEffectEnable(true);
        LiveCameraEffectWidget camera = goLive("13800000001");
        tool(R.id.h6_tool_beauty);
        // The chooser is the first child of the beauty dialog's content frame.
        ChooseBeautyView chooser = (ChooseBeautyView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        SeekBar smoothing = (SeekBar) ((ViewGroup) chooser.getChildAt(0)).getChildAt(0);
        // The listener is called directly with fromUser true, as a drag would; this is where the
        // licence is checked.
        shadowOf(smoothing).getOnSeekBarChangeListener().onProgressChanged(smoothing, 80, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The effect type is already back to 0 before the expiry dialog is answered.
        assertEquals(0, EffectConstant.getType());
        CustomDialogNew outDated = (CustomDialogNew) ShadowDialog.getLatestDialog();
        assertTrue(outDated.isShowing());
        // OK turns the byte effect off and selects beauty mode 1.
        outDated.okButton.performClick();
        assertFalse(ChooseBeautyView.isByteEffectEnable());
        assertEquals(1, ChooseBeautyView.getBeautyMode());
        shadowOf(smoothing).getOnSeekBarChangeListener().onProgressChanged(smoothing, 60, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, camera.getBeautyType());
        // A progress of 60 reaches the widget as a smoothing strength of 0.6, checked to within
        // 0.001.
        assertEquals(0.6f, camera.getBeautyParams()[0], 0.001f);
    }
}
