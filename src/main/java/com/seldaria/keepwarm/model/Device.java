/*
 * Holds one paired device: its row in Room's device table and the form it takes inside an intent.
 * writeToParcel and the Parcel constructor move the same seven fields in the same order, so a
 * Device sent through an intent arrives with its last temperatures and pwm as well as its
 * identity.
 */
package com.seldaria.keepwarm.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A paired heated device as stored by Room. It also travels in intents (the "device" extra), hence
 * Parcelable. The id is generated on insert, so new devices pass 0.
 */
@Entity(tableName = "device")
public class Device implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String deviceName;
    private int type;
    private String macAddress;
    private int currentTemp;
    private int setTemp;
    private int pwm;

    /**
     * Room builds rows through this constructor; currentTemp, setTemp and pwm are not in it, so
     * they start at 0 until their setters fill them.
     */
    public Device(int id, String deviceName, int type, String macAddress) {
        this.id = id;
        this.deviceName = deviceName;
        this.type = type;
        this.macAddress = macAddress;
    }

    @Ignore
    protected Device(Parcel in) {
        id = in.readInt();
        deviceName = in.readString();
        type = in.readInt();
        macAddress = in.readString();
        currentTemp = in.readInt();
        setTemp = in.readInt();
        pwm = in.readInt();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(deviceName);
        dest.writeInt(type);
        dest.writeString(macAddress);
        dest.writeInt(currentTemp);
        dest.writeInt(setTemp);
        dest.writeInt(pwm);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;
    }

    public int getSetTemp() {
        return setTemp;
    }

    public void setSetTemp(int setTemp) {
        this.setTemp = setTemp;
    }

    public int getPwm() {
        return pwm;
    }

    public void setPwm(int pwm) {
        this.pwm = pwm;
    }
}
