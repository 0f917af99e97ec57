/*
 * Shows one stored device, looked up by the MAC address passed in the launching intent, and offers
 * renaming and deletion. onCreate reads the address and device type from the intent. onResume
 * loads the record from DeviceDao on a background thread and posts it back to fill the labels. A
 * tap either opens the name screen with the loaded record or shows a delete popup. After a delete
 * the screen broadcasts the removal, checks whether any device of the same type remains, and
 * replaces itself with the control screen or the empty-type screen.
 */
package com.seldaria.keepwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.seldaria.keepwarm.KeepWarmApp;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.model.DeviceDao;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.utils.Constants;
import com.seldaria.keepwarm.view.ActionBarView;
import com.seldaria.keepwarm.view.DelDevPopWindow;

import java.util.List;

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DeviceDetailActivity.class.getSimpleName();
    /**
     * Time in milliseconds of the last accepted delete tap; it starts at 0, so the first tap
     * always passes the 2000 ms check.
     */
    private long lastClickTime = 0;
    private ActionBarView actionBarView;
    private TextView tvDevType;
    private LinearLayout liChangeDevName;
    private LinearLayout liDevType;
    private Context mContext;
    /**
     * Key for the database lookup in onResume, taken from the intent extra in onCreate.
     */
    private String strAddress;
    private Device currentDevice;
    private LinearLayout liMain;
    private TextView tvDevName;
    private MaterialButton btnDelDev;
    private TextView tvMacAddress;
    /**
     * Type passed on to the next screen after a delete; defaults to Constants.DEV_TYPE_SOCK when
     * the intent has no "devType" extra.
     */
    private int intDevType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        mContext = this;
        initView();
        if(getIntent() != null){
           strAddress = getIntent().getStringExtra(Constants.KEY_MAC_ADDRESS);
           intDevType = getIntent().getIntExtra("devType", Constants.DEV_TYPE_SOCK);
            Log.e(TAG, "==strAddress:"+strAddress);
        }
        actionBarView.setOnLeftImageButtonListener(view -> onBackPressed());
    }

    private void initView() {
        liMain = findViewById(R.id.liMain);
        actionBarView = findViewById(R.id.actionBarView);
        liChangeDevName = findViewById(R.id.liChangeDevName);
        liDevType = findViewById(R.id.liDevType);
        tvDevType = findViewById(R.id.tvDevType);
        tvDevName = findViewById(R.id.tvDevName);
        tvMacAddress = findViewById(R.id.tvMacAddress);
        btnDelDev = findViewById(R.id.btnDelDev);
        liChangeDevName.setOnClickListener(this);
        liDevType.setOnClickListener(this);
        btnDelDev.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so a name changed on the name
        // screen shows up when the user comes back. The query runs off the main thread and only
        // the view updates are posted back to it.
        AsyncTask.execute(()->{
            DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
            // Written here on the worker thread and read by the click handlers; until this
            // assignment completes it is null.
            currentDevice = deviceDao.getDevice(strAddress);
            runOnUiThread(()->loadDevice(currentDevice));
        });
    }

    private void loadDevice(Device device) {
        // A missing record leaves the labels as the layout set them.
        if(device != null){
            tvDevName.setText(device.getDeviceName());
            tvDevType.setText(CommonUtils.getDevTypeName(mContext, device.getType()));
            tvMacAddress.setText(device.getMacAddress());
        }
    }

    @Override
    public void onClick(View view) {
        // Rename waits for the device to be loaded.
        if(view.getId() == R.id.liChangeDevName && currentDevice != null){
            Intent intent = new Intent(mContext, DeviceNameSettingsActivity.class);
            intent.putExtra("device", currentDevice);
            startActivity(intent);
        }
        else if(view.getId() == R.id.btnDelDev){
            long currentTimeMillis = System.currentTimeMillis();
            // Ignores taps within 2000 ms of the last accepted one. For example, taps at 10000 and
            // 11500 open one popup, and a third at 12100 opens another (12100 - 10000 = 2100).
            // lastClickTime moves only when a popup is shown.
            if(currentTimeMillis - lastClickTime > 2000){
                onDeleteClick();
                lastClickTime = currentTimeMillis;
            }
        }
    }

    private void onDeleteClick() {
        // The lambda handed to the popup holds the delete work; that work runs on a background
        // thread and reports back through runOnUiThread.
        DelDevPopWindow delDevPopWindow = new DelDevPopWindow(mContext, currentDevice, ()->{
           AsyncTask.execute(()->{
               boolean isSuccess = false;
               // Starts true, but it is read only when isSuccess is true, and in that case the
               // query below has already set it.
               boolean hasDevice = true;
               try {
                   DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
                   deviceDao.deleteDevice(currentDevice.getMacAddress());
                   // Tells receivers of Constants.ACTION_REMOVE_DEVICE which device was removed.
                   // It is sent before the type query, so it goes out even if that query throws.
                   Intent intent = new Intent(Constants.ACTION_REMOVE_DEVICE);
                   intent.putExtra("device", currentDevice);
                   sendBroadcast(intent);
                   // Queries by the type from the intent, not by the deleted record's own type
                   // field.
                   List<Device> deviceByType = deviceDao.getDeviceByType(intDevType);
                   // whether devices of this type remain after the deletion
                   hasDevice = deviceByType != null && deviceByType.size() != 0;
                   isSuccess = true;
               }catch (Exception e){
                   e.printStackTrace();
                   Log.e(TAG, "==delDev===error:"+e.getMessage());
               }
               // Effectively final copies, so the UI-thread lambda can capture them.
               boolean finalIsSuccess = isSuccess;
               boolean finalHasDevice = hasDevice;
               runOnUiThread(()->{
                   if(finalIsSuccess){
                       CommonUtils.showMessage(mContext, R.string.delete_dev_success);
                       Intent intent;
                       // For example, deleting the only scarf device leaves an empty list and
                       // NoDeviceActivity opens; if another scarf is left, DeviceCtrlActivity
                       // opens.
                       if(!finalHasDevice){
                           intent = new Intent(mContext, NoDeviceActivity.class);
                       }
                       else {
                           intent = new Intent(mContext, DeviceCtrlActivity.class);
                       }
                       intent.putExtra("devType", intDevType);
                       startActivity(intent);
                       // Finishing keeps back navigation from returning to the detail screen of a
                       // deleted device.
                       finish();
                   }
                   else {
                       CommonUtils.showMessage(mContext, R.string.delete_dev_failure);
                   }
               });
           });
        });
        delDevPopWindow.showPopWindow(liMain);
    }
}
