/*
 * Checks that PrivilegeManager fills minimum levels from server JSON, keeps its built-in defaults
 * for keys the JSON lacks, and keeps the last synced values in a new instance when later input is
 * empty or not JSON.
 */
package com.bralefen.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivilegeManagerTest {
    @Test
    public void levelsAreReadFromTheServersJsonAndKeptWithDefaultsWhereItHasNone() {
        PrivilegeManager manager = new PrivilegeManager();
        assertEquals(15, manager.getHiddenNearbyMinLevel2());

        manager.syncPrivilegeInfo("{\"secret_ticket_level\":20,\"linkmic_level\":-3}");
        assertEquals(20, manager.getSecretTicketMinLevel2());
        // The server sent -3 for linkmic_level, but the getter reads back 1, not the raw value.
        assertEquals(1, manager.getLinkmicLevel2());
        assertEquals(15, manager.getHiddenNearbyMinLevel2());

        // A fresh instance still reports 20 for the secret ticket level, so synced values outlive
        // the object that received them.
        PrivilegeManager restarted = new PrivilegeManager();
        restarted.syncPrivilegeInfo("");
        assertEquals(20, restarted.getSecretTicketMinLevel2());
        restarted.syncPrivilegeInfo("not json");
        assertEquals(20, restarted.getSecretTicketMinLevel2());
    }
}
