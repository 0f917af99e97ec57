/*
 * Holds shared constants: device type codes, the preferences file name and its keys, command
 * result codes, broadcast action strings with their intent extra keys, and default values. Senders
 * and receivers connect only through these strings, so each action must match exactly on both
 * sides, spelling included.
 */
package com.seldaria.keepwarm.utils;

public class Constants {
    // 设备类型-->袜子
    public static final int DEV_TYPE_SOCK = 1;
    // 设备类型-->手套
    public static final int DEV_TYPE_GLOVE = 2;
    // 设备类型-->衣服
    public static final int DEV_TYPE_CLOTH = 3;
    // 设备类型-->围脖
    public static final int DEV_TYPE_SCARF = 4;

    // App settings
    public static final String APP_SEETINGS = "KeepWarmSettings";
    /**
     * Stored as an int. 1 means Fahrenheit; anything else, including the missing-key default 0,
     * means Celsius.
     */
    public static final String KEY_TEMP_UNIT = "tempUnit";
    public static final String KEY_REQUEST_PERMISSION = "requestPermission";
    public static final String KEY_PRIVATE_AGREE = "privateAgree";

    // 命令标准返回值
    public static final int RESULT_OK = 0x01;
    public static final int RESULT_FAILURE = 0x00;

    /**
     * Each request action has a matching _RETURN action below. Values travel under the KEY_ extras
     * that follow.
     */
    public static final String ACTION_SET_TEMP = "com.peng.set.temp";
    public static final String ACTION_SET_DELAY = "com.peng.set.delay";
    public static final String ACTION_QUICK_HEATING = "com.peng.quick.heating";
    public static final String ACTION_POWER_SWITCH = "com.peng.power.switch";

    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_DELAY_TIMES = "delayTimes";
    public static final String KEY_QUICK_HEATING = "quickHeating";
    public static final String KEY_SWITCH = "sw";

    public static final String KEY_RESULT = "result";

    // 设置温度返回
    public static final String ACTION_SET_TEMP_RETURN = "com.peng.set.temp.return";
    // 设置倒计时返回
    public static final String ACTION_SET_DELAY_RETURN = "com.peng.set.delay.return";
    // 一键速热返回
    public static final String ACTION_QUICK_HEATING_RETURN = "com.peng.quick.heating.return";
    // 电源开关返回
    public static final String ACTION_POWER_SWITCH_RETURN = "com.peng.power.switch.return";

    // 连接设备指令
    public static final String ACTION_CONNECT_DEV = "com.peng.connect.dev";
    public static final String ACTION_DISCONNECT_DEV = "com.peng.disconnect.dev";
    // 连接设备返回
    public static final String ACTION_DEV_STATUS_DISCONNECT = "com.peng.dev.status.disconnect";
    public static final String ACTION_DEV_CONNECT_FAILURE = "com.peng.dev.connect.failure";
    public static final String ACTION_DEV_CONNECT_SUCCESS = "com.peng.dev.connect.success";

    // 添加设备
    public static final String ACTION_ADD_DEVICE = "com.peng.add.device";
    // 移除设备
    public static final String ACTION_REMOVE_DEVICE = "com.peng.remove.device";

    // Intent key
    public static final String KEY_MAC_ADDRESS = "macAddress";

    // Brodcast event notify
    public static final String ACTION_NOTITY_TEMPERATURE = "com.notify.temperature";
    public static final String KEY_STATUS = "status";

    /**
     * CommonUtils.notifyBattery uses this action with KEY_BATTERY and KEY_MAC_ADDRESS. The PWM,
     * actual-temperature and timer actions below work the same way with their own keys.
     */
    public static final String ACTION_NOTITY_BATTERY = "com.notify.battery";
    public static final String KEY_BATTERY = "battery";

    public static final String ACTION_NOTITY_PWM = "com.nofity.pwm";
    public static final String KEY_PWM = "pwm";

    public static final String ACTION_NOTITY_ACTUAL_TEMP = "com.nofity.actual.temp";
    public static final String KEY_ACTUAL_TEMP = "ActualTemp";

    public static final String ACTION_NOTITY_TIMES = "com.nofity.times";
    public static final String KEY_TIMES = "time";

    /**
     * CommonUtils.getTempString shows this in place of a zero temperature. It is also the lowest
     * preset in SettingsUtils.getTemperatureList.
     */
    public static final int DEFAULT_TEMPERATURE = 35;
    /**
     * 0xFFFF (65535) is the value of the stop entry in SettingsUtils.getCountTimeList.
     */
    public static final int DEFAULT_TIME = 0xFFFF;
    public static final int DEFAULT_PWM = 30;

}
