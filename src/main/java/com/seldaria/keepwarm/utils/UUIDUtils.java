package com.seldaria.keepwarm.utils;

import java.util.UUID;

/**
 * GATT layout of the heated devices: one service holding a notify characteristic (the device's
 * key=value text frames) and a write characteristic (the EF..FE command frames). The device is
 * not part of this project, so these values are chosen here: the 16-bit 0xFFF0/FFF1/FFF2 ids on
 * the Bluetooth base UUID.
 */
public class UUIDUtils {
    public static final UUID SERVER_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
}
