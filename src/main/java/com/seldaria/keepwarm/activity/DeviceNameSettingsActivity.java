/*
 * Lets the user rename one device, received as a Parcelable "device" extra. onCreate fills the
 * text field with the current name, selects it and asks for the soft keyboard. The action bar's
 * right text button rejects an empty name with a message. Otherwise it reloads the record by MAC
 * address on a background thread, writes the new name through DeviceDao, and closes the screen on
 * success.
 */
package com.seldaria.keepwarm.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.seldaria.keepwarm.KeepWarmApp;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.model.DeviceDao;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.view.ActionBarView;

public class DeviceNameSettingsActivity extends BaseActivity {
    private static final String TAG = "DeviceNameSettingsActivity";
    private ActionBarView actionBarView;
    private Context mContext;
    private EditText editDevName;
    /**
     * Copy sent by the detail screen; saving uses only its MAC address.
     */
    private Device currentDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_name);
        mContext = this;
        initView();
        if(getIntent() != null){
            currentDevice = getIntent().getParcelableExtra("device");
            loadDevice(currentDevice);
        }
    }

    private void initView() {
        actionBarView = findViewById(R.id.actionBarView);
        editDevName = findViewById(R.id.editDevName);
        actionBarView.setOnLeftImageButtonListener(view -> onBackPressed());
        actionBarView.setOnRightTextButtonListener(view->{
            // Read on the UI thread before the background task starts, so the worker uses the text
            // as it was at the tap.
            String strDevName = editDevName.getText().toString();
            // An empty field shows a prompt and starts no background work.
            if(strDevName != null && !strDevName.equals("")){
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceDao deviceDao = KeepWarmApp.getDeviceDao();
                        boolean isSuccess = false;
                        try {
                            // Reloads the stored record by address and changes only its name.
                            // Other fields keep their database values, not those of the copy
                            // from the intent. No device, or no record, ends in the failure message.
                            Device device = deviceDao.getDevice(currentDevice.getMacAddress());
                            device.setDeviceName(strDevName);
                            deviceDao.updateDevice(device);
                            isSuccess = true;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Final copy so the UI-thread Runnable can capture the result.
                        final boolean finalIsSuccess = isSuccess;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(finalIsSuccess){
                                  CommonUtils.showMessage(mContext, R.string.update_dev_name_success);
                                    // Finishing returns to the detail screen, whose onResume
                                    // reloads the record and shows the new name.
                                    finish();
                                }
                                else {
                                    CommonUtils.showMessage(mContext, R.string.update_dev_name_failure);
                                }
                            }
                        });
                    }
                });
            }
            else {
               CommonUtils.showMessage(mContext, R.string.toast_please_input_dev_name);
            }
        });
    }

    private void loadDevice(Device device) {
        if(device != null){
          editDevName.setText(device.getDeviceName());
          // With the whole name selected, the first keystroke replaces it.
          editDevName.selectAll();
          InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
          // SHOW_IMPLICIT only asks for the keyboard; the system may still leave it hidden.
          inputMethodManager.showSoftInput(editDevName, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
