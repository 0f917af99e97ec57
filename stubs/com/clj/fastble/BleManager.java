/*
 * Stand-in for FastBle (com.clj.fastble), the BLE library this app was written against; no registry
 * serves it. Only the members the app calls, written from those calls, doing the work with
 * android.bluetooth: an LE scan under the name rule and time-out, GATT connections with a time-out
 * and reconnects, notifications and writes on the device's characteristics. Every callback
 * arrives on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {
    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager instance = new BleManager();

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private boolean enableLog;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;
    /**
     * Established links by MAC address.
     */
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    /**
     * Scans still running, each with the runnable that ends it at its time-out.
     */
    private final Map<ScanCallback, Runnable> scans = new ConcurrentHashMap<>();

    public static BleManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        context = app;
        bluetoothAdapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        handler = new Handler(Looper.getMainLooper());
    }

    public BleManager enableLog(boolean enable) {
        enableLog = enable;
        return this;
    }

    /**
     * A failed connection attempt is repeated count times, interval ms apart, before
     * onConnectFail.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public void scan(final BleScanCallback callback) {
        final BleScanRuleConfig rule = scanRuleConfig;
        final BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            handler.post(() -> callback.onScanStarted(false));
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
                if (name == null) {
                    name = result.getDevice().getName();
                }
                if (!rule.matches(name)) {
                    return;
                }
                final BleDevice bleDevice = new BleDevice(result.getDevice(), name);
                handler.post(() -> {
                    if (!scans.containsKey(this)) {
                        return;
                    }
                    callback.onLeScan(bleDevice);
                    for (BleDevice known : found) {
                        if (known.getMac().equals(bleDevice.getMac())) {
                            return;
                        }
                    }
                    found.add(bleDevice);
                    callback.onScanning(bleDevice);
                });
            }
        };
        final Runnable finish = () -> {
            scans.remove(scanCallback);
            scanner.stopScan(scanCallback);
            callback.onScanFinished(found);
        };
        scans.put(scanCallback, finish);
        handler.post(() -> callback.onScanStarted(true));
        scanner.startScan(scanCallback);
        handler.postDelayed(finish, rule.getScanTimeOut());
    }

    /**
     * Stops every running scan; their callbacks hear nothing more.
     */
    public void cancelScan() {
        for (Map.Entry<ScanCallback, Runnable> scan : scans.entrySet()) {
            handler.removeCallbacks(scan.getValue());
            BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(scan.getKey());
            }
        }
        scans.clear();
    }

    public void connect(String mac, BleGattCallback callback) {
        new Link(new BleDevice(bluetoothAdapter.getRemoteDevice(mac)), callback).start();
    }

    public BleDevice convertBleDevice(BluetoothDevice device) {
        return new BleDevice(device);
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        Link link = links.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = link == null ? null : link.characteristic(uuidService, uuidNotify);
        if (characteristic == null || !link.gatt.setCharacteristicNotification(characteristic, true)) {
            handler.post(() -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "notify characteristic unavailable")));
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            link.gatt.writeDescriptor(descriptor);
        }
        link.notifyCallbacks.put(characteristic.getUuid(), callback);
        // This stub posts success as soon as notification is enabled locally and the descriptor
        // write is issued, without waiting for that write's result. FastBle reports notify success
        // only after the descriptor write completes.
        handler.post(callback::onNotifySuccess);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, final BleWriteCallback callback) {
        Link link = links.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = link == null ? null : link.characteristic(uuidService, uuidWrite);
        if (characteristic == null) {
            handler.post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected or no write characteristic")));
            return;
        }
        link.writeCallback = callback;
        handler.postDelayed(link.writeTimeout, operateTimeout);
        characteristic.setValue(data);
        if (!link.gatt.writeCharacteristic(characteristic)) {
            handler.removeCallbacks(link.writeTimeout);
            link.writeCallback = null;
            handler.post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail")));
        }
    }

    public void disconnectAllDevice() {
        for (Link link : links.values()) {
            link.activeDisconnect = true;
            link.gatt.disconnect();
        }
    }

    /**
     * One device's connection: the attempts, then the established link with its notify and write
     * callbacks. Events from a GATT that is no longer this link's are ignored.
     */
    private class Link extends BluetoothGattCallback {
        private final BleDevice bleDevice;
        private final BleGattCallback callback;
        private final Map<UUID, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
        private final Runnable connectTimeout = () -> failed(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));
        private final Runnable writeTimeout = () -> finishWrite(new BleException(BleException.ERROR_CODE_TIMEOUT, "write timeout"), null);
        private BleWriteCallback writeCallback;
        private BluetoothGatt gatt;
        private int retries;
        private boolean connected;
        private boolean activeDisconnect;

        Link(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        void start() {
            handler.post(callback::onStartConnect);
            gatt = bleDevice.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            handler.postDelayed(connectTimeout, connectOverTime);
        }

        BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
            BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        }

        private void failed(BleException exception) {
            handler.removeCallbacks(connectTimeout);
            BluetoothGatt oldGatt = gatt;
            gatt = null;
            if (oldGatt != null) {
                oldGatt.disconnect();
                oldGatt.close();
            }
            if (retries < reConnectCount) {
                retries++;
                handler.postDelayed(this::start, reConnectInterval);
            } else {
                callback.onConnectFail(bleDevice, exception);
            }
        }

        private void finishWrite(BleException exception, byte[] justWrite) {
            handler.removeCallbacks(writeTimeout);
            BleWriteCallback pending = writeCallback;
            writeCallback = null;
            if (pending == null) {
                return;
            }
            if (exception == null) {
                // This stub sends the whole array in one characteristic write and always reports
                // packet 1 of 1. FastBle's five-argument write splits data into 20-byte packets by
                // default and reports each packet with its index and the total.
                pending.onWriteSuccess(1, 1, justWrite);
            } else {
                pending.onWriteFailure(exception);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (enableLog) {
                Log.d(TAG, "onConnectionStateChange " + bleDevice.getMac() + " status " + status + " state " + newState);
            }
            handler.post(() -> {
                if (g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && connected) {
                    connected = false;
                    gatt = null;
                    links.remove(bleDevice.getMac(), this);
                    g.close();
                    callback.onDisConnected(activeDisconnect, bleDevice, g, status);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    failed(new BleException(BleException.ERROR_CODE_GATT, "connect failed, gatt status " + status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (g != gatt || connected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failed(new BleException(BleException.ERROR_CODE_GATT, "service discovery failed, gatt status " + status));
                    return;
                }
                handler.removeCallbacks(connectTimeout);
                connected = true;
                links.put(bleDevice.getMac(), this);
                callback.onConnectSuccess(bleDevice, g, status);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            final BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid());
            if (notifyCallback != null && value != null) {
                final byte[] data = value.clone();
                handler.post(() -> notifyCallback.onCharacteristicChanged(data, bleDevice.getMac()));
            }
        }

        /**
         * Before Android 13 only this form is called.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final byte[] justWrite = characteristic.getValue();
            handler.post(() -> finishWrite(status == BluetoothGatt.GATT_SUCCESS ? null
                    : new BleException(BleException.ERROR_CODE_GATT, "write failed, gatt status " + status), justWrite));
        }
    }
}
