/*
 * Shows a fixed grid of four wearable device types and routes a tap either to a device-control
 * screen or to an empty-state screen. The choice depends on whether the local device database
 * holds any device of the tapped type. On every resume the grid list and its adapter are rebuilt
 * on a background thread, and the adapter is then attached on the UI thread. On creation the
 * activity checks the Bluetooth scan/connect and fine/coarse location grants and requests whatever
 * is missing. A permission panel is shown while a request is pending; each permission result hides
 * it and may start the next request.
 */
package com.seldaria.keepwarm.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.seldaria.keepwarm.KeepWarmApp;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.adapter.DeviceAdapter;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.model.DeviceDao;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.utils.Constants;
import com.seldaria.keepwarm.view.ActionBarView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity2 extends BaseActivity {
    private static final String TAG = MainActivity2.class.getSimpleName();

    /**
     * Request code passed to both permission requests and compared in onActivityResult; the
     * permission result handler does not look at it.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;

    GridView gvDevices2;
    private LinearLayout layoutPermission;
    private TextView tvPermissionName, tvPermissionDesc;

    ActionBarView actionBarView;

    LinearLayout liNoDevice;

    /**
     * Replaced by a new list on each resume; the click handler indexes into whichever list is
     * current, so a grid position maps directly to the order built in initDeviceList.
     */
    List<Device> deviceList;
    DeviceAdapter deviceAdapter;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;

        initView();

        // Requests run only when at least one of the four permissions is missing, so an app with
        // every grant never shows the permission panel.
        if (!hasPermission()){
            checkPermission();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on a background executor so building the list stays off the main thread; the
        // adapter swap itself is posted back to the UI thread inside initDeviceList.
        AsyncTask.execute(() -> initDeviceList());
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

        //跳转到设备控制页
        gvDevices2.setOnItemClickListener((parent, view, position, id) -> {
            // The lookup by type queries the database, so it runs in the background; the screen
            // switch is then posted back with runOnUiThread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Device device = deviceList.get(position);
                    //数据库查询是否有已连接设备
                    DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
                    List<Device> typeDevices = deviceDao.getDeviceByType(device.getType());

                    //跳转到设备详情控制页
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent;
                            // A null result and an empty result both count as no paired device of
                            // this type; for example, tapping the glove cell with no glove rows
                            // opens NoDeviceActivity. Either target receives the tapped type under
                            // the "devType" extra.
                            if (typeDevices==null || typeDevices.size()==0){
                                intent = new Intent(mContext, NoDeviceActivity.class);
                            }else{
                                intent = new Intent(mContext, DeviceCtrlActivity.class);
                            }
                            intent.putExtra("devType", device.getType());
                            startActivity(intent);
                        }
                    });
                }
            });
        });
    }

    /**
     * Builds the four entries in the fixed order sock, glove, cloth, scarf with ids 1 to 4 and
     * empty string fields. A new adapter is created each time rather than the old one being
     * updated.
     */
    private void initDeviceList() {
        deviceList = new ArrayList<>();
        Device device = new Device(1, "", Constants.DEV_TYPE_SOCK, "");
        deviceList.add(device);
        device = new Device(2, "", Constants.DEV_TYPE_GLOVE, "");
        deviceList.add(device);
        device = new Device(3, "", Constants.DEV_TYPE_CLOTH, "");
        deviceList.add(device);
        device = new Device(4, "", Constants.DEV_TYPE_SCARF, "");
        deviceList.add(device);

        deviceAdapter = new DeviceAdapter(mContext, deviceList);

        runOnUiThread(() -> gvDevices2.setAdapter(deviceAdapter));
    }

    /**
     * Returns true only when all four permissions are granted. Bluetooth and location are checked
     * together on every platform version, whereas checkPermission asks for Bluetooth only from
     * Android 12.
     */
    private boolean hasPermission() {
        boolean blePermission = checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        boolean locationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return locationPermission && blePermission;
    }

    /**
     * 检查App需要的权限
     */
    public void checkPermission() {
        // android 12或更高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //检查蓝牙扫描、连接权限
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                ActivityCompat.requestPermissions(this, new String[]
                                {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                        REQUEST_CODE_OPEN_GPS);
                // The panel is shown right after a request is issued and hidden again in
                // onRequestPermissionsResult.
                layoutPermission.setVisibility(View.VISIBLE);
            }
        }

        //检查位置权限
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            ActivityCompat.requestPermissions(this, new String[]
                            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_OPEN_GPS);
            // On Android 12 and later, both requests are issued in the same call when Bluetooth
            // and location are both missing.
            layoutPermission.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Empty result arrays mean the request was interrupted, so nothing is re-requested. The panel
     * is hidden unless a grant leads to the next request; a denial is not asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                    String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(TAG, "==onRequestPermissionsResult==" + "permissions.size:" + permissions.length + "===");
        // Hidden before the results are read, so it stays hidden unless checkPermission shows it
        // again.
        layoutPermission.setVisibility(View.GONE);
        if (permissions.length > 0 && grantResults.length > 0) {
            // A grant moves on to the permissions still missing.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && !hasPermission()) {
                checkPermission();
            }
        }
    }

    /**
     * 是否开启定位服务
     */
    private boolean checkGPSIsOpen() {
        // Returns false when the location service is unavailable; otherwise it reports only the
        // GPS provider state, not other location providers.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm == null)
            return false;
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry REQUEST_CODE_OPEN_GPS lead to the GPS provider check.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            checkGPSIsOpen();
        }
    }
}
