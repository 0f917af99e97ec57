/*
 * Home screen with a grid of four device categories, plus the Bluetooth and location permission
 * flow. Each onResume builds a fixed list of four Device objects, one per type, and attaches a
 * DeviceAdapter. Tapping a cell queries DeviceDao for stored devices of that type, then opens the
 * control screen or the empty-type screen. Permissions are requested through EasyPermissions in
 * two steps: Bluetooth scan and connect first, then fine and coarse location. A banner names the
 * permission being requested, and a dialog appears when one is denied. onCreate starts the request
 * only while a stored flag is unset; the flag is set when the Bluetooth request is made.
 */
package com.seldaria.keepwarm.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.seldaria.keepwarm.KeepWarmApp;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.adapter.DeviceAdapter;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.model.DeviceDao;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.utils.Constants;
import com.seldaria.keepwarm.utils.SharedPreferencesUtils;
import com.seldaria.keepwarm.view.ActionBarView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks{

    private static final String TAG = MainActivity.class.getSimpleName();
    ActionBarView actionBarView;
    GridView gvDevices2;
    DeviceAdapter deviceAdapter;
    List<Device> deviceList;
    /**
     * Full list for this API level, from getAllPerms; it is static, so all instances share it and
     * each onCreate rewrites it.
     */
    private static String[] perms;
    /**
     * Request codes passed to EasyPermissions; the callbacks use them to tell the Bluetooth step
     * from the location step.
     */
    private static final int PERMISSION_BLUETOOTH = 1000;
    private static final int PERMISSION_LOCATION = 1001;
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private LinearLayout layoutPermission;
    private TextView tvPermissionName;
    private TextView tvPermissionDesc;
    Button btnAgree;
    LinearLayout liNoDevice;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        perms = getAllPerms();
        initView();
        // doSomethingWithBle sets this flag the first time it shows the Bluetooth request, so
        // later launches skip the call here.
        if( !SharedPreferencesUtils.getSettingsBooleanValue(mContext, Constants.KEY_REQUEST_PERMISSION))
        {
            doSomethingWithBle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EasyPermissions.hasPermissions(this, perms);
        AsyncTask.execute(()-> initDeviceList());
    }

    private void initView() {
        layoutPermission = findViewById(R.id.layoutPermission);
        tvPermissionName = findViewById(R.id.tvPermissionName);
        tvPermissionDesc = findViewById(R.id.tvPermissionDesc);
        gvDevices2 = findViewById(R.id.gvDevices2);
        actionBarView = findViewById(R.id.actionBarView);
        liNoDevice = findViewById(R.id.liNoDevice);
        actionBarView.setOnLeftImageButtonListener(new ActionBarView.OnLeftImageButtonListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivity(mContext, SettingsActivity.class);
            }
        });

        gvDevices2.setOnItemClickListener((adapterView, view, i, l) -> {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Cells carry only a type. The query looks for stored devices of that type;
                    // for example, a tap on the glove cell with no saved gloves opens
                    // NoDeviceActivity.
                    Device device = deviceList.get(i);
                    DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
                    List<Device> typeDevices = deviceDao.getDeviceByType(device.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent;
                           if(typeDevices == null || typeDevices.size() == 0){
                              intent = new Intent(mContext, NoDeviceActivity.class);
                           }else{
                             intent = new Intent(mContext, DeviceCtrlActivity.class);
                           }
                            // Both target screens receive the type through the "devType" extra.
                            intent.putExtra("devType", device.getType());
                           startActivity(intent);
                        }
                    });
                }
            });
        });
    }

    private void initDeviceList() {
        // A fixed set of four entries, one per type, in the order sock, glove, cloth, scarf;
        // nothing here reads the database, and grid position i indexes this order.
        deviceList = new ArrayList<>();
        Device device1 = new Device(1, "", Constants.DEV_TYPE_SOCK, "");
        deviceList.add(device1);
        Device device2 = new Device(2, "", Constants.DEV_TYPE_GLOVE, "");
        deviceList.add(device2);
        Device device3 = new Device(3, "", Constants.DEV_TYPE_CLOTH, "");
        deviceList.add(device3);
        Device device4 = new Device(4, "", Constants.DEV_TYPE_SCARF, "");
        deviceList.add(device4);
        deviceAdapter = new DeviceAdapter(mContext, deviceList);
        // The adapter is created on the background thread but set on the UI thread, as views
        // require.
        runOnUiThread(()->gvDevices2.setAdapter(deviceAdapter));
    }

    /**
     * Bluetooth scan and connect are runtime permissions only from API level S, so they are added
     * only there. For example, on API 31 the array has four entries and on API 30 it has two.
     */
    private String[] getAllPerms() {
        List<String> allPermsList = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            allPermsList.add(Manifest.permission.BLUETOOTH_SCAN);
            allPermsList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        allPermsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        allPermsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Copies the list into an array of the same size, kept in the static perms field.
        String[] perms = new String[allPermsList.size()];
        for (int i = 0; i < allPermsList.size(); i++) {
            perms[i] = allPermsList.get(i);
        }
        return perms;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and any @AfterPermissionGranted method for the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        for(String s : perms){
            Log.e(TAG, "==onPermissionsGranted=="+s);
        }
        // After the Bluetooth grant, the banner switches to the location text and the second
        // request goes out; the location grant falls to else and hides the banner.
        if(requestCode == PERMISSION_BLUETOOTH){
            tvPermissionName.setText(R.string.please_allow_location_permission);
            tvPermissionDesc.setText(R.string.please_allow_location_permission_desc);
            EasyPermissions.requestPermissions(this, "该权限仅是实现蓝牙通讯，请通过权限否则不能使用蓝牙功能！", PERMISSION_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }else {
            layoutPermission.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        for(String s : perms){
            Log.e(TAG, "==onPermissionsDenied=="+s);
        }
        // Called for a request with denied permissions; the request code tells the dialog which
        // step failed.
        showDeniedDialog(requestCode);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    /**
     * The annotation makes EasyPermissions call this method again once all PERMISSION_BLUETOOTH
     * permissions are granted; on that call the check passes and the method only logs.
     */
    @AfterPermissionGranted(PERMISSION_BLUETOOTH)
    public void doSomethingWithBle(){
        // Below Android 12 there are no Bluetooth permissions to ask for.
        boolean hasBluetoothPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        if(hasBluetoothPermission){
            Log.e(TAG, "==doSomethingWithBle==");
        }
        else {
            // The flag is set before the request, so the next onCreate skips the first-launch
            // request whatever the user answers.
            SharedPreferencesUtils.setSettingsBooleanValue(mContext, Constants.KEY_REQUEST_PERMISSION, true);
            // The banner stays up while the system dialog is open; the grant and denial callbacks
            // then change or hide it.
            layoutPermission.setVisibility(View.VISIBLE);
            tvPermissionName.setText(R.string.please_allow_blue_permission);
            tvPermissionDesc.setText(R.string.please_allow_blue_permission_desc);
            EasyPermissions.requestPermissions(this, "该权限仅是实现蓝牙通讯，请通过权限否则不能使用蓝牙功能！", PERMISSION_BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
            Log.e(TAG, "==doSomethingWithBle==no");
        }
    }

    /**
     * Builds a dialog explaining the denied permission, with a button that dismisses it. A denied
     * Bluetooth step still moves on to the location request from that button, while a denied
     * location step just closes.
     */
    private void showDeniedDialog(int permissionId){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.dialog_densy_permission_desc_layout, null);
        btnAgree = dialogView.findViewById(R.id.btnAgree);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        if(permissionId == PERMISSION_BLUETOOTH){
            // The banner is hidden in both branches while the dialog is shown.
            layoutPermission.setVisibility(View.GONE);
            tvMessage.setText(R.string.denied_permission_ble_desc);
        }
        else {
            tvMessage.setText(R.string.denied_permission_location_desc);
            layoutPermission.setVisibility(View.GONE);
        }
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(permissionId == PERMISSION_BLUETOOTH){
                    layoutPermission.setVisibility(View.VISIBLE);
                    tvPermissionName.setText(R.string.please_allow_location_permission);
                    tvPermissionDesc.setText(R.string.please_allow_location_permission_desc);
                    EasyPermissions.requestPermissions((Activity) mContext, "该权限仅是实现蓝牙通讯，请通过权限否则不能使用蓝牙功能！", PERMISSION_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                else {
                    layoutPermission.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
        // Without this, back or an outside tap could close the dialog without running the button
        // handler, and so without the location request.
        dialog.setCancelable(false);
        dialog.show();
    }
}
