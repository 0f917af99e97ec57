/*
 * Lists every stored device and opens the detail screen for the tapped one. Each onResume reads
 * all devices from DeviceDao on a background thread and builds a new adapter there. It then posts
 * the adapter to the UI thread, or shows the no-data text when the list is empty. The action bar's
 * left button goes back, and its second right button opens the add-device screen.
 */
package com.seldaria.keepwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldaria.keepwarm.KeepWarmApp;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.adapter.DeviceListAdapter;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.model.DeviceDao;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.utils.Constants;
import com.seldaria.keepwarm.view.ActionBarView;

import java.util.List;

public class DeviceListActivity extends BaseActivity {
    private static final String TAG = DeviceListActivity.class.getSimpleName();
    ActionBarView actionBarView;
    ListView lstDevice;
    DeviceListAdapter deviceListAdapter;
    /**
     * Written by the background load and read by the item click handler; each resume replaces it
     * with a new list.
     */
    List<Device> deviceList;
    TextView tvNoData;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        mContext = this;
        initView();
    }

    private void initView() {
        lstDevice = findViewById(R.id.lstDevice);
        tvNoData = findViewById(R.id.tvNoData);
        actionBarView = findViewById(R.id.actionBarView);
        actionBarView.setOnLeftImageButtonListener(new ActionBarView.OnLeftImageButtonListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        actionBarView.setOnRightImageButton2Listener(new ActionBarView.OnRightImageButton2Listener(){
            @Override
            public void onClick(View view){
                CommonUtils.startActivity(mContext, DeviceAddActivity.class);
            }
        });

        lstDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The guard covers a tap that comes before the first load has set deviceList.
                if(deviceList != null && deviceList.size()>0){
                    // The adapter is built from this same list, so the row position is used as its
                    // index.
                    Device device = deviceList.get(position);
                    Intent intent = new Intent(mContext, DeviceDetailActivity.class);
                    // The detail screen looks the device up by this address and uses the type to
                    // pick the screen it opens after a delete.
                    intent.putExtra(Constants.KEY_MAC_ADDRESS, device.getMacAddress());
                    intent.putExtra("devType", device.getType());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so devices added or deleted on other screens appear on return.
        AsyncTask.execute(()-> initDeviceList());
        Log.e(TAG, "==DeviceListActivity===onResume===");
    }

    private void initDeviceList() {
        DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
        deviceList = deviceDao.getAllDevice();
        Log.e(TAG, "==DeviceListActivity=="+"size:"+deviceList.size());
        if(deviceList != null && deviceList.size() > 0){
            // Built off the main thread but attached to the ListView only inside runOnUiThread,
            // since views may be touched only on the UI thread.
            deviceListAdapter = new DeviceListAdapter(mContext, deviceList, false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setNoData(false);
                    lstDevice.setAdapter(deviceListAdapter);
                }
            });
        }
        else {
            runOnUiThread(() -> setNoData(true));
        }
    }

    /**
     * Shows exactly one of the two views: the list or the empty-state text.
     */
    private void setNoData(boolean noData){
        if(noData){
            lstDevice.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
        else {
            lstDevice.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }
}
