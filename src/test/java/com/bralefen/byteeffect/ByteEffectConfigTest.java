/*
 * Checks two ways pro beauty gets switched off, under Robolectric. In the first, showByteOutDate
 * sets the effect type back to 0, loads the saved beauty level into the params, and shows a dialog
 * whose confirm button clears the pro beauty flag and sets beauty mode 1. In the second,
 * setControl turns the same flag off and on from a JSON enable value.
 */
package com.bralefen.byteeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bralefen.live.effect.EffectConstant;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.manager.PreferenceManagerLite;
import com.rendering.utils.EffectParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ByteEffectConfigTest {
    /** The pro beauty's licence ran out: basic beauty with the saved sliders, and pro beauty no longer offered. */
    @Test
    public void expiredLicenceFallsBackToBasicBeauty() {
        ChooseBeautyView.setByteEffectEnable(true);
        EffectConstant.setType(1);
        // The value 0.6 must come out unchanged as effect param 2, which the test checks below.
        PreferenceManagerLite.putFloatPref("save_beauty_key", 0.6f);
        EffectParams params = new EffectParams();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ByteEffectConfig.showByteOutDate(activity, params);
        // Runs whatever showByteOutDate posted to the main looper, so the dialog and the params
        // are in place before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(0, EffectConstant.getType());
        assertEquals(0.6f, params.get_effect_param(2), 0f);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout root = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Finds the button by position: the content's first child, then its second child row, then
        // that row's second child. Any change to the dialog's layout moves it.
        Button ok = (Button) ((LinearLayout) root.getChildAt(1)).getChildAt(1);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertFalse(ChooseBeautyView.isByteEffectEnable());
        assertEquals(1, ChooseBeautyView.getBeautyMode());
    }

    @Test
    public void remoteControlSwitchesProBeautyOff() {
        ChooseBeautyView.setByteEffectEnable(true);
        // Both calls act on the same static flag. The second call proves that enable 1 turns it
        // back on, not merely that it was left on from before.
        ByteEffectConfig.setControl("{\"enable\":0}");
        assertFalse(ChooseBeautyView.isByteEffectEnable());
        ByteEffectConfig.setControl("{\"enable\":1}");
        assertTrue(ChooseBeautyView.isByteEffectEnable());
    }
}
