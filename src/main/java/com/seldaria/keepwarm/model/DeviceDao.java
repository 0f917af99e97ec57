package com.seldaria.keepwarm.model;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Stored devices. Room refuses these calls on the main thread, so callers run them in the
 * background.
 */
@Dao
public interface DeviceDao {
    @Query("SELECT * FROM device")
    List<Device> getAllDevice();

    @Query("SELECT * FROM device WHERE type = :type")
    List<Device> getDeviceByType(int type);

    /**
     * Null when no device with this MAC address is stored.
     */
    @Query("SELECT * FROM device WHERE macAddress = :macAddress LIMIT 1")
    Device getDevice(String macAddress);

    @Insert
    void addDevice(Device device);

    @Update
    void updateDevice(Device device);

    @Query("DELETE FROM device WHERE macAddress = :macAddress")
    void deleteDevice(String macAddress);
}
