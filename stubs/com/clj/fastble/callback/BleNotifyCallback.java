/*
 * Stand-in for FastBle (com.clj.fastble), which no registry serves: see BleManager.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Notification events; as in the modified copy this app was written for, each change carries the
 * MAC address of the device that sent it.
 */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data, String mac);
}
