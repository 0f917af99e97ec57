/*
 * Acts as the device side of GATT for one MAC. Each connectGatt call the app makes for that
 * address is caught by the interceptor set in the constructor. The call is recorded in gatt and
 * connections, then either connected with a discoverable service or failed at once. send, written
 * and dropLink all act on the most recent gatt, so they need the app to have connected at least
 * once.
 */
package com.seldaria.keepwarm;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.seldaria.keepwarm.utils.UUIDUtils;

import java.nio.charset.StandardCharsets;

/**
 * Plays one heated device over Robolectric's Bluetooth shadows: answers (or refuses) each
 * connection the app opens, sends text frames, and shows what the app wrote.
 */
public class DevicePlayer {
    final String mac;
    final BluetoothDevice device;
    /**
     * The service and both characteristics use UUIDUtils' ids, so the app finds them by the same
     * UUIDs it looks up.
     */
    private final BluetoothGattService service = new BluetoothGattService(UUIDUtils.SERVER_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUIDUtils.NOTIFY_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUIDUtils.WRITE_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    /**
     * Set false to make every following connection attempt fail until it is set back.
     */
    boolean answers = true;
    /**
     * Counts every attempt, refused ones included, so a test can see how often the app reconnects.
     */
    int connections;
    BluetoothGatt gatt;

    DevicePlayer(String mac) {
        this.mac = mac;
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            connections++;
            if (answers) {
                shadowOf(newGatt).addDiscoverableService(service);
                shadowOf(newGatt).allowCharacteristicNotification(notify);
                shadowOf(newGatt).notifyConnection(mac);
            } else {
                // A refused attempt reports status 133 with STATE_DISCONNECTED straight to the
                // app's callback. The shadow gatt is never marked connected.
                shadowOf(newGatt).getGattCallback().onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    boolean connected() {
        // Is false before the first connection attempt.
        return gatt != null && shadowOf(gatt).isConnected();
    }

    void send(String frame) {
        // The frame travels as UTF-8 bytes through the three-argument onCharacteristicChanged.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, frame.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The last frame the app wrote to the write characteristic, as upper-case hex.
     */
    String written() {
        StringBuilder hex = new StringBuilder();
        for (byte b : shadowOf(gatt).getLatestWrittenBytes()) {
            // For a negative byte, %02X gives the unsigned value, so bytes 0x0A and (byte) 0xFF
            // make "0AFF".
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    void dropLink() {
        // Only the latest gatt is disconnected.
        shadowOf(gatt).notifyDisconnection(mac);
    }
}
