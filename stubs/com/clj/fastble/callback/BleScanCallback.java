/*
 * Stand-in for FastBle (com.clj.fastble), which no registry serves: see BleManager.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Scan events: onLeScan for every matching advertisement, onScanning once per new device,
 * onScanFinished with all devices found when the scan time is over.
 */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
