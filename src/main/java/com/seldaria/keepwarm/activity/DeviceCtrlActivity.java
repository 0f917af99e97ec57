/*
 * Controls heating devices of one type, taken from the launching intent's "devType" extra (sock
 * when absent), with one ViewPager page per device stored in the database and the selected device
 * kept as currentDevice. User actions (power, set temperature, timer, quick heating) become
 * package-scoped broadcasts that carry the current device's MAC address. Status broadcasts coming
 * back are filtered by that address and update the power, heating, temperature, battery and timer
 * views. The powerOn flag follows the last reported PWM and gates the temperature, timer and
 * quick-heating actions. onCreate registers the receiver (unregistered in onDestroy) and starts
 * CommService, and every onResume rebuilds the device list and pager through bindDevice.
 */
package com.seldaria.keepwarm.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.itsronald.widget.ViewPagerIndicator;
import com.seldaria.keepwarm.KeepWarmApp;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.adapter.PagerAdapter;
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
import java.util.Map;

/**
 * @Description: 设备控制
 */
public class DeviceCtrlActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DeviceCtrlActivity";
    /**
     * Device whose page is selected, set by bindDevice and onPageSelected and also handed to
     * keepWarmApp; it stays null until the first bindDevice result reaches the UI thread, which is
     * why the receiver checks it before filtering by address.
     */
    private Device currentDevice;
    private int devType;
    /**
     * True while the last PWM report for the current device was non-zero; it starts false, so
     * temperature, timer and quick-heating actions only show the device-closed message until a
     * report or a stored PWM arrives.
     */
    private boolean powerOn;
    private List<Device> deviceList;
    private LinearLayout liBackground;
    private LinearLayout liSetTemperature;
    private LinearLayout liSetTemperatureFast;
    private LinearLayout liSetCountDown;
    private LinearLayout liPower;
    private TextView tvPower;
    private TextView tvSetTemp;
    private ImageView imgPowerIcon;
    private ActionBarView actionBarView;
    private Context mContext;
    private TextView tvCountDownTime;
    private ViewPagerIndicator indicator;
    private static final int INDICATOR_SELECTED_DOT_COLOR = Color.parseColor("#FF8B00");
    private static final int INDICATOR_UNSELECTED_DOT_COLOR = Color.parseColor("#FFFFFF");
    private CheckBox chkQuickHeating;
    /**
     * Last PWM below 100 seen per MAC address, sent with quick-heating and delay requests; 100 is
     * never stored, so after reports of 60 then 100 the entry still holds 60, and an address with
     * no report yet falls back to DEFAULT_PWM.
     */
    private Map<String, Integer> pwmMap = new ArrayMap<>();
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Pager position of currentDevice; the update helpers use it to find the PageFragment to draw
     * on, so it must move together with currentDevice.
     */
    private int currentDeviceIndex;
    /**
     * Shared listener instance for the quick-heating checkbox; setChkQuickHeating detaches and
     * reattaches this same object, so only user taps reach it.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.e(TAG, "==onCheckedChanged===" + (isChecked ? "true" : "false"));
            // When power is off nothing is sent, but the checkbox keeps the state the user just
            // gave it.
            if (powerOn) {
                //快速加热
                Intent intent = new Intent(Constants.ACTION_QUICK_HEATING);
                intent.setPackage(getPackageName());
                intent.putExtra(Constants.KEY_QUICK_HEATING, isChecked);
                intent.putExtra(Constants.KEY_MAC_ADDRESS, currentDevice.getMacAddress());
                String macAddress = currentDevice.getMacAddress();
                // The MAC address is the map key, so each device carries its own remembered PWM
                // with the request.
                Integer pwmValue = pwmMap.getOrDefault(macAddress, Constants.DEFAULT_PWM);
                intent.putExtra(Constants.KEY_PWM, pwmValue);
                sendBroadcast(intent);
            } else {
                CommonUtils.showMessage(mContext, R.string.device_is_close);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ctrl);
        mContext = this;

        initView();
        // Reset before any report, so the first PWM report or stored PWM decides the power state.
        powerOn = false;
        if (getIntent() != null) {
            devType = getIntent().getIntExtra("devType", Constants.DEV_TYPE_SOCK);
        }
        actionBarView.setOnLeftImageButtonListener(v -> onBackPressed());

        actionBarView.setOnRightImageButton2Listener(new ActionBarView.OnRightImageButton2Listener() {
            @Override
            public void onClick(View view) {
                // The current device type is forwarded under the same "devType" key that this
                // screen reads.
                Intent intent = new Intent(mContext, DeviceAddActivity.class);
                intent.putExtra("devType", devType);
                startActivity(intent);

            }
        });


        viewPager = findViewById(R.id.view_pager);

        // Adds a first indicator before any adapter exists; bindDevice calls addIndicator again,
        // and that call removes this one.
        addIndicator();
        initListener();

        // Registered once here rather than in onResume, so status broadcasts still update the
        // views while the screen is paused, until onDestroy.
        initIntentFilter();

        //启动通讯 Service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, CommService.class));
        } else {
            startService(new Intent(this, CommService.class));
        }

    }

    private long lastClickTime = 0;
    /**
     * One debounce window shared by all buttons: if a click is accepted at t=5000 ms, a click at
     * 5800 is dropped and one at 6000 is accepted, because 6000 - 5000 = 1000 is not less than
     * 1000.
     */
    private static final int CLICK_INTERVAL = 1000;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return;
        }

        lastClickTime = now;
        // Power sends the opposite of the current flag and changes no views; the power icon and
        // background only change when a PWM report later comes in through the receiver.
        if (v.getId() == R.id.liPower) {
            Intent intent = new Intent(Constants.ACTION_POWER_SWITCH);
            intent.setPackage(getPackageName());
            intent.putExtra(Constants.KEY_MAC_ADDRESS, currentDevice.getMacAddress());
            intent.putExtra(Constants.KEY_SWITCH, !powerOn);
            sendBroadcast(intent);

        } else if (v.getId() == R.id.liSetTemperature) {
            if (powerOn) {
                // The picker opens at the device's stored set temperature.
                showSetTemperature(currentDevice.getSetTemp());
                Log.e(TAG, "==getCurrentTemp==:" + currentDevice.getCurrentTemp() + "==macAddress:" + currentDevice.getMacAddress());
            } else {
                CommonUtils.showMessage(mContext, R.string.device_is_close);
            }
        } else if (v.getId() == R.id.liSetCountDown) {
            if (powerOn) {
                showCountDownTime();
            } else {
                CommonUtils.showMessage(mContext, R.string.device_is_close);
            }

        }
    }

    /**
     * Removes any earlier indicator before adding a new one, so repeated calls from bindDevice on
     * each resume leave a single indicator at the bottom of the pager.
     */
    private void addIndicator() {
        if (indicator != null) {
            viewPager.removeView(indicator);
        }
        ViewPager.LayoutParams indicatorLayoutParams = new ViewPager.LayoutParams();
        indicatorLayoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        indicatorLayoutParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
        indicatorLayoutParams.gravity = Gravity.BOTTOM;
        indicator = new ViewPagerIndicator(this);
        indicator.setSelectedDotColor(INDICATOR_SELECTED_DOT_COLOR);
        indicator.setUnselectedDotColor(INDICATOR_UNSELECTED_DOT_COLOR);

        viewPager.addView(indicator, indicatorLayoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the list reflects the database each time the screen comes back
        // to the front; as a side effect the selection goes back to the first device.
        bindDevice(devType);
    }

    /**
     * Apart from the two Bluetooth actions, every action here is expected to carry
     * KEY_MAC_ADDRESS, which the receiver uses to filter.
     */
    private void initIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_SET_TEMP_RETURN);
        filter.addAction(Constants.ACTION_NOTITY_BATTERY);
        filter.addAction(Constants.ACTION_NOTITY_PWM);
        filter.addAction(Constants.ACTION_NOTITY_TIMES);
        filter.addAction(Constants.ACTION_NOTITY_TEMPERATURE);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//蓝牙断开广播
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙开关广播
        filter.addAction(Constants.ACTION_DEV_STATUS_DISCONNECT);
        filter.addAction(Constants.ACTION_NOTITY_ACTUAL_TEMP);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver; system
        // Bluetooth broadcasts still arrive.
        registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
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
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "==onPageSelected==position:" + position);

                // deviceList is null until bindDevice has delivered a result, so page changes
                // before that are ignored.
                if (deviceList != null) {
                    // currentDevice changes at once, before the database read, so broadcasts
                    // arriving meanwhile are already filtered by the new device's address.
                    currentDevice = deviceList.get(position);
                    keepWarmApp.setCurrentDevice(currentDevice);
                    String strMacAddress = currentDevice.getMacAddress();

                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The database is read off the main thread. position and the address
                            // are captured, so the selected page gets its own device's data.
                            Device tempDevice = KeepWarmApp.getDeviceDao().getDevice(strMacAddress);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (tempDevice != null) {
                                        PageFragment fragment = (PageFragment) pagerAdapter.getItem(position);
                                        if (fragment != null) {
                                            String strSetTemp = CommonUtils.getTempString(mContext, tempDevice.getSetTemp());
                                            String strActualTemp = CommonUtils.getTempString(mContext, tempDevice.getCurrentTemp());
                                            tvSetTemp.setText(strSetTemp);
                                            // The stored PWM sets power and heating views for the
                                            // new page: 0 shows the device as off, 100 as quick
                                            // heating, and anything else as heating. It reads
                                            // currentDeviceIndex, which the line after the async
                                            // block has already set, because this runnable is
                                            // queued behind the ongoing UI-thread call.
                                            updateUIHeatingStatus(tempDevice.getPwm());
                                            fragment.getTvTemerature().setText(strActualTemp);
                                            fragment.getImgDevIcon().setImageResource(CommonUtils.getDevTypeIcon(devType));
                                            Log.e(TAG, "==onPageSelected==position:" + position + "==strSetTemp:" + strSetTemp + "==strActualTemp:" + strActualTemp);
                                        }

                                        // A device already marked offline is drawn disconnected
                                        // after its stored values, so the offline state wins over
                                        // the stored PWM.
                                        if (KeepWarmApp.offlineDev.containsKey(tempDevice.getMacAddress())) {
                                            updateDevDisconnect();
                                        }
                                    }
                                }
                            });
                        }
                    });
                    currentDeviceIndex = position;
                    runOnUiThread(() -> {
                        actionBarView.setTitle(currentDevice.getDeviceName());
                    });
                }

            }
        });

        chkQuickHeating.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Fills the title, set temperature and device icon from the given device; the icon is only set
     * when the current page's fragment already has its view.
     */
    private void loadDevice(Device tempDevice) {
        if (tempDevice != null) {
            actionBarView.setTitle(tempDevice.getDeviceName());
            tvSetTemp.setText(CommonUtils.getTempString(mContext, tempDevice.getSetTemp()));
            ImageView imgDevIcon = getImageDevIcon();
            int resIcon = CommonUtils.getDevTypeIcon(tempDevice.getType());

            if (imgDevIcon != null) {
                imgDevIcon.setImageResource(resIcon);
            }
        }
    }

    /**
     * Loads all devices of the given type off the main thread, then either leaves for the
     * no-device screen or rebuilds the pager with the first device selected.
     */
    private void bindDevice(int intDevType) {
        //获取当前类型的设备，然后展示
        AsyncTask.execute(() -> {
            boolean result = false;

            List<Device> devices = KeepWarmApp.getDeviceDao().getDeviceByType(intDevType);
            // A null result and an empty list are both treated as no device.
            if (devices != null && devices.size() > 0) {
                result = true;
            }

            final boolean finalResult = result;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fields are set here, on the thread that pages and broadcasts read them
                    // on. When the query finds no device of this type, its no-device page opens.
                    if (!finalResult) {
                        Intent intent = new Intent(mContext, NoDeviceActivity.class);
                        intent.putExtra("devType", intDevType);
                        startActivity(intent);
                        finish();
                    } else {
                        deviceList = devices;
                        // Always selects index 0 after a rebind, whatever page was shown before
                        // the screen was paused.
                        currentDevice = deviceList.get(0);
                        keepWarmApp.setCurrentDevice(currentDevice);
                        currentDeviceIndex = 0;

                        // A new adapter is built on every resume, so pages match the fresh list;
                        // the indicator is added again after setAdapter.
                        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), deviceList, intDevType);
                        viewPager.setAdapter(pagerAdapter);
                        loadDevice(currentDevice);
                        addIndicator();
                        Log.e(TAG, "==pagerAdapter==deviceList.size:" + deviceList.size() + "=pagerAdapter.count:" + pagerAdapter.getCount());
                        // The indicator is hidden when there is one device and shown when there
                        // are two or more.
                        if (deviceList != null && deviceList.size() <= 1) {
                            indicator.setVisibility(View.GONE);
                        } else {
                            indicator.setVisibility(View.VISIBLE);
                        }

                        // The fragment's text view can be null when its view is not yet created,
                        // so both fragment and view are checked before writing the temperature.
                        PageFragment fragment = (PageFragment) pagerAdapter.getItem(currentDeviceIndex);
                        if (fragment != null) {
                            if (fragment.getTvTemerature() != null) {
                                fragment.getTvTemerature().setText(CommonUtils.getTempString(mContext, currentDevice.getCurrentTemp()));
                            }

                        }

                        // The offline state is drawn last so that it overrides the values loaded
                        // above.
                        if (KeepWarmApp.offlineDev.containsKey(currentDevice.getMacAddress())) {
                            updateDevDisconnect();
                        }
                    }
                }
            });
        });
    }

    /**
     * 显示定时
     */
    private void showCountDownTime() {
        // Values of -1 or below are dropped, and any value from 0 up is sent as the delay together
        // with the device's remembered PWM.
        new MyPopWindow(mContext, SettingsUtils.getCountTimeList(mContext), new MyPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(String strName, int intValue) {
                if (intValue > -1) {
                    //发送定时
                    Intent intent = new Intent(Constants.ACTION_SET_DELAY);
                    intent.setPackage(getPackageName());
                    intent.putExtra(Constants.KEY_MAC_ADDRESS, currentDevice.getMacAddress());
                    intent.putExtra(Constants.KEY_DELAY_TIMES, intValue);
                    int pwmValue = pwmMap.getOrDefault(currentDevice.getMacAddress(), Constants.DEFAULT_PWM);
                    intent.putExtra(Constants.KEY_PWM, pwmValue);
                    sendBroadcast(intent);
                }
            }
        }).showPopWindow(liSetCountDown);
    }

    /**
     * 设置温度
     */
    private void showSetTemperature(int intSelectedValue) {
        new MyPopWindow(mContext, SettingsUtils.getTemperatureList(mContext), new MyPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(String strName, int intValue) {
                // Only positive values are sent; 0 or below sends nothing and leaves the stored
                // set temperature as it was.
                if (intValue > 0) {
                    Intent intent = new Intent(Constants.ACTION_SET_TEMP);
                    intent.setPackage(getPackageName());
                    intent.putExtra(Constants.KEY_MAC_ADDRESS, currentDevice.getMacAddress());
                    intent.putExtra(Constants.KEY_TEMPERATURE, intValue);
                    sendBroadcast(intent);

                    // The chosen value is stored as the set temperature and saved before the device
                    // confirms it. The picker opens at this value, and loadDevice shows it.
                    currentDevice.setSetTemp(intValue);
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            KeepWarmApp.getDeviceDao().updateDevice(currentDevice);
                        }
                    });
                }
            }
        }, intSelectedValue).showPopWindow(liSetTemperature);
    }

    /**
     * 更新实时温度
     *
     * @param intTemp
     */
    private void updateActualTemp(int intTemp) {
        // Writes the text into the selected page's fragment, found by currentDeviceIndex, and
        // skips it if that fragment has no temperature view.
        String strTemp = CommonUtils.getTempString(mContext, intTemp);
        PageFragment fragment = (PageFragment) pagerAdapter.getItem(currentDeviceIndex);
        TextView tvTemerature = fragment.getTvTemerature();
        if (tvTemerature != null) {
            tvTemerature.setText(strTemp);
        }
    }

    /**
     * 更新设置温度
     *
     * @param intTemp
     */
    private void updateSetTemp(int intTemp) {
        // Only the text changes; currentDevice's stored set temperature is not touched, so a later
        // picker still opens at the value saved by showSetTemperature.
        String strTemp = CommonUtils.getTempString(mContext, intTemp);
        tvSetTemp.setText(strTemp);
    }

    /**
     * 更新电源状态
     *
     * @param powerOn
     */
    private void updatePowerUIStatus(boolean powerOn) {
        // The flag is stored before the views change, so the click gating in onClick and the
        // checkbox listener always matches what is drawn.
        this.powerOn = powerOn;
        if (powerOn) {
            imgPowerIcon.setImageResource(R.mipmap.icon_poweron_80);
            liBackground.setBackgroundResource(R.mipmap.bg_air_heating);
        } else {
            imgPowerIcon.setImageResource(R.mipmap.icon_poweroff_80);
            liBackground.setBackgroundColor(Color.parseColor("#131929"));
        }
        // The label is the same in both states; only the icon and background tell on from off.
        tvPower.setText(R.string.power);
    }

    /**
     * Returns null when the selected page's fragment or its icon view is not available, and
     * callers must check for that.
     */
    private ImageView getImageDevIcon() {
        PageFragment fragment = (PageFragment) pagerAdapter.getItem(currentDeviceIndex);
        if (fragment != null && fragment.getImgDevIcon() != null) {
            return fragment.getImgDevIcon();
        }
        return null;
    }

    /**
     * 更新定时器倒计时
     *
     * @param intSeconds intSeconds
     */
    private void updateCountDownTimer(int intSeconds) {
        // Values below DEFAULT_TIME other than 0 are formatted as a countdown; 0, and anything at
        // or above DEFAULT_TIME, shows the plain timer label.
        if (intSeconds < Constants.DEFAULT_TIME && intSeconds != 0) {
            String strTime = DateUtils.getTimesBySeconds(intSeconds);
            tvCountDownTime.setText(strTime);
            Log.d(TAG, "==updateCountDownTimer==intSeconds:" + intSeconds);
        } else {
            tvCountDownTime.setText(getResources().getString(R.string.timer));
        }
    }

    /**
     * 更新电池图标
     *
     * @param intValue
     */
    private void updateBatterLevelIcon(int intValue) {
        // The raw battery value is mapped to a drawable by CommonUtils.getBatteryIcon before it is
        // applied.
        PageFragment fragment = (PageFragment) pagerAdapter.getItem(currentDeviceIndex);
        if (fragment != null && fragment.getImgBatteryLevel() != null) {
            int intRes = CommonUtils.getBatteryIcon(intValue);
            fragment.getImgBatteryLevel().setImageResource(intRes);
        }
    }

    /**
     * 更新界面为断开状态
     */
    private void updateDevDisconnect() {
        // Only views change here; powerOn keeps its last value, and the offline map is filled by
        // the callers that need it, not here.
        PageFragment fragment = (PageFragment) pagerAdapter.getItem(currentDeviceIndex);
        if (fragment != null) {
            ImageView imgHeartIcon = fragment.getImageHeartIcon();
            if (imgHeartIcon != null) {
                imgHeartIcon.setVisibility(View.GONE);
            }
            TextView tvCurrentMsg = fragment.getTvCurrentMsg();
            if (tvCurrentMsg != null) {
                tvCurrentMsg.setText(R.string.device_offline);
            }

        }
        // Same power-off icon and background as updatePowerUIStatus(false), without changing the
        // flag.
        imgPowerIcon.setImageResource(R.mipmap.icon_poweroff_80);
        liBackground.setBackgroundColor(Color.parseColor("#131929"));
    }

    /**
     * 根据是否开启发热功能，来更新界面
     *
     * @param intPwm
     */
    private void updateUIHeatingStatus(int intPwm) {

        // Three cases: pwm 0 shows stop-heating, hides the heat icon and turns power off; pwm 100
        // shows quick heating with the checkbox ticked; any other value, for example 60, shows
        // heating with power on and the checkbox cleared.
        PageFragment fragment = (PageFragment) pagerAdapter.getItem(currentDeviceIndex);
        ImageView imgHeartIcon = fragment.getImageHeartIcon();
        TextView tvCurrentMsg = fragment.getTvCurrentMsg();

        if (intPwm == 0) {

            tvCurrentMsg.setText(R.string.stop_heating);
            imgHeartIcon.setVisibility(View.GONE);
            updatePowerUIStatus(false);
            // The checkbox is changed through setChkQuickHeating, so this state sync sends no
            // quick-heating broadcast.
            setChkQuickHeating(false);
        } else {
            updatePowerUIStatus(true);

            imgHeartIcon.setVisibility(View.VISIBLE);
            if (intPwm == 100) {
                tvCurrentMsg.setText(R.string.quickly_heat);
                setChkQuickHeating(true);
            } else {
                tvCurrentMsg.setText(R.string.heating);
                setChkQuickHeating(false);
            }
        }
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only a disconnect of the current device's address is acted on; other devices
            // dropping their link are ignored here.
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                //蓝牙断开连接
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (currentDevice != null && device.getAddress().equals(currentDevice.getMacAddress())) {
                    Log.e(TAG, "==ACTION_ACL_DISCONNECTED==");
                    updateDevDisconnect();
                    // The address is recorded in the shared offline map, so onPageSelected and
                    // bindDevice draw this device as offline when it is shown again.
                    KeepWarmApp.offlineDev.put(currentDevice.getMacAddress(), currentDevice.getMacAddress());
                }
                // The Bluetooth intents carry no KEY_MAC_ADDRESS extra, so they must return before
                // the address filter below.
                return;
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                //蓝牙开关状态
                int intState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // Turning the adapter off marks only the current device as offline in the map.
                if (intState == BluetoothAdapter.STATE_OFF && currentDevice != null) {
                    Log.e("onReceive", "---------蓝牙已经关闭");
                    Log.e(TAG, "==STATE_OFF==");
                    updateDevDisconnect();
                    KeepWarmApp.offlineDev.put(currentDevice.getMacAddress(), currentDevice.getMacAddress());
                }
                return;
            }

            String strAddress = intent.getStringExtra(Constants.KEY_MAC_ADDRESS);
            //判断是否当前设备消息，如果不是则属于后台设备
            if (currentDevice == null) {
                return;
            }

            // Messages for other devices are dropped without updating their stored data or pwmMap.
            if (!strAddress.equals(currentDevice.getMacAddress())) {
                //TODO 其它设备
                return;
            }

            Log.e(TAG, "===broadcastReceiver==action:" + action);
            Log.e(TAG, "==action:" + action + "==strAddress:" + strAddress);
            if (action.equals(Constants.ACTION_SET_TEMP_RETURN)) {
                int result = intent.getIntExtra(Constants.KEY_RESULT, 0);
                int temperature = intent.getIntExtra(Constants.KEY_TEMPERATURE, 0);
                // The set temperature is redrawn only on RESULT_OK; a failed set leaves the text
                // unchanged.
                if (result == Constants.RESULT_OK) {
                    updateSetTemp(temperature);
                }
            } else if (action.equals(Constants.ACTION_NOTITY_BATTERY)) {
                int intBattery = intent.getIntExtra(Constants.KEY_BATTERY, 0);
                updateBatterLevelIcon(intBattery);
            } else if (action.equals(Constants.ACTION_NOTITY_PWM)) {
                int pwm = intent.getIntExtra(Constants.KEY_PWM, 0);
                Log.e(TAG, "update==ACTION_NOTITY_PWM==pwm:" + pwm);
                // The views update first, which also sets powerOn through updatePowerUIStatus; the
                // PWM is kept in memory on currentDevice, and values below 100 go into pwmMap for
                // later requests.
                updateUIHeatingStatus(pwm);
                currentDevice.setPwm(pwm);
                if (pwm < 100) {
                    pwmMap.put(strAddress, pwm);
                }
                // Sets powerOn again from the same value, pwm above 0 meaning on.
                if (pwm > 0) {
                    powerOn = true;
                } else {
                    powerOn = false;
                }
            } else if (action.equals(Constants.ACTION_NOTITY_TEMPERATURE)) {
                int intTemperature = intent.getIntExtra(Constants.KEY_TEMPERATURE, 0);
                Log.e(TAG, "==ACTION_NOTITY_TEMPERATURE===intTemperature:" + intTemperature);
                updateSetTemp(intTemperature);
            } else if (action.equals(Constants.ACTION_NOTITY_ACTUAL_TEMP)) {
                int intActualTemp = intent.getIntExtra(Constants.KEY_ACTUAL_TEMP, 0);
                // The actual temperature is kept only on the in-memory device, not in the
                // database.
                currentDevice.setCurrentTemp(intActualTemp);
                updateActualTemp(intActualTemp);
            } else if (action.equals(Constants.ACTION_NOTITY_TIMES)) {
                int intTimes = intent.getIntExtra(Constants.KEY_TIMES, 0);
                Log.e(TAG, "update==ACTION_NOTITY_TIMES==times:" + intTimes);
                updateCountDownTimer(intTimes);
            } else if (action.equals(Constants.ACTION_DEV_STATUS_DISCONNECT)) {
                updateDevDisconnect();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Detaching the listener around setChecked keeps programmatic updates from sending a
     * quick-heating broadcast; the same listener instance is put back afterwards.
     */
    private void setChkQuickHeating(boolean checked) {
        chkQuickHeating.setOnCheckedChangeListener(null);
        chkQuickHeating.setChecked(checked);
        chkQuickHeating.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
