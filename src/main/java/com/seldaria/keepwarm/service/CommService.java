/*
 * Runs as a foreground Android service that keeps Bluetooth LE links to saved devices open and
 * relays the app's commands to them. Other components reach it only through broadcasts: the
 * receiver maps each action to a connect, disconnect or characteristic write, and results go back
 * as broadcasts keyed by MAC address. Every connection goes through connect, which retries a
 * failing address up to three times before marking it offline in KeepWarmApp.offlineDev, where a
 * 20-second sweep picks it up again. deviceList works as a queue that autoConnect drains one
 * device at a time. On success the GATT handle is stored and notifications are subscribed, so text
 * frames from the device update broadcasts and the device database.
 */
package com.seldaria.keepwarm.service;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.seldaria.keepwarm.KeepWarmApp;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.model.DeviceDao;
import com.seldaria.keepwarm.utils.CommandUtils;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.utils.Constants;
import com.seldaria.keepwarm.utils.UUIDUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pub.devrel.easypermissions.EasyPermissions;

public class CommService extends Service {
    private static final String TAG = CommService.class.getSimpleName();
    private static final int NOTIFICATION_ID = Process.myPid();
    /**
     * GATT handle per MAC for each link that has connected. getCurrentDevice reads it, so a write
     * is attempted only for addresses present here. disconnect removes an entry, and
     * onDisConnected leaves it in place.
     */
    private final Map<String, BluetoothGatt> bluetoothGattMap = new ConcurrentHashMap<>();
    /**
     * Number of retries already scheduled per MAC. An absent key counts as zero, and a successful
     * connection removes the key.
     */
    private final Map<String, Integer> tryConnectMap = new ConcurrentHashMap<>();
    /**
     * Both handlers are created on the thread that constructs the service, so every posted task
     * runs there. mHandler carries the retries, autoConnect and the first sweep; mAutoHandler
     * carries the repeated sweeps.
     */
    private final Handler mHandler = new Handler();
    private final Handler mAutoHandler = new Handler();

    private static final int MAX_TRY_CONNECT_TIMES = 3;
    /**
     * Sweep period in milliseconds: 20 * 1000 = 20 000 ms, so offline devices are retried every 20
     * s.
     */
    private static final int AUTO_TRY_CONNCT_INTERVAL_TIMES = 20 * 1000;
    private KeepWarmApp keepWarmApp;
    private Context mContext = null;
    /**
     * Queue of saved devices still waiting for a connection attempt. loadDeviceList replaces the
     * whole list from a background thread, while connection callbacks and the receiver remove and
     * add entries.
     */
    private List<Device> deviceList = new ArrayList<>();


    /**
     * Schedules the first reconnect sweep 20 s ahead. The runnable then reposts itself on
     * mAutoHandler, so sweeps repeat every 20 s until onDestroy clears both handlers. It is only
     * started from onCreate when all permissions are already held.
     */
    private void autoHandlerConnectTask() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // offlineDev maps each MAC to itself, so v is the address. Each entry gets a fresh
                // connect call, and a device that connects removes itself from the map in
                // onConnectSuccess.
                KeepWarmApp.offlineDev.forEach((k, v) -> {
                    connect(v);
                });

                mAutoHandler.postDelayed(this, AUTO_TRY_CONNCT_INTERVAL_TIMES);

            }
        }, AUTO_TRY_CONNCT_INTERVAL_TIMES);

    }


    /**
     * Builds the permission set that guards every Bluetooth call in this service. On Android 12
     * (API 31) and later it holds four entries (scan, connect and both location permissions); on
     * older versions only the two location permissions.
     */
    private String[] getAllPerms() {

        List<String> arrayPerms = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayPerms.add(BLUETOOTH_SCAN);
            arrayPerms.add(BLUETOOTH_CONNECT);
        }

        arrayPerms.add(ACCESS_FINE_LOCATION);
        arrayPerms.add(ACCESS_COARSE_LOCATION);

        // EasyPermissions takes a varargs String array, so the list is copied into an array of the
        // same size.
        String[] strPerms = new String[arrayPerms.size()];
        for (int i = 0; i < arrayPerms.size(); i++) {
            strPerms[i] = arrayPerms.get(i);
        }

        return strPerms;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "==CommService==onCreate==");
        // BleManager is initialised and the sweep scheduled only if every permission is granted
        // when the service is created. The receiver and the foreground notification are set up
        // either way.
        if (EasyPermissions.hasPermissions(this, getAllPerms())) {
            BleManager.getInstance().init(getApplication());
            // Configures the library with 3 reconnects spaced 5000 ms apart, a 20 000 ms
            // connection timeout and a 5000 ms timeout per operation.
            BleManager.getInstance()
                    .enableLog(true)
                    .setReConnectCount(3, 5000)
                    .setConnectOverTime(20000)
                    .setOperateTimeout(5000);

            autoHandlerConnectTask();
        }
        mContext = this;
        keepWarmApp = (KeepWarmApp) this.getApplication();
        initIntentFilter();

        // Channel id shared by the builder and, on Android 8.0 and later, by the channel created
        // below.
        String channelId = "2023";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CommService.this, channelId);
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.O) {//需要android8.0及以上，才能设置通道ID
            NotificationChannel channel = new NotificationChannel(channelId, "CommService",
                    NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            builder.setChannelId(channelId);//设置通道ID
        }
        Notification notification = builder.build();
        // Promoting the service to the foreground with notification id 2 lets it keep running
        // while the app is not visible.
        startForeground(2, notification);
    }

    /**
     * Registers one receiver for both the app's command actions and the two system Bluetooth
     * actions. RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching it.
     */
    private void initIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_CONNECT_DEV);
        intentFilter.addAction(Constants.ACTION_DISCONNECT_DEV);
        intentFilter.addAction(Constants.ACTION_POWER_SWITCH);
        intentFilter.addAction(Constants.ACTION_QUICK_HEATING);
        intentFilter.addAction(Constants.ACTION_SET_DELAY);
        intentFilter.addAction(Constants.ACTION_SET_TEMP);
        intentFilter.addAction(Constants.ACTION_ADD_DEVICE);
        intentFilter.addAction(Constants.ACTION_REMOVE_DEVICE);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(broadcastReceiver, intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Reads every saved device from the DAO on a background thread and swaps it in as the new
     * queue. autoConnect runs 1 s later on the handler thread; if the read has not finished by
     * then, it works on the previous list.
     */
    private void loadDeviceList() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
                deviceList = deviceDao.getAllDevice();
                Log.e(TAG, "==loadDeviceList==size:" + deviceList.size());
            }
        });
    }

    /**
     * After 1 s, tries the first queued device. Both the success path and the give-up path of
     * connect remove that device from deviceList and call autoConnect again, so the queue is
     * drained from the front. An empty or null list ends the chain.
     */
    private void autoConnect() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (deviceList != null && deviceList.size() > 0) {
                    Device device = deviceList.get(0);
                    connect(device.getMacAddress());
                    Log.e(TAG, "==autoConnect==" + device.getMacAddress());
                }
            }
        }, 1000);
    }

    /**
     * Each call starts a new connection attempt with its own callback bound to strMacAddress.
     * Retries, the sweep, the receiver and write failures all come back through this method.
     */
    private void connect(final String strMacAddress) {
        Log.d(TAG, "==connect==" + strMacAddress);
        BleManager.getInstance().connect(strMacAddress, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Example: the first failure reads 0, which is below 3, so a retry runs in 2 s and
                // stores 1. Failures that read 1 and 2 retry the same way. The failure that reads
                // 3 takes the give-up branch. The count is only cleared on success, so later
                // failures for that address give up at once.
                int intTryConnectTimes = tryConnectMap.getOrDefault(strMacAddress, 0);
                // A disconnect status is broadcast on every failure, before the retry decision, so
                // listeners see the device as offline during retries.
                Intent intent = new Intent(Constants.ACTION_DEV_STATUS_DISCONNECT);
                intent.putExtra(Constants.KEY_MAC_ADDRESS, bleDevice.getMac());
                mContext.sendBroadcast(intent);
                Log.e(TAG, "==connect==onConnectFail==error:" + exception.getDescription() + "==intTryConnectTimes:" + intTryConnectTimes);
                if (intTryConnectTimes < MAX_TRY_CONNECT_TIMES) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connect(strMacAddress);
                            // The count is read again inside the runnable because other callbacks
                            // may have changed it during the 2 s delay.
                            int intTryConnectTimes = tryConnectMap.getOrDefault(strMacAddress, 0);
                            Log.e(TAG, "==connect====tryConnect==macAddress:" + strMacAddress + "==" + (intTryConnectTimes + 1) + " times!");
                            tryConnectMap.put(strMacAddress, intTryConnectTimes+1);
                        }
                    }, 2000);
                } else {
                    // Giving up marks the device offline for the 20 s sweep, drops it from the
                    // queue, reports the failure and moves on to the next queued device.
                    KeepWarmApp.offlineDev.put(strMacAddress, strMacAddress);
                    CommonUtils.removeDev(strMacAddress, deviceList);
                    Intent failure = new Intent(Constants.ACTION_DEV_CONNECT_FAILURE);
                    failure.putExtra(Constants.KEY_MAC_ADDRESS, strMacAddress);
                    mContext.sendBroadcast(failure);

                    autoConnect();

                    Log.e(TAG, "==connect====tryConnect==macAddress:" + strMacAddress + "==intTryConnectTimes times!===");
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // The address of the underlying BluetoothDevice becomes the key for the GATT map,
                // the retry counts, the offline set and the broadcasts.
                String macAddress = bleDevice.getDevice().getAddress();
                bluetoothGattMap.put(macAddress, gatt);
                CommonUtils.removeDev(macAddress, deviceList);
                tryConnectMap.remove(macAddress);
                KeepWarmApp.offlineDev.remove(macAddress);
                Intent success = new Intent(Constants.ACTION_DEV_CONNECT_SUCCESS);
                success.putExtra(Constants.KEY_MAC_ADDRESS, macAddress);
                mContext.sendBroadcast(success);
                // Notifications are subscribed only after the link is up. Next, autoConnect
                // continues with the next queued device.
                setNotify(bleDevice);
                autoConnect();

                Log.e(TAG, "==connect==onConnectSuccess==");
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e(TAG, "==connect==onDisConnected==");
                Intent intent = new Intent(Constants.ACTION_DEV_STATUS_DISCONNECT);
                intent.putExtra(Constants.KEY_MAC_ADDRESS, bleDevice.getMac());
                mContext.sendBroadcast(intent);

                // Its GATT entry stays in bluetoothGattMap, so later writes still find it. A write
                // failing with code 102 then calls connect again. A device disconnected on request
                // has already left bluetoothGattMap and is not marked offline.
                if (bluetoothGattMap.containsKey(bleDevice.getMac())) {
                    KeepWarmApp.offlineDev.put(bleDevice.getMac(), bleDevice.getMac());
                }
            }
        });
    }

    /**
     * Acts only on addresses with a stored GATT handle. Any exception thrown while disconnecting
     * is printed and swallowed, so a caller such as ACTION_REMOVE_DEVICE always goes on to its
     * next step.
     */
    private void disconnect(String strMacAddress) {
        try {
            BluetoothGatt bluetoothGatt = bluetoothGattMap.get(strMacAddress);
            if (bluetoothGatt != null) {
                // Removing the device from offlineDev and bluetoothGattMap first keeps the 20 s
                // sweep from reconnecting a device that was disconnected on request.
                KeepWarmApp.offlineDev.remove(strMacAddress);
                bluetoothGattMap.remove(strMacAddress);
                bluetoothGatt.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to the notify characteristic of the service's main GATT service. Each change
     * arrives in onCharacteristicChanged together with the sender's MAC.
     */
    private void setNotify(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        BleManager.getInstance().notify(
                bleDevice,
                UUIDUtils.SERVER_UUID.toString(),
                UUIDUtils.NOTIFY_UUID.toString(),
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        Log.e(TAG, "==setNotify==onNotifySuccess");
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        Log.e(TAG, "==setNotify==onNotifyFailure");
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data, final String strMacAddress) {
                        // Frames whose first byte is 0xEF are skipped. Every other frame is
                        // decoded as UTF-8 text of the form name=value.
                        if (data[0] != (byte) 0xEF) {


                            try {
                                String strData = new String(data, "UTF-8");
                                Log.e(TAG, "==onCharacteristicChanged==strData：" + strData + "==" + strData);

                                // Example: "TEMPER=45" splits at "=" into "TEMPER" and "45", and
                                // "45" trimmed parses to 45. A frame without "=" or with a value
                                // that is not an integer throws here, before any broadcast is
                                // sent.
                                int intVal = Integer.parseInt(strData.split("=")[1].trim());

                                // Only frames from the device currently selected in KeepWarmApp
                                // are acted on. Frames from other connected devices are logged and
                                // then dropped.
                                if (keepWarmApp.getCurrentDevice() != null && keepWarmApp.getCurrentDevice().getMacAddress().equals(strMacAddress)) {
                                    // Prefixes are case-sensitive and checked in this order. A
                                    // frame matching none of them is ignored.
                                    if (strData.startsWith("time")) {
                                        CommonUtils.notifyTimer(mContext, intVal, strMacAddress);
                                    } else if (strData.startsWith("pwm")) {
                                        CommonUtils.notifyPwm(mContext, intVal, strMacAddress);
                                        // The database is read and written off the callback
                                        // thread. The row is updated only when the reported value
                                        // differs from the stored one, so repeated reports cause
                                        // no writes.
                                        AsyncTask.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
                                                Device device = deviceDao.getDevice(strMacAddress);
                                                if (device.getPwm() != intVal) {
                                                    device.setPwm(intVal);
                                                    deviceDao.updateDevice(device);
                                                }
                                            }
                                        });
                                    } else if (strData.startsWith("TEMPER")) {
                                        CommonUtils.notifyTemp(mContext, intVal, strMacAddress);
                                        AsyncTask.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
                                                Device device = deviceDao.getDevice(strMacAddress);
                                                if (device.getSetTemp() != intVal) {
                                                    device.setSetTemp(intVal);
                                                    deviceDao.updateDevice(device);
                                                }
                                            }
                                        });
                                    } else if (strData.startsWith("battery")) {
                                        // Battery level is only broadcast and is not stored in the
                                        // database.
                                        CommonUtils.notifyBattery(mContext, intVal, strMacAddress);
                                    } else if (strData.startsWith("ActualTemp")) {
                                        CommonUtils.notifyActualTemp(mContext, intVal, strMacAddress);

                                        AsyncTask.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
                                                Device device = deviceDao.getDevice(strMacAddress);
                                                if (device.getCurrentTemp() != intVal) {
                                                    device.setCurrentTemp(intVal);
                                                    deviceDao.updateDevice(device);
                                                }
                                            }
                                        });
                                    }
                                }


                            } catch (UnsupportedEncodingException e) {
                                // UTF-8 is a charset every Java platform must support, so this
                                // branch does not run in practice.
                                throw new RuntimeException(e);
                            }


                        }
                    }
                });
    }


    /**
     * Rebuilds a BleDevice from the stored GATT handle. It returns null when the address has no
     * stored link, which makes every setter below return silently for a device that is not
     * connected.
     */
    private BleDevice getCurrentDevice(String strAddress) {
        BleDevice bleDevice = null;
        if (bluetoothGattMap != null && bluetoothGattMap.get(strAddress) != null) {
            bleDevice = BleManager.getInstance().convertBleDevice(bluetoothGattMap.get(strAddress).getDevice());
        }
        return bleDevice;
    }

    /**
     * Switching on sends a PWM frame with Constants.DEFAULT_PWM; switching off sends a PWM frame
     * of 0.
     */
    private void setPower(String strAddress, boolean sw) {
        byte[] bytes;
        BleDevice bleDevice = getCurrentDevice(strAddress);
        if (bleDevice == null) {
            return;
        }
        if (sw) {
            bytes = CommandUtils.makeRyjFramePwm(Constants.DEFAULT_PWM);
            Log.e(TAG, "update==setPower==" + "pwm==" + 30 + "==" + "sw=" + sw);
        } else {
            bytes = CommandUtils.makeRyjFramePwm(0);
            Log.e(TAG, "update==setPower==" + "pwm==" + 0 + "==" + "sw=true");
        }
        onWrite(bleDevice, bytes, new OnCallBackListener() {
            @Override
            public void onSuccess(int current, int total, byte[] justWrite) {

            }

            @Override
            public void onFailure(BleException exception) {
                Log.e(TAG, "==onFailure==error:" + exception.toString());

                // Write failures with code 102 start a new connection attempt for the same
                // address. Other failures are only logged.
                if (exception.getCode() == 102) {
                    connect(strAddress);
                }
            }
        });

    }

    /**
     * Both cases send a PWM frame: 100 when status is true and 200 when it is false. intPwm only
     * appears in the log.
     */
    private void setQuickHeating(String strAddress, boolean status, int intPwm) {
        byte[] bytes;
        BleDevice bleDevice = getCurrentDevice(strAddress);
        if (bleDevice == null) {
            return;
        }

        if (status) {
            Log.e(TAG, "==setQuickHeating==intPwm:" + 100 + "==" + status + "==");
            bytes = CommandUtils.makeRyjFramePwm(100);
        } else {
            bytes = CommandUtils.makeRyjFramePwm(200);
            Log.e(TAG, "==setQuickHeating==intPwm:" + intPwm + "==" + status + "==");
        }

        onWrite(bleDevice, bytes, new OnCallBackListener() {
            @Override
            public void onSuccess(int current, int total, byte[] justWrite) {

            }

            @Override
            public void onFailure(BleException exception) {
                if (exception.getCode() == 102) {
                    connect(strAddress);
                }

            }
        });
    }

    /**
     * Sends intPercent as a PWM frame unchanged and reconnects on a code 102 write failure.
     */
    private void setPWM(String strAddress, int intPercent) {
        BleDevice bleDevice = getCurrentDevice(strAddress);
        if (bleDevice == null) {
            return;
        }
        byte[] bytes = CommandUtils.makeRyjFramePwm(intPercent);
        onWrite(bleDevice, bytes, new OnCallBackListener() {
            @Override
            public void onSuccess(int current, int total, byte[] justWrite) {

            }

            @Override
            public void onFailure(BleException exception) {
                if (exception.getCode() == 102) {
                    connect(strAddress);
                }
            }
        });
    }

    /**
     * Unlike setPower and setQuickHeating, the reconnect on code 102 here also requires every
     * permission to be granted.
     */
    private void setTimer(String strAddress, int intTime) {
        BleDevice bleDevice = getCurrentDevice(strAddress);
        if (bleDevice == null) {
            return;
        }
        byte[] bytes = CommandUtils.makeRyjFrameTimer(intTime);

        onWrite(bleDevice, bytes, new OnCallBackListener() {
            @Override
            public void onSuccess(int current, int total, byte[] justWrite) {

            }

            @Override
            public void onFailure(BleException exception) {
                if (exception.getCode() == 102 && EasyPermissions.hasPermissions(mContext, getAllPerms())) {
                    connect(strAddress);
                }
            }
        });
    }

    /**
     * Reports the outcome of every write attempt through ACTION_SET_TEMP_RETURN. No reply is sent
     * when the device is not connected, because the method returns before writing.
     */
    private void setTEMP(String strAddress, int intTEMP) {
        BleDevice bleDevice = getCurrentDevice(strAddress);
        if (bleDevice == null) {
            return;
        }
        byte[] bytes = CommandUtils.makeRyjFrameTEMP(intTEMP);

        onWrite(bleDevice, bytes, new OnCallBackListener() {
            @Override
            public void onSuccess(int current, int total, byte[] justWrite) {
                // Stores the value as the set temperature; the current one stays the device's
                // measured value. The success broadcast (result 1, with temperature) is sent even
                // if the database update throws.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
                        Device device = deviceDao.getDevice(bleDevice.getMac());
                        device.setSetTemp(intTEMP);
                        try {
                            deviceDao.updateDevice(device);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Constants.ACTION_SET_TEMP_RETURN);
                        intent.putExtra(Constants.KEY_MAC_ADDRESS, strAddress);
                        intent.putExtra(Constants.KEY_RESULT, Constants.RESULT_OK);
                        intent.putExtra(Constants.KEY_TEMPERATURE, intTEMP);
                        sendBroadcast(intent);
                    }
                });

            }

            @Override
            public void onFailure(BleException exception) {
                if (exception.getCode() == 102 && EasyPermissions.hasPermissions(mContext, getAllPerms())) {
                    connect(strAddress);
                }

                // The failure reply carries the address and the result code but no temperature,
                // and it is sent whether or not a reconnect was started.
                Intent intent = new Intent(Constants.ACTION_SET_TEMP_RETURN);
                intent.putExtra(Constants.KEY_MAC_ADDRESS, strAddress);
                intent.putExtra(Constants.KEY_RESULT, Constants.RESULT_FAILURE);
                sendBroadcast(intent);
            }
        });
    }

    /**
     * Writes the frame to the write characteristic and forwards the library's result to the
     * listener. A null listener simply ignores the result. A null device returns before writing,
     * so no callback runs at all.
     */
    private void onWrite(BleDevice bleDevice, byte[] hexData, OnCallBackListener onCallBackListener) {
        if (bleDevice == null) {
            return;
        }


        BleManager.getInstance().write(
                bleDevice,
                UUIDUtils.SERVER_UUID.toString(),
                UUIDUtils.WRITE_UUID.toString(),
                hexData,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {


                        if (onCallBackListener != null) {
                            onCallBackListener.onSuccess(current, total, justWrite);
                        }
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        if (onCallBackListener != null) {
                            onCallBackListener.onFailure(exception);
                        }
                    }
                });
    }


    /**
     * Dispatches each registered action. Command actions take the target MAC from the intent
     * extras, and the setters ignore addresses without a live link.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "==action:" + action);
            if (action.equals(Constants.ACTION_CONNECT_DEV)) {
                final String strAddress = intent.getStringExtra(Constants.KEY_MAC_ADDRESS);
                // Connects only for a non-empty address and only when all permissions are granted.
                if (strAddress != null && !strAddress.equals("") && EasyPermissions.hasPermissions(mContext, getAllPerms())) {
                    connect(strAddress);
                }
            } else if (action.equals(Constants.ACTION_POWER_SWITCH)) {
                final String strAddress = intent.getStringExtra(Constants.KEY_MAC_ADDRESS);
                boolean status = intent.getBooleanExtra(Constants.KEY_SWITCH, false);
                if (status) {
                    Log.e(TAG, "==ACTION_POWER_SWITCH==" + "true");
                } else {
                    Log.e(TAG, "==ACTION_POWER_SWITCH==" + "false");
                }

                setPower(strAddress, status);
            } else if (action.equals(Constants.ACTION_QUICK_HEATING)) {
                // With no quick-heating extra the default is true, so the 100 PWM frame is sent.
                boolean status = intent.getBooleanExtra(Constants.KEY_QUICK_HEATING, true);
                int intPWM = intent.getIntExtra(Constants.KEY_PWM, Constants.DEFAULT_PWM);
                String strAddress = intent.getStringExtra(Constants.KEY_MAC_ADDRESS);
                setQuickHeating(strAddress, status, intPWM);
            } else if (action.equals(Constants.ACTION_SET_DELAY)) {
                String strAddress = intent.getStringExtra(Constants.KEY_MAC_ADDRESS);
                // A missing delay extra defaults to 0, which is still sent to the device.
                int intTime = intent.getIntExtra(Constants.KEY_DELAY_TIMES, 0);
                setTimer(strAddress, intTime);
            } else if (action.equals(Constants.ACTION_SET_TEMP)) {
                String strAddress = intent.getStringExtra(Constants.KEY_MAC_ADDRESS);
                int intTEMP = intent.getIntExtra(Constants.KEY_TEMPERATURE, Constants.DEFAULT_TEMPERATURE);
                setTEMP(strAddress, intTEMP);
            } else if (action.equals(Constants.ACTION_ADD_DEVICE)) {
                // A new device is appended to the queue and, when permissions allow, connected at
                // once rather than waiting its turn in autoConnect.
                Device device = intent.getParcelableExtra("device");
                if (device != null) {
                    if (deviceList == null) {
                        deviceList = new ArrayList<>();
                    }
                    deviceList.add(device);
                    if (EasyPermissions.hasPermissions(mContext, getAllPerms())) {
                        connect(device.getMacAddress());
                    }
                }
            } else if (action.equals(Constants.ACTION_REMOVE_DEVICE)) {
                // The device is dropped from the queue even when permissions are missing and no
                // disconnect is done.
                Device device = intent.getParcelableExtra("device");
                if (device != null) {
                    if (bluetoothGattMap != null && EasyPermissions.hasPermissions(mContext, getAllPerms())) {
                        disconnect(device.getMacAddress());
                    }
                    CommonUtils.removeDev(device.getMacAddress(), deviceList);
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // 蓝牙连接状态改变
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // Only STATE_ON starts any work: it reloads the saved devices and restarts the
                // queue. The other states are ignored or only logged.
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // 加载数据
                        loadDeviceList();
                        if (EasyPermissions.hasPermissions(mContext, getAllPerms())) {
                            autoConnect();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // 蓝牙连接断开
                        Log.e("onReceive", "---------蓝牙已经关闭");
                        break;
                }
            }
        }
    };

    /**
     * Write result callback. On success it receives the packet index just sent, the total packet
     * count and the bytes of that packet, as passed on from BleWriteCallback.
     */
    interface OnCallBackListener {
        void onSuccess(final int current, final int total, final byte[] justWrite);

        void onFailure(final BleException exception);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver must be unregistered here because onCreate registers it on every creation.
        unregisterReceiver(broadcastReceiver);
        // The sweep stops with the service; a new start schedules it again.
        mHandler.removeCallbacksAndMessages(null);
        mAutoHandler.removeCallbacksAndMessages(null);
        // Every open link is closed, whether or not devices are still queued, when the
        // permissions are granted.
        if (EasyPermissions.hasPermissions(mContext, getAllPerms())) {
            BleManager.getInstance().disconnectAllDevice();
        }
    }

    /**
     * Every start command reloads the saved devices and, when permissions allow, restarts the
     * connection queue. As a result, repeated starts can issue connect calls for devices already
     * being connected.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "==onStartCommand==");
        loadDeviceList();
        if (EasyPermissions.hasPermissions(mContext, getAllPerms())) {
            autoConnect();
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * Binding is not supported. Clients talk to the service only through broadcasts.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
