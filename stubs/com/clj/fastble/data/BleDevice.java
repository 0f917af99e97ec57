/*
 * Stand-in for FastBle (com.clj.fastble), which no registry serves: see BleManager.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A remote device with the name it advertised, when known.
 */
public class BleDevice {
    private final BluetoothDevice device;
    private final String name;

    public BleDevice(BluetoothDevice device) {
        this(device, null);
    }

    public BleDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public String getName() {
        return name != null ? name : device.getName();
    }

    public String getMac() {
        return device.getAddress();
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
