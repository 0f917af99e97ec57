/*
 * Controls heated wearable devices of one type, with one pager page per stored device. On each
 * resume, bindDevice loads the devices of that type from the device DAO on a background thread.
 * Back on the UI thread it either builds the pager or opens the no-device screen and finishes.
 * Power, temperature, countdown and quick-heating actions go out as package-scoped broadcasts
 * carrying the current device's MAC address. A receiver registered in onCreate and unregistered in
 * onDestroy takes the replies and notifications, and it updates the shared views and the page
 * fragment found through currentDeviceIndex, which bindDevice and the page-change listener keep in
 * step with currentDevice.
 */
package com.seldaria.keepwarm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.itsronald.widget.ViewPagerIndicator;
import com.seldaria.keepwarm.KeepWarmApp;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.fragment.PageFragment;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.service.CommService;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.utils.Constants;
import com.seldaria.keepwarm.utils.DateUtils;
import com.seldaria.keepwarm.utils.SettingsUtils;
import com.seldaria.keepwarm.view.ActionBarView;
import com.seldaria.keepwarm.view.MyPopWindow;

import java.util.List;

/**
 * Serves as the click listener for the control rows; onClick picks the action by view id.
 */
public class DeviceCtrlActivity_backup extends BaseActivity implements View.OnClickListener {

    private static final String TAG = DeviceCtrlActivity_backup.class.getSimpleName();
    private Context mContext;
    private ActionBarView actionBarView;
    private ViewPagerIndicator indicator;

    private LinearLayout liBackground;
    private LinearLayout liPower;
    private LinearLayout liSetTemperature;
    private LinearLayout liSetTemperatureFast;
    private LinearLayout liSetCountDown;
    private TextView tvPower;
    private TextView tvSetTemp;
    private TextView tvCountDownTime;
    private CheckBox chkQuickHeating;
    private ImageView imgPowerIcon;

    /**
     * Last known power state. It is written by the power reply, by the remaining-time notification
     * and by updatePowerUIStatus, and onClick sends it with a power-switch request.
     */
    private boolean powerOn;
    /**
     * Stays null until bindDevice finds at least one device; onPageSelected returns early while it
     * is null.
     */
    private List<Device> deviceList;
    private Device currentDevice;
    /**
     * Pager position of currentDevice, and the key for every fragment lookup through
     * pagerAdapter.get.
     */
    private int currentDeviceIndex;
    /**
     * Device type read from the launching intent; it selects which stored devices bindDevice
     * loads.
     */
    private int devType;
    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Time of the last accepted click, used by the two-second guard in onClick.
     */
    private long lastClickTime = 0;

    /**
     * Handles the reply and notify actions added in initIntentFilter, all of which carry the
     * device MAC address as an extra.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            String strAddress = intent.getStringExtra(Constants.KEY_MAC_ADDRESS);
            // Until bindDevice has chosen a device, every broadcast is ignored.
            if(currentDevice==null) return;

            // Only events for the device on the current page get through, so other pages are not
            // updated from broadcasts.
            if(!strAddress.equals(currentDevice.getMacAddress())){
                return;
            }else {
                Log.e(TAG, "==action:"+action+"==strAddress:"+strAddress);

                if (action.equals(Constants.ACTION_POWER_SWITCH_RETURN)) {
                    // powerOn takes the reply's switch value before the result is checked, so it
                    // changes even when the reply reports a failure.
                    powerOn = intent.getBooleanExtra(Constants.KEY_SWITCH, false);
                    int result = intent.getIntExtra(Constants.KEY_RESULT, 0);
                    // A successful switch-on changes only the status text and heat icon. The power
                    // icon and background change through updatePowerUIStatus, which runs on
                    // switch-off and on PWM, temperature and quick-heating replies.
                    if (powerOn) {
                        if (result == Constants.RESULT_OK) {
                            CommonUtils.showMessage(mContext, R.string.open_success);
                            setCurrentStatusText(getResources().getString(R.string.heating));
                            setCurrentStatusIcon(true);
                        } else {
                            CommonUtils.showMessage(mContext, R.string.open_failure);
                        }
                    } else {
                        if (result == Constants.RESULT_OK) {
                            CommonUtils.showMessage(mContext, R.string.close_success);
                            setCurrentStatusText(getResources().getString(R.string.stop_heating));
                            chkQuickHeating.setChecked(false);
                            setCurrentStatusIcon(false);
                            updatePowerUIStatus(false);
                        } else {
                            CommonUtils.showMessage(mContext, R.string.close_failure);
                        }
                    }
                } else if (action.equals(Constants.ACTION_QUICK_HEATING_RETURN)) {
                    int status = intent.getIntExtra(Constants.KEY_STATUS, 0);
                    int result = intent.getIntExtra(Constants.KEY_RESULT, 0);
                    // Both extras default to 0, so a reply missing either one counts as not
                    // applied and leaves the screen unchanged.
                    if (status == 1
                            && result == 1) {
                        //设置快速加热成功
                        setCurrentStatusText(getResources().getString(R.string.quickly_heat));
                        setCurrentStatusIcon(true);
                        updatePowerUIStatus(true);
                    }
                } else if (action.equals(Constants.ACTION_SET_TEMP_RETURN)) {
                    int result = intent.getIntExtra(Constants.KEY_RESULT, 0);
                    int intTemp = intent.getIntExtra(Constants.KEY_TEMPERATURE, 0);

                    // On success the new setpoint goes both to the shared setpoint text and to the
                    // current page's temperature view, and the power visuals switch to on.
                    if (result == Constants.RESULT_OK) {
                        String strTempStr = CommonUtils.getTempString(mContext, intTemp);
                        tvSetTemp.setText(strTempStr);
                        updatePowerUIStatus(true);
                        PageFragment currentFragment = pagerAdapter.get(currentDeviceIndex);
                        if (currentFragment != null) {
                            currentFragment.getTvTemerature().setText(strTempStr);
                        }
                    }
                } else if (action.equals(Constants.ACTION_SET_DELAY_RETURN)) {
                    // Any delay reply clears the quick-heating box, whatever its result, and the
                    // checked-change listener sends nothing for it.
                    chkQuickHeating.setChecked(false);
                } else if (action.equals(Constants.ACTION_NOTITY_BATTERY)) {
                    // A missing battery extra falls back to 1 before CommonUtils picks the icon.
                    int intBattery = intent.getIntExtra(Constants.KEY_BATTERY, 1);
                    updateBatterLevelIcon(intBattery);
                } else if (action.equals(Constants.ACTION_NOTITY_PWM)) {
                    // A missing PWM extra falls back to 0, which updateUIHeatingStatus shows as
                    // stopped.
                    int intPwm = intent.getIntExtra(Constants.KEY_PWM, 0);
                    updateUIHeatingStatus(intPwm);
                } else if (action.equals(Constants.ACTION_NOTITY_TIMES)) {
                    int intSeconds = intent.getIntExtra(Constants.KEY_TIMES, 0);
                    // Remaining seconds; zero also marks the device as powered off.
                    powerOn = (intSeconds != 0);
                    updateCountDownTimer(intSeconds);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because every findViewById there reads
        // this layout.
        setContentView(R.layout.activity_device_ctrl);
        mContext = this;
        initView();
        powerOn = false;
        if (getIntent() != null) {
            // Without the extra, the screen falls back to the sock type.
            devType = getIntent().getIntExtra("devType", Constants.DEV_TYPE_SOCK);
        }
        actionBarView.setOnLeftImageButtonListener(v -> {
            onBackPressed();
        });
        actionBarView.setOnRightImageButton2Listener(new ActionBarView.OnRightImageButton2Listener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivity(mContext, DeviceAddActivity.class);
            }
        });

        // The pager must be found before addIndicator and initListener, which both use it.
        viewPager = findViewById(R.id.view_pager);
        addIndicator();
        initListener();
        initIntentFilter();

        // 启动通信服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 on, a background service start is restricted, so startForegroundService
            // is used; the platform then expects the service to call startForeground soon after.
            startForegroundService(new Intent(this, CommService.class));
        } else {
            startService(new Intent(this, CommService.class));
        }
    }

    /**
     * Any earlier indicator is removed first, so the repeated calls from onCreate and bindDevice
     * leave a single indicator pinned to the bottom of the pager.
     */
    private void addIndicator() {
        if (indicator != null) viewPager.removeView(indicator);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        indicator = new ViewPagerIndicator(this);
        indicator.setSelectedDotColor(Color.parseColor("#FF8B00"));
        indicator.setUnselectedDotColor(Color.parseColor("#FFFFFF"));
        viewPager.addView(indicator, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen reloads the list and resets the
        // pager to the first device.
        bindDevice(devType);
    }

    private void initIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_POWER_SWITCH_RETURN);
        filter.addAction(Constants.ACTION_SET_TEMP_RETURN);
        filter.addAction(Constants.ACTION_SET_DELAY_RETURN);
        filter.addAction(Constants.ACTION_QUICK_HEATING_RETURN);
        filter.addAction(Constants.ACTION_NOTITY_BATTERY);
        filter.addAction(Constants.ACTION_NOTITY_PWM);
        filter.addAction(Constants.ACTION_NOTITY_TIMES);
        // From API 33 on, a runtime receiver must declare whether it is exported; not exported
        // means other apps cannot deliver these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    private void initView() {
        liBackground = findViewById(R.id.liBackground);
        actionBarView = findViewById(R.id.actionBarView);
        imgPowerIcon = findViewById(R.id.imgPowerIcon);
        liSetTemperature = findViewById(R.id.liSetTemperature);
        tvSetTemp = findViewById(R.id.tvSetTemp);
        liSetTemperatureFast = findViewById(R.id.liSetTemperatureFast);
        liSetCountDown = findViewById(R.id.liSetCountDown);
        liPower = findViewById(R.id.liPower);
        tvPower = findViewById(R.id.tvPower);
        tvCountDownTime = findViewById(R.id.tvCountDownTime);
        chkQuickHeating = findViewById(R.id.chkQuickHeating);
    }

    private void initListener() {
        liSetTemperature.setOnClickListener(this);
        liSetTemperatureFast.setOnClickListener(this);
        liSetCountDown.setOnClickListener(this);
        liPower.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(final int position) {
                Log.e(TAG, "==onPageSelected==position:"+position);
                // A selection that arrives before bindDevice has filled the list is ignored.
                if (deviceList == null) return;
                currentDevice = deviceList.get(position);
                keepWarmApp.setCurrentDevice(currentDevice);
                final String strMacAddress = currentDevice.getMacAddress();
                // The DAO read runs on a background executor, and its result is applied through
                // runOnUiThread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        // The device is re-read by the MAC address captured above, so the page
                        // shows its own stored current temperature, not the copy in deviceList.
                        Device newDeviceData = KeepWarmApp.getDeviceDao().getDevice(strMacAddress);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (newDeviceData != null) {
                                    // Uses the position captured for this selection rather than
                                    // currentDeviceIndex, so the read result lands on the page it
                                    // was made for.
                                    PageFragment currentFragment = pagerAdapter.get(position);
                                    if (currentFragment != null) {
                                        String strTempStr = CommonUtils.getTempString(mContext, newDeviceData.getCurrentTemp());
                                        tvSetTemp.setText(strTempStr);
                                        currentFragment.getTvTemerature().setText(strTempStr);
                                        Log.e(TAG, "==onPageSelected==position:"+position+"==strTempStr:"+strTempStr);
                                    }
                                }
                            }
                        });
                    }
                });

                // Set after the read is scheduled; receiver updates from here on target this
                // page's fragment.
                currentDeviceIndex = position;
                // The listener already runs on the UI thread, so runOnUiThread runs the title
                // update at once.
                runOnUiThread(() -> {
                    actionBarView.setTitle(currentDevice.getDeviceName());
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Android calls this listener for programmatic setChecked as well as for taps whenever the
        // checked state actually changes. Only a tap, with a device on the page, sends a
        // quick-heating broadcast; the setChecked calls in the receiver and in
        // updateUIHeatingStatus send nothing.
        chkQuickHeating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed() || currentDevice == null) {
                    return;
                }
                Intent intent = new Intent(Constants.ACTION_QUICK_HEATING);
                // Limits delivery to receivers inside this app's package.
                intent.setPackage(getPackageName());
                intent.putExtra(Constants.KEY_QUICK_HEATING, isChecked);
                intent.putExtra(Constants.KEY_MAC_ADDRESS, currentDevice.getMacAddress());
                sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The guard measures from the last accepted click only. For example, with clicks at 1000,
        // 2500 and 3000 ms, the first is accepted, the second is dropped (1500 < 2000), and the
        // third is accepted (2000 is not < 2000).
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 2000) {
            return;
        }
        lastClickTime = currentTime;
        if (v.getId() == R.id.liPower) {
            Intent intent = new Intent(Constants.ACTION_POWER_SWITCH);
            intent.setPackage(getPackageName());
            intent.putExtra(Constants.KEY_MAC_ADDRESS, currentDevice.getMacAddress());
            // Sends the state as last known, not its inverse; the reply's switch extra then sets
            // powerOn.
            intent.putExtra(Constants.KEY_SWITCH, powerOn);
            sendBroadcast(intent);
        } else if (v.getId() == R.id.liSetTemperature) {
            showSetTemperature();
        } else if (v.getId() == R.id.liSetCountDown) {
            showCountDownTime();
        }
    }

    /**
     * 绑定设备信息
     */
    private void bindDevice(final int intDevType) {

        // The type query runs off the UI thread; all field and view updates happen in the posted
        // block.
        AsyncTask.execute(() -> {
            final List<Device> devices = KeepWarmApp.getDeviceDao().getDeviceByType(intDevType);
            boolean hasDevice = false;
            // With a null or empty list, hasDevice stays false, and the UI block below opens the
            // no-device page. The fields are set there, on the UI thread that reads them.
            if (devices != null && devices.size() > 0) {
                hasDevice = true;
            }

            final boolean finalHasDevice = hasDevice;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!finalHasDevice) {
                        Intent intent = new Intent(mContext, NoDeviceActivity.class);
                        intent.putExtra("devType", intDevType);
                        startActivity(intent);
                        // Finishing removes this screen, so the no-device screen takes its place.
                        finish();
                    } else {
                        deviceList = devices;
                        currentDevice = deviceList.get(0);
                        keepWarmApp.setCurrentDevice(currentDevice);
                        // Each rebind resets to the first device and page 0.
                        currentDeviceIndex = 0;

                        // A new adapter is built on every rebind. It must be assigned before
                        // loadDevice, whose icon lookup goes through pagerAdapter.
                        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), deviceList, intDevType);
                        viewPager.setAdapter(pagerAdapter);
                        loadDevice(currentDevice);
                        // The indicator is re-added after the adapter is set, so it is rebuilt for
                        // the new page set.
                        addIndicator();

                        Log.e(TAG, "==pagerAdapter==deviceList.size:"+deviceList.size()+"=pagerAdapter.count:"+pagerAdapter.getCount());

                        // With a single device there is nothing to page through, so the indicator
                        // is hidden.
                        if (deviceList != null && deviceList.size() <= 1) {
                            indicator.setVisibility(View.GONE);
                        } else {
                            indicator.setVisibility(View.VISIBLE);
                        }
                        // Right after setAdapter, the page's fragment may not be attached yet;
                        // then the lookup yields null and the temperature text is not set here.
                        PageFragment currentFragment = pagerAdapter.get(currentDeviceIndex);
                        if (currentFragment != null) {
                            if (currentFragment.getTvTemerature() != null) {
                                currentFragment.getTvTemerature().setText(CommonUtils.getTempString(mContext, currentDevice.getCurrentTemp()));
                            }
                        }
                    }
                }
            });
        });

    }

    /**
     * Shows the device's name and stored current temperature, and picks its type icon. A null
     * device changes nothing.
     */
    private void loadDevice(Device device) {
        if (device != null) {
            actionBarView.setTitle(device.getDeviceName());
            tvSetTemp.setText(CommonUtils.getTempString(mContext, device.getCurrentTemp()));

            ImageView imgDevIcon = getImageDevIcon();
            // Types that match no case keep the sock icon.
            int nDefResId = R.mipmap.icon_socks;
            switch (device.getType()) {
                case Constants.DEV_TYPE_SOCK:
                    nDefResId = R.mipmap.icon_socks;
                    break;
                case Constants.DEV_TYPE_GLOVE:
                    nDefResId = R.mipmap.icon_gloves;
                    break;
                case Constants.DEV_TYPE_CLOTH:
                    nDefResId = R.mipmap.icon_cloth;
                    break;
                case Constants.DEV_TYPE_SCARF:
                    nDefResId = R.mipmap.icon_scarf;
                    break;
            }
            // The icon is set only when the current page's fragment and its image view exist.
            if (imgDevIcon != null) imgDevIcon.setImageResource(nDefResId);
        }
    }

    private void showCountDownTime() {
        MyPopWindow myPopWindow = new MyPopWindow(mContext, SettingsUtils.getCountTimeList(mContext), new MyPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(String strName, int intValue) {
                // Accepts every value from 0 up, so a zero delay is sent; negative values send
                // nothing.
                if (intValue > -1) {
                    Intent intent = new Intent(Constants.ACTION_SET_DELAY);
                    intent.setPackage(getPackageName());
                    intent.putExtra(Constants.KEY_MAC_ADDRESS, currentDevice.getMacAddress());
                    intent.putExtra(Constants.KEY_DELAY_TIMES, intValue);
                    sendBroadcast(intent);
                }
            }
        });
        myPopWindow.showPopWindow(liSetCountDown);
    }

    private void showSetTemperature() {
        MyPopWindow myPopWindow = new MyPopWindow(mContext, SettingsUtils.getTemperatureList(mContext), new MyPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(String strName, int intValue) {
                // Only positive temperatures are sent, so a selection valued 0 or less is dropped.
                if (intValue > 0) {
                    Intent intent = new Intent(Constants.ACTION_SET_TEMP);
                    intent.setPackage(getPackageName());
                    intent.putExtra(Constants.KEY_MAC_ADDRESS, currentDevice.getMacAddress());
                    intent.putExtra(Constants.KEY_TEMPERATURE, intValue);
                    sendBroadcast(intent);
                }
            }
        });
        myPopWindow.showPopWindow(liSetTemperature);
    }

    private void updatePowerUIStatus(boolean powerStatus) {
        // The one place that sets powerOn together with the power icon and background, so the flag
        // and the visuals agree.
        powerOn = powerStatus;
        if (powerStatus) {
            imgPowerIcon.setImageResource(R.mipmap.icon_poweron_80);
            liBackground.setBackgroundResource(R.mipmap.bg_air_heating);
        } else {
            imgPowerIcon.setImageResource(R.mipmap.icon_poweroff_80);
            liBackground.setBackgroundColor(Color.parseColor("#131929"));
        }
        // The label text is the same in both states; only the icon and background show the state.
        tvPower.setText(R.string.power);
    }

    /**
     * 获取当前页面的设备图标
     */
    private ImageView getImageDevIcon() {
        // Returns null when the page's fragment or its icon view does not exist yet; loadDevice
        // checks for this.
        PageFragment currentFragment = pagerAdapter.get(currentDeviceIndex);
        if (currentFragment != null) {
            if (currentFragment.getImgDevIcon() != null) return currentFragment.getImgDevIcon();
        }
        return null;
    }

    private void setCurrentStatusText(String strStatusText) {
        PageFragment currentFragment = pagerAdapter.get(currentDeviceIndex);
        if (currentFragment != null) {
            if (currentFragment.getTvCurrentMsg() != null) {
                currentFragment.getTvCurrentMsg().setText(strStatusText);
            }
        }
    }

    private void setCurrentStatusIcon(boolean heatStatus) {
        PageFragment currentFragment = pagerAdapter.get(currentDeviceIndex);
        if (currentFragment != null) {
            if (currentFragment.getImageHeartIcon() != null) {
                // GONE removes the heat icon from layout instead of only hiding it.
                if (heatStatus) currentFragment.getImageHeartIcon().setVisibility(View.VISIBLE);
                else currentFragment.getImageHeartIcon().setVisibility(View.GONE);
            }
        }
    }

    private void updateCountDownTimer(int intSeconds) {
        // Shows a formatted time only when 0 < seconds < Constants.DEFAULT_TIME. Zero and any
        // value at or above that limit show the plain timer label instead.
        if (intSeconds < Constants.DEFAULT_TIME && intSeconds != 0) {
            String strDescribe = DateUtils.getTimesBySeconds(intSeconds);
            tvCountDownTime.setText(strDescribe);
            Log.d(TAG, "==updateCountDownTimer==intSeconds:" + intSeconds);
        } else {
            tvCountDownTime.setText(getResources().getString(R.string.timer));
        }
    }

    private void updateBatterLevelIcon(int intBatteryLevel) {
        // Does nothing until the current page's fragment and its battery view exist.
        PageFragment currentFragment = pagerAdapter.get(currentDeviceIndex);
        if (currentFragment != null) {
            if (currentFragment.getImgBatteryLevel() != null) {
                currentFragment.getImgBatteryLevel().setImageResource(CommonUtils.getBatteryIcon(intBatteryLevel));
            }
        }
    }


    /**
     * Maps the PWM value to one of three states. 0 is stopped and clears quick heating, 100 is
     * quick heating and checks the box, and any other value, such as 50, is normal heating with
     * the box cleared. None of these setChecked calls sends a broadcast, because the listener
     * reacts only to taps.
     */
    private void updateUIHeatingStatus(int intPwm) {
        PageFragment currentFragment = pagerAdapter.get(currentDeviceIndex);
        // Until the page's fragment exists there is nothing to show.
        if (currentFragment == null) {
            return;
        }
        ImageView imageHeartIcon = currentFragment.getImageHeartIcon();
        TextView tvCurrentMsg = currentFragment.getTvCurrentMsg();
        if (intPwm == 0) {
            tvCurrentMsg.setText(R.string.stop_heating);
            imageHeartIcon.setVisibility(View.GONE);
            updatePowerUIStatus(false);
            chkQuickHeating.setChecked(false);
        } else {
            updatePowerUIStatus(true);
            imageHeartIcon.setVisibility(View.VISIBLE);
            if (intPwm == 100) {
                tvCurrentMsg.setText(R.string.quickly_heat);
                chkQuickHeating.setChecked(true);
            } else {
                tvCurrentMsg.setText(R.string.heating);
                chkQuickHeating.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver stays registered for the whole
        // life of the activity.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Pages the device list; get finds each page's fragment in the fragment manager it was built
     * with.
     */
    static class PagerAdapter extends FragmentPagerAdapter {

        private static final String TAG = PagerAdapter.class.getSimpleName();
        private final List<Device> deviceList;
        private final FragmentManager fragmentManager;
        private int intDevType;

        public PagerAdapter(FragmentManager fm, List<Device> deviceList, int intDevType) {
            super(fm);
            this.deviceList = deviceList;
            this.fragmentManager = fm;
            this.intDevType = intDevType;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager.
            return deviceList == null ? 0 : deviceList.size();
        }

        @Override
        public Fragment getItem(final int position) {
            Device currentDevice = deviceList.get(position);
            Log.e(TAG, "==PagerAdapter==currentDevice:" + currentDevice.getDeviceName());
            return null;
        }

        /**
         * 从 FragmentManager 中按位置获取 PageFragment 实例
         *
         * @param position
         * @return PageFragment 实例，没有 Fragment 时返回 null
         */
        public PageFragment get(int position) {

            // Looks the page up by the tag FragmentPagerAdapter gives it in this screen's pager; null
            // when that page has no fragment.
            return (PageFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        }
    }
}
