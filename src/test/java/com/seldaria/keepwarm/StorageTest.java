/*
 * Exercises the device DAO directly: storing, lookup by MAC and by type, update and delete, all
 * through the base class's db helper.
 */
package com.seldaria.keepwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seldaria.keepwarm.model.Device;

import org.junit.Test;

/**
 * The stored devices behind every job, through the DAO that KeepWarmApp hands out.
 */
public class StorageTest extends AppTestBase {

    @Test
    public void devicesSurviveAddUpdateDeleteAndAreFoundByTypeAndMac() throws Exception {
        // Two socks (type 1) and one glove (type 2) are stored, so type 1 has 2 devices and type 4
        // has none.
        Device socks = store("RYJLYWZ-S1", 1, "AA:00:00:00:00:01");
        store("RYJLYWZ-S2", 1, "AA:00:00:00:00:02");
        store("RYJLYWZ-G1", 2, "AA:00:00:00:00:03");
        assertEquals(2, storedOfType(1).size());
        assertEquals(0, storedOfType(4).size());
        // An address never stored gives null, not an exception.
        assertNull(db(() -> dao().getDevice("AA:00:00:00:00:09")));

        socks.setDeviceName("Left sock");
        socks.setSetTemp(50);
        socks.setPwm(30);
        // The update and the delete run in one db call.
        db(() -> {
            dao().updateDevice(socks);
            dao().deleteDevice("AA:00:00:00:00:02");
            return null;
        });
        Device stored = db(() -> dao().getDevice("AA:00:00:00:00:01"));
        assertEquals("Left sock", stored.getDeviceName());
        assertEquals(50, stored.getSetTemp());
        assertEquals(30, stored.getPwm());
        assertEquals(1, storedOfType(1).size());
        // 3 stored minus 1 deleted leaves 2.
        assertEquals(2, db(() -> dao().getAllDevice()).size());
    }
}
