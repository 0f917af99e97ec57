/*
 * Application subclass that opens the device database when the process starts and exposes it
 * statically, along with a lazily created DAO and a shared current-device slot. The DAO getter
 * needs onCreate to have run first.
 */
package com.seldaria.keepwarm;

import android.app.Application;

import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.model.DeviceDao;
import com.seldaria.keepwarm.model.DeviceDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Proxy class to provide any application wide resources.
 */
public class KeepWarmApp extends Application {

    // Database resource
    private static DeviceDatabase deviceDatabase;
    private static DeviceDao deviceDao;

    // Application wide state
    private Device currentDevice;
    public static Map<String, String> offlineDev = new HashMap<String, String>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored in a static field so the static getters below reach the database without a
        // Context.
        deviceDatabase = DeviceDatabase.getDatabaseInstance(this);
    }

    public static DeviceDatabase getDeviceDatabase() {
        return deviceDatabase;
    }

    public static DeviceDao getDeviceDao() {
        // Built on first call from the database and cached afterwards; this check is not
        // synchronized.
        if (deviceDao == null) {
            deviceDao = deviceDatabase.deviceDao();
        }
        return deviceDao;
    }

    public void setCurrentDevice(Device newDevice) {
        currentDevice = newDevice;
    }

    public Device getCurrentDevice() {
        return currentDevice;
    }
}
