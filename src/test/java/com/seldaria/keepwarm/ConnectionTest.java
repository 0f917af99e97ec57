/*
 * Drives CommService against two simulated gloves. It checks that a refusing device is retried,
 * then marked offline while the next one connects, and that offline devices are tried again on a
 * later sweep. It also covers reconnecting after a lost link (on a tap or when Bluetooth comes
 * on), leaving a deleted device alone, and closing every link when the service stops.
 */
package com.seldaria.keepwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.seldaria.keepwarm.activity.DeviceCtrlActivity;
import com.seldaria.keepwarm.activity.DeviceDetailActivity;
import com.seldaria.keepwarm.fragment.PageFragment;
import com.seldaria.keepwarm.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 11: CommService keeps the stored devices connected.
 */
public class ConnectionTest extends AppTestBase {
    private final DevicePlayer first = new DevicePlayer("AA:00:00:00:00:01");
    private final DevicePlayer second = new DevicePlayer("AA:00:00:00:00:02");

    /**
     * Counts the disconnect-status broadcasts naming this MAC; every intent sent so far is
     * scanned, so the count covers the whole test.
     */
    private int failures(String mac) {
        int count = 0;
        for (Intent intent : broadcasts("com.peng.dev.status.disconnect")) {
            if (mac.equals(intent.getStringExtra("macAddress"))) {
                count++;
            }
        }
        return count;
    }

    private String pageMessage(DeviceCtrlActivity page) {
        return ((PageFragment) page.getSupportFragmentManager().getFragments().get(0)).getTvCurrentMsg().getText().toString();
    }

    @Test
    public void refusingDeviceIsRetriedThreeTimesThenOfflineAndTheNextIsConnected() throws Exception {
        // The gloves are set up by hand instead of through openGloves, so the test controls all
        // the time that passes after the service starts.
        first.answers = false;
        grantPermissions();
        store("RYJLYWZ-G1", 2, first.mac);
        store("RYJLYWZ-G2", 2, second.mac);
        open(new Intent(app, DeviceCtrlActivity.class).putExtra("devType", 2));
        startedService();

        // After 60 s the first glove has failed three times and the second is not yet connected,
        // since devices are connected one after the other. Ten seconds more brings the fourth
        // failure: the glove goes offline, one connect-failure broadcast and a toast follow, and
        // the second glove connects.
        advance(60000);
        assertEquals(3, failures(first.mac));
        assertFalse(second.connected());
        advance(10000);
        assertEquals(4, failures(first.mac));
        assertTrue(KeepWarmApp.offlineDev.containsKey(first.mac));
        assertEquals(1, broadcasts("com.peng.dev.connect.failure").size());
        assertEquals(app.getString(R.string.connect_fail), lastToast());
        assertTrue(second.connected());

        // The 20 s sweep tries offline devices again.
        first.answers = true;
        advance(20000);
        assertTrue(first.connected());
        assertFalse(KeepWarmApp.offlineDev.containsKey(first.mac));
    }

    @Test
    public void lostLinkShowsOfflineAndTappingItReconnects() throws Exception {
        DeviceCtrlActivity page = openGloves(first, second);
        // dropLink ends the link from the device side; settle lets CommService's handling of the
        // loss reach the page.
        first.dropLink();
        settle();
        assertEquals(app.getString(R.string.device_offline), pageMessage(page));
        assertTrue(KeepWarmApp.offlineDev.containsKey(first.mac));

        // Tapping the offline text reconnects, behind a progress dialog.
        ((PageFragment) page.getSupportFragmentManager().getFragments().get(0)).getTvCurrentMsg().performClick();
        // The dialog is checked before settle, while the reconnect is still pending; after settle
        // it has closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertTrue(first.connected());
        assertFalse(KeepWarmApp.offlineDev.containsKey(first.mac));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bluetoothOnReconnectsAndDeletingADeviceDisconnectsIt() throws Exception {
        openGloves(first, second);
        first.dropLink();
        settle();
        // A Bluetooth STATE_ON broadcast starts the reconnect, and the extra second lets the
        // attempt complete.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        settle();
        advance(1000);
        assertTrue(first.connected());

        DeviceDetailActivity detail = open(new Intent(app, DeviceDetailActivity.class)
                .putExtra("macAddress", second.mac).putExtra("devType", 2));
        detail.findViewById(R.id.btnDelDev).performClick();
        confirmDelete();
        assertFalse(second.connected());

        // One sweep later the deleted glove is still disconnected and was not tried again.
        int attempts = second.connections;
        advance(25000);
        assertFalse(second.connected());
        assertEquals(attempts, second.connections);
        assertFalse(KeepWarmApp.offlineDev.containsKey(second.mac));
    }

    @Test
    public void stoppedServiceClosesEveryLinkAndSweepsNoMore() throws Exception {
        openGloves(first, second);
        // The foreground notification's channel is the one the service registered.
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(CommonUtils.getNotification(app).getChannelId()));

        // onDestroy is called directly, as the system would when stopping the service; afterwards
        // both links are closed and no attempt follows across a full sweep period.
        service.onDestroy();
        settle();
        assertFalse(first.connected());
        assertFalse(second.connected());
        int attempts = first.connections;
        advance(25000);
        assertEquals(attempts, first.connections);
    }
}
