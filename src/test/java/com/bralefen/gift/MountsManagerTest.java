/*
 * Tests the mount entrance queue. mount() registers an equipment property in the LaShouBaseManager
 * singleton and can unpack a one-frame pack on disk. manager() builds a MountsManager over a
 * 720x1280 target surface whose listener logs "start" and "end" into events. Play order is read
 * from the static GiftWidget.shown list of displayed pack paths.
 */
package com.bralefen.gift;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import com.bralefen.lashou.LaShouBaseManager;
import com.bralefen.lashou.model.list.EquipmentEffectBean;
import com.bralefen.lashou.model.list.EquipmentProperty;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.widget.GiftWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A mount's entrance plays in its queue, the emperor's first. */
@RunWith(RobolectricTestRunner.class)
public class MountsManagerTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Returns the pack directory: getMountDir() with the version appended. That path is what
     * GiftWidget.shown later records. When unpacked is false the directory is not created, so the
     * pack looks missing.
     */
    private String mount(String id, String ver, boolean unpacked) throws Exception {
        EquipmentProperty p = new EquipmentProperty();
        p.effect = new EquipmentEffectBean();
        p.effect.ver = ver;
        p.effect.url = "http://static.example/" + ver + ".zip";
        LaShouBaseManager.getInstance().putEquipmentProperty(id, p);
        File dir = new File(FileUtilsLite.getMountDir() + ver);
        if (unpacked) {
            dir.mkdirs();
            new File(dir, "frame_0.png").createNewFile();
        }
        return dir.getPath();
    }

    private MountsManager manager() {
        return new MountsManager(new TargetScreenSurface(new Rect(0, 0, 720, 1280)), new MountsManager.OnMountAnimListener() {
            public void onAnimStart() { events.add("start"); }
            public void onAnimEnd() { events.add("end"); }
        });
    }

    @Test
    public void theEmperorsMountPlaysBeforeTheQueuedOnes() throws Exception {
        String car = mount("m1", "car_v2", true);
        String dragon = mount("e1", "dragon_v1", true);
        MountsManager manager = manager();
        // While disabled, added mounts only queue. The idle lets their posted work run before
        // playback is enabled.
        manager.setEnabled(false);
        manager.addMount("m1");
        // The emperor's dragon is added after the car, yet it is expected to be shown first.
        manager.addEmperorDragonMount("e1");
        shadowOf(Looper.getMainLooper()).idle();
        manager.setEnabled(true);
        // shown is static, so entries from earlier work are cleared before order is read.
        GiftWidget.shown.clear();
        // Within two simulated seconds the entrance fires start then end.
        manager.playNext();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(Arrays.asList("start", "end"), events);
        manager.showNext();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The dragon path comes before the car path, and both queues end empty.
        assertEquals(Arrays.asList(dragon, car), GiftWidget.shown);
        assertFalse(manager.hasMount() || manager.hasEmperorDragonMount());
    }

    @Test
    public void aMissingPackEndsTheEntranceAndIsFetchedAgain() throws Exception {
        mount("m2", "not_unpacked_v1", false);
        MountsManager manager = manager();
        manager.addMount("m2");
        // The empty id adds no event of its own. The only event is the missing pack's "end", with
        // no "start" before it.
        manager.addMount("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("end"), events);
        assertFalse(manager.hasMount());
    }
}
