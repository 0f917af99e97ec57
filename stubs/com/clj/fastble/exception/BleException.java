/*
 * Stand-in for FastBle (com.clj.fastble), which no registry serves: see BleManager.
 */
package com.clj.fastble.exception;

/**
 * Why an operation failed. ERROR_CODE_OTHER is what the app treats as a lost link: the operation
 * could not even start (no connection, no such characteristic, the stack refused it).
 */
public class BleException {
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
