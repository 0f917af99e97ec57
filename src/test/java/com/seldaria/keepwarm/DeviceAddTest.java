/*
 * Exercises the add screen. Scanning must list only heaters not stored yet. Adding one stores it
 * with the page's device type and has the running CommService connect it. The permission request
 * is made once, and the scan stops with the screen. A device stored in the meantime is refused,
 * and Back leads to the control page or, with none stored, to the no-device page. Scan results are
 * fed to Robolectric's shadow LE scanner as raw advertising records.
 */
package com.seldaria.keepwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.seldaria.keepwarm.activity.DeviceAddActivity;
import com.seldaria.keepwarm.activity.DeviceCtrlActivity;
import com.seldaria.keepwarm.activity.NoDeviceActivity;
import com.seldaria.keepwarm.model.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * Job 4: scanning for heaters and adding one, from the control page of a type.
 */
public class DeviceAddTest extends AppTestBase {
    private static final String NEW_MAC = "AA:00:00:00:00:0A";

    /**
     * Builds one AD structure: a length byte counting the type byte plus the name, type 0x09
     * (Complete Local Name), then the UTF-8 name. For RYJLYWZ-A1 that makes 12 bytes with
     * record[0] = 11.
     */
    private void advertise(String mac, String name) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[nameBytes.length + 2];
        record[0] = (byte) (nameBytes.length + 1);
        record[1] = 0x09;
        System.arraycopy(nameBytes, 0, record, 2, nameBytes.length);
        BluetoothManager bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(bluetoothManager.getAdapter().getBluetoothLeScanner()).addScanResult(new ScanResult(
                bluetoothManager.getAdapter().getRemoteDevice(mac), ScanRecord.parseFromBytes(record), -60, 0));
    }

    /**
     * Opens the gloves page with the given stored glove and a second one, and advertises a new
     * heater, the stored glove and an unrelated device. It then follows the intent the page's
     * right toolbar button starts to the add screen.
     */
    private DeviceAddActivity scanFromGlovesPage(DevicePlayer stored) throws Exception {
        DeviceCtrlActivity page = openGloves(stored, new DevicePlayer("AA:00:00:00:00:03"));
        advertise(NEW_MAC, "RYJLYWZ-A1");
        advertise(stored.mac, "RYJLYWZ-G1");
        advertise("AA:00:00:00:00:0F", "Speaker");
        page.findViewById(R.id.rightImageButton2).performClick();
        return open(nextStarted(page));
    }

    @Test
    public void scanListsNewHeatersOnlyAndAddStoresTheTypeAndConnects() throws Exception {
        DevicePlayer heater = new DevicePlayer(NEW_MAC);
        DeviceAddActivity add = scanFromGlovesPage(new DevicePlayer("AA:00:00:00:00:01"));
        // Only the new heater is listed: the stored glove and the device named Speaker are both
        // left out.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListView list = add.findViewById(R.id.lstDevice);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(NEW_MAC, ((Device) list.getAdapter().getItem(0)).getMacAddress());

        // A rescan empties the list the screen shows, then finds the heater again.
        add.findViewById(R.id.rightImageButton2).performClick();
        assertEquals(0, list.getCount());
        settle();
        assertEquals(1, list.getCount());

        // The add button lives in the row view, so a row is built with getView and its button
        // clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgAddDev).performClick();
        settle();
        assertEquals(app.getString(R.string.add_device_success), lastToast());
        // After adding, the device leaves the scan list and is stored with type 2, taken from the
        // page's devType extra, and with its advertised name.
        assertEquals(0, list.getAdapter().getCount());
        Device added = db(() -> dao().getDevice(NEW_MAC));
        assertEquals(2, added.getType());
        assertEquals("RYJLYWZ-A1", added.getDeviceName());
        // CommService, started by the control page, connects the new device at once.
        assertEquals(NEW_MAC, ((Device) broadcasts("com.peng.add.device").get(0).getParcelableExtra("device")).getMacAddress());
        assertTrue(heater.connected());

        // Ten seconds on, the scan dialog has closed, and Back returns to the control page with
        // devType 2.
        advance(10000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        add.findViewById(R.id.leftImageButton).performClick();
        settle();
        Intent back = nextStarted(add);
        assertEquals(DeviceCtrlActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("devType", 0));
    }

    @Test
    public void addPageAsksForPermissionsOnceScansWhenGrantedAndStopsWhenLeft() throws Exception {
        advertise(NEW_MAC, "RYJLYWZ-A1");
        ActivityController<DeviceAddActivity> controller = Robolectric.buildActivity(DeviceAddActivity.class,
                new Intent(app, DeviceAddActivity.class).putExtra("devType", 2)).setup();
        DeviceAddActivity add = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        assertNotNull(asked);
        // A cancelled request or a denial is not asked again.
        add.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(add).getLastRequestedPermission());

        grantPermissions();
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        ListView list = controller.get().findViewById(R.id.lstDevice);
        assertEquals(1, list.getAdapter().getCount());

        // Leaving the screen hides the dialog and unregisters every scan callback, so no scan
        // outlives it.
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        BluetoothManager bluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        assertTrue(shadowOf(bluetoothManager.getAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void addingADeviceStoredMeanwhileIsRefused() throws Exception {
        DeviceAddActivity add = scanFromGlovesPage(new DevicePlayer("AA:00:00:00:00:01"));
        ListView list = add.findViewById(R.id.lstDevice);
        // The device is stored after the list was filled, so the row still offers it and the add
        // must check the database again. The type-2 count stays at three: two gloves plus this
        // one.
        store("RYJLYWZ-A1", 2, NEW_MAC);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgAddDev).performClick();
        settle();
        assertEquals(app.getString(R.string.dev_exists), lastToast());
        assertEquals(3, storedOfType(2).size());
    }

    @Test
    public void backFromAnEmptyAddPageShowsTheNoDevicePageOfItsType() throws Exception {
        grantPermissions();
        // No type-3 device is stored, so Back leads to NoDeviceActivity, whose add button passes
        // type 3 on.
        DeviceAddActivity add = open(new Intent(app, DeviceAddActivity.class).putExtra("devType", 3));
        add.findViewById(R.id.leftImageButton).performClick();
        settle();
        NoDeviceActivity noDevice = open(nextStarted(add));
        noDevice.findViewById(R.id.btnAddDev).performClick();
        assertEquals(3, nextStarted(noDevice).getIntExtra("devType", 0));
    }
}
