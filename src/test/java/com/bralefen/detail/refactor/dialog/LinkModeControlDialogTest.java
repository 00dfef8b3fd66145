/*
 * A Robolectric test of LinkModeControlDialog for a linked guest. An empty model.bin is placed in
 * VirtualLiveManager's resource directory, then the dialog's two buttons are clicked. The listener
 * calls are recorded in order, and the test checks the current mode and the link state stored by
 * the backend.
 */
package com.bralefen.detail.refactor.dialog;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.ruzuo.hj.R;

import com.bralefen.virtuallive.manager.VirtualLiveManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LinkModeControlDialogTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A linked guest's own dialog: AR once its resources are in, then the mute toggle. */
    @Test
    public void theModeGoesToTheServerAndTheMuteToTheRoom() throws Exception {
        // Parent directories are created first, since createNewFile fails when the resource
        // directory does not exist.
        new File(VirtualLiveManager.getResourceDir(), "model.bin").getParentFile().mkdirs();
        new File(VirtualLiveManager.getResourceDir(), "model.bin").createNewFile();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        LinkModeControlDialog dialog = new LinkModeControlDialog(activity);
        dialog.setChangeModeListener(new LinkModeControlDialog.ChangeModeListener() {
            public void onModeChanged(String mode) { heard.add(mode); }
            public void onMuteToggled(boolean isClose) { heard.add("mute " + isClose); }
        });
        dialog.setLinkInfo("L1001", "K1", "video");
        dialog.show();
        // The R.id.b0i click reports "mute true" and leaves the dialog open. The R.id.cq3 click
        // reports "ar" and closes it, so the recorded order is mute, then mode.
        dialog.findViewById(R.id.b0i).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cq3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[mute true, ar]", heard.toString());
        assertEquals("ar", VirtualLiveManager.getCurrentMode());
        // The change-mode request is sent asynchronously, so it is awaited before the backend's
        // state for link K1 is read.
        await(() -> !backend.get().requests("/virtual/link/changeMode").isEmpty());
        assertEquals("ar", backend.get().proomLinkState("K1").getString("mode"));
    }
}
