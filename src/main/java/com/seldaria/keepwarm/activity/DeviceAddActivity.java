/*
 * Scans for nearby Bluetooth LE devices whose advertised name fuzzily matches one configured name,
 * lists those not already stored, and lets the user add one to the device database. onCreate
 * builds the permission set and reads the device type from the launching intent. It then either
 * configures BleManager and starts a scan behind a progress dialog, or asks for permissions first.
 * Each scan hit is looked up in the database on a background thread and merged into deviceList on
 * the UI thread, which rebuilds the adapter. Adding a device stores it, broadcasts it under
 * Constants.ACTION_ADD_DEVICE and drops it from the list.
 */
package com.seldaria.keepwarm.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.seldaria.keepwarm.KeepWarmApp;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.adapter.DeviceListAdapter;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.utils.Constants;
import com.seldaria.keepwarm.utils.DensityUtils;
import com.seldaria.keepwarm.view.ActionBarView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceAddActivity extends BaseActivity implements DeviceListAdapter.OnAddDeviceListener {

    private static final String TAG = "DeviceAddActivity";

    private Context mContext;
    ListView lstDevice;
    /**
     * Devices shown in the list, kept unique by MAC address; only the UI thread changes it.
     */
    List<Device> deviceList;
    TextView tvNoData;
    ActionBarView actionBarView;

    /**
     * Static, but recomputed on every onCreate; it is the set tested before scanning and after
     * each permission result.
     */
    private static String[] perms;

    /**
     * Used as the request code for every permission request in checkPermission and as the code
     * onActivityResult reacts to.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Stamped on every scanned device and passed on as "devType" when leaving the screen.
     */
    private int intDevType;
    DeviceListAdapter deviceListAdapter;
    //进度对对话框
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);

        mContext = this;
        //获取需要申请的权限
        perms = getAllPerms();
        if (getIntent() != null) {
            // Falls back to Constants.DEV_TYPE_SOCK when the extra is absent.
            intDevType = getIntent().getIntExtra("devType", Constants.DEV_TYPE_SOCK);
        }
        initView();

        // Must exist before startScan, whose callbacks add to it, and before the refresh button
        // can clear it.
        deviceList = new ArrayList<>();
        //已有权限时才开始扫描
        if (EasyPermissions.hasPermissions(this, perms)) {
            //初始化蓝牙
            BleManager.getInstance().init(getApplication());
            // Allows one reconnect attempt 5000 ms apart, 20 * 1000 = 20 s to connect and 5 s per
            // operation; BleManager is only initialised on this branch.
            BleManager.getInstance()
                    .enableLog(true)
                    .setReConnectCount(1, 5000)
                    .setConnectOverTime(20 * 1000)
                    .setOperateTimeout(5 * 1000);
            // The dialog stays up until onScanFinished hides it, about 10 s later under the scan
            // rule.
            showProgressDialog(true);
            //启动
            setScanRule();
            // setScanRule runs first because the scan uses the rule installed last.
            startScan();
        } else {
            // No scan starts here; after a full grant, recreate() runs onCreate again and takes
            // the branch above.
            checkPermission();
        }
    }

    //需要申请的权限
    private String[] getAllPerms() {
        // On Android 12 (API S) and above the list holds four entries, with the two Bluetooth
        // permissions first; below it holds only the two location permissions.
        List<String> permList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //android12及以上申请此权限
            permList.add(Manifest.permission.BLUETOOTH_SCAN);
            permList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        //加入位置信息
        permList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permList.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        // The loop copies the list into an array of exactly its size, e.g. four slots on Android
        // 12 and above.
        String[] permArray = new String[permList.size()];
        for (int x = 0; x < permList.size(); x++) {
            permArray[x] = permList.get(x);
        }
        return permArray;
    }

    private void initView() {
        lstDevice = findViewById(R.id.lstDevice);
        tvNoData = findViewById(R.id.tvNoData);
        actionBarView = findViewById(R.id.actionBarView);
        //回到设备控制页面
        actionBarView.setOnLeftImageButtonListener(view -> {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // The database lookup runs off the UI thread; navigation is done back on it.
                    List<Device> devices = KeepWarmApp.getDeviceDao().getDeviceByType(intDevType);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no stored device of this type, NoDeviceActivity opens and this
                            // screen stays on the back stack. Otherwise DeviceCtrlActivity opens
                            // and this screen finishes.
                            if (devices == null || devices.size() == 0) {
                                Intent intent = new Intent(mContext, NoDeviceActivity.class);
                                intent.putExtra("devType", intDevType);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, DeviceCtrlActivity.class);
                                intent.putExtra("devType", intDevType);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                }
            });
        });
        //开启扫描
        actionBarView.setOnRightImageButton2Listener(view -> {
            //1:清空设备列表
            deviceList.clear();
            // Binding the emptied list clears the rows at once, so hits from the previous scan do
            // not linger while the new one runs.
            bindDeviceList();
            //2：显示扫描设备
            showProgressDialog(true);
            //3：重新扫描
            setScanRule();
            startScan();
        });
    }

    //显示进度对话框
    private void showProgressDialog(boolean show) {
        if (show) {
            // The dialog is built once and reused for every later scan.
            if (alertDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DeviceAddActivity.this);
                builder.setView(R.layout.search_dev_dialog);
                alertDialog = builder.create();
            }
            // The width is set after show(), as 180 dp converted to pixels, and the height wraps
            // the content.
            alertDialog.show();
            //为了能够让宽度显示紧凑一点，设置宽度
            alertDialog.getWindow().setLayout(DensityUtils.dip2px(DeviceAddActivity.this, 180), WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            alertDialog.dismiss();
        }
    }


    //扫描的参数
    private void setScanRule() {
        // With fuzzy matching on, devices whose advertised name only partly matches this one are
        // kept too. The scan stops after 10000 ms, which leads to onScanFinished.
        String[] names = {"RYJLYWZ"};//只扫描该广播名的设备
        boolean fuzzy = true;//广播名模糊匹配
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(fuzzy, names)   // 只扫描指定广播名的设备，可选
                .setScanTimeOut(10000)              // 扫描超时时间，可选，默认10秒
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    //启动扫描
    private void startScan() {
        //回调
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Each hit becomes a Device with id 0, the scanned name and MAC, and the screen's
                // device type.
                Device device = new Device(0, bleDevice.getName(), intDevType, bleDevice.getMac());
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only the lookup runs here; the list is changed on the UI thread that
                        // shows it.
                        Device storedDevice = KeepWarmApp.getDeviceDao().getDevice(device.getMacAddress());
                        runOnUiThread(() -> {
                            //判断绑定的设备是否绑定成功，如果已经绑定就不在扫描到的设备列表中显示
                            if (null == storedDevice) {
                                // Deduplicates by MAC: a second hit with a MAC already in the list
                                // is dropped. New entries start at Constants.DEFAULT_TEMPERATURE.
                                if (deviceList.size() > 0) {
                                    //已在设备列表中的设备不再添加，否则重复
                                    boolean exists = false;
                                    for (Device listDevice : deviceList) {
                                        if (device.getMacAddress().equals(listDevice.getMacAddress())) {
                                            exists = true;
                                            break;
                                        }
                                    }
                                    if (!exists) {
                                        device.setCurrentTemp(Constants.DEFAULT_TEMPERATURE);
                                        deviceList.add(device);
                                    }
                                } else {
                                    device.setCurrentTemp(Constants.DEFAULT_TEMPERATURE);
                                    deviceList.add(device);
                                }
                            }
                            // The adapter is rebuilt on every hit, even when nothing was added.
                            bindDeviceList();
                        });
                    }
                });
                Log.e(TAG, "==startScan==" + "onScanning" + "==devName:" + bleDevice.getName() + "==macAddress:" + bleDevice.getMac());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.e(TAG, "==startScan==" + "onScanFinished");
                // The scan callback may arrive off the UI thread, so the dialog is hidden through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(false);
                    }
                });
            }
        });
    }

    //将扫描到的设备显示到ListView中
    private void bindDeviceList() {
        // A fresh adapter is made over the same list each time, with this activity as the
        // add-click listener.
        deviceListAdapter = new DeviceListAdapter(mContext, deviceList, true, this);
        lstDevice.setAdapter(deviceListAdapter);
    }


    //权限返回
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission request from checkPermission uses REQUEST_CODE_OPEN_GPS, so all results
        // arrive on this branch.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            // Indexes 0 and 1 match the two permissions each request in checkPermission asks for.
            // A grant asks for the next pair, or with all granted starts the screen again, which
            // then scans. A denial, or a cancelled request with no results, is not asked again.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (EasyPermissions.hasPermissions(this, perms)) {
                    recreate();
                } else {
                    checkPermission();
                }
            }
        } else
            checkPermission();
    }

    /**
     * Checks the two pairs independently: on Android 12 and above it requests the Bluetooth pair
     * if either permission is missing, then requests the location pair if either of those is
     * missing. Both requests share one request code.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                        REQUEST_CODE_OPEN_GPS);
            }
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_OPEN_GPS);
        }
    }

    //返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scans again only when CommonUtils.checkGPSIsOpen reports true. No progress dialog is
        // shown for this scan.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (CommonUtils.checkGPSIsOpen(mContext)) {
                setScanRule();
                startScan();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan still running ends with the screen, and its dialog closes.
        BleManager.getInstance().cancelScan();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onAddDeviceClick(Device device) {
        // The lookup and insert run on a background thread. Messages and list changes go back
        // through runOnUiThread.
        AsyncTask.execute(() -> {
            //查看设备是否存在，如果设备存在则不用添加使用弹窗提示用户，并且不在添加扫描显示页面继续显示
            if (null != KeepWarmApp.getDeviceDao().getDevice(device.getMacAddress())) {
                this.runOnUiThread(() -> CommonUtils.showMessage(mContext, getResources().getString(R.string.dev_exists)));
            } else {
                //将当前设备添加到手机数据库中
                KeepWarmApp.getDeviceDao().addDevice(device);
                Log.e(TAG, "==deviceDao.addDevice(device);==" + device.getCurrentTemp());
                //添加成功之后，发送广播通知新增设备
                Intent intent = new Intent(Constants.ACTION_ADD_DEVICE);
                intent.putExtra("device", device);
                sendBroadcast(intent);
                /*添加成功,删掉已经添加的蓝牙设备*/
                this.runOnUiThread(() -> {
                    // The added row is removed by MAC and the list is rebound, so the device
                    // cannot be tapped again on this screen.
                    CommonUtils.showMessage(mContext, getResources().getString(R.string.add_device_success));
                    //删除device列表中当前的元素
                    CommonUtils.removeDev(device.getMacAddress(), deviceList);
                    /*获取最新列表*/
                    bindDeviceList();
                });
            }
        });
    }
}
