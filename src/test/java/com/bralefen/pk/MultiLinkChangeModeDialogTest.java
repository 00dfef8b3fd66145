/*
 * Checks the multi-link mode dialog with "video" as the mode in use. That mode's option is marked
 * selected, a click on it only shows a toast and hands nothing to the listener, and a click on
 * another mode closes the dialog and hands that mode on. onConfirm is never expected to be called.
 */
package com.bralefen.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.ruzuo.hj.R;

import com.bralefen.pk.dialog.MultiLinkChangeModeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiLinkChangeModeDialogTest {
    /** Multi-link: the mode in use is marked; another mode is handed on, the same one only toasts. */
    @Test
    public void aNewModeIsHandedOnAndTheSameOneRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        MultiLinkChangeModeDialog dialog = new MultiLinkChangeModeDialog(activity);
        dialog.setChangeModeListener(new MultiLinkChangeModeDialog.ChangeModeListener() {
            public void onModeSelected(String mode) { picked.add(mode); }
            public void onConfirm() { picked.add("confirm"); }
        });
        // The third argument makes "video" the current mode, which is why b1d starts selected and
        // b1b does not.
        dialog.setMode("", "", "video");
        dialog.show();
        assertTrue(dialog.findViewById(R.id.b1d).isSelected());
        assertFalse(dialog.findViewById(R.id.b1b).isSelected());
        // A click on cq4 shows the toast and adds nothing to picked.
        dialog.findViewById(R.id.cq4).performClick();
        assertEquals("Already in this mode", ShadowToast.getTextOfLatestToast());
        // The dialog is shown again before the next click.
        dialog.show();
        dialog.findViewById(R.id.cq2).performClick();
        assertFalse(dialog.isShowing());
        // Only "audio" was handed on: no "video" entry and no "confirm".
        assertEquals("[audio]", picked.toString());
    }
}
