/*
 * Gathers app-wide helpers: starting activities, showing toasts, converting and formatting
 * temperatures by the stored unit setting, building the foreground-service notification, pruning
 * devices by MAC, mapping battery levels and device types to resources, checking GPS, and sending
 * broadcasts. The temperature helpers share the KEY_TEMP_UNIT preference read through
 * SharedPreferencesUtils, where 1 means Fahrenheit and anything else Celsius. Each notify method
 * sends a broadcast whose action and extra keys come from Constants, pairing one int value with
 * the device MAC so receivers can tell devices apart.
 */
package com.seldaria.keepwarm.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.activity.DeviceCtrlActivity;
import com.seldaria.keepwarm.model.Device;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class CommonUtils {
    /**
     * Start ativity
     *
     * @param fromContext
     * @param toActivity
     */
    public static void startActivity(Context fromContext, Class<?> toActivity) {
        Intent mIntent = new Intent(fromContext, toActivity);
        fromContext.startActivity(mIntent);
    }

    /**
     * show message
     *
     * @param context
     * @param strMsg
     */
    public static void showMessage(Context context, String strMsg) {
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * show message
     *
     * @param context
     * @param intSourceId
     */
    public static void showMessage(Context context, int intSourceId) {
        // The id is resolved to text first, so an id that is not a string resource throws
        // Resources.NotFoundException before any toast is shown.
        Toast.makeText(context, context.getResources().getString(intSourceId), Toast.LENGTH_SHORT).show();
    }

    /**
     * round input float to newScale decimal places (half up)
     *
     * @param value
     * @return
     */
    public static float formatFloat(float value, int newScale) {
        // The float is widened to double and its exact binary value is rounded half up, then
        // narrowed back to float. For example, 1.25f is exact in binary, so newScale 1 gives 1.3f.
        BigDecimal b = new BigDecimal(value);
        return b.setScale(newScale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String getTempString(Context context, int intValue) {
        int intTemp = intValue;
        // Zero is treated as no reading and is shown as DEFAULT_TEMPERATURE (35).
        if (intTemp == 0) {
            intTemp = Constants.DEFAULT_TEMPERATURE;
        }
        // A missing setting reads as 0, so Celsius is the default.
        int intTempUnit = SharedPreferencesUtils.getSettingsIntValue(context, Constants.KEY_TEMP_UNIT);
        String strTemp;
        // The Fahrenheit value is rounded to one decimal, then truncated by the int cast: 37
        // becomes 98.6 and is shown as 98, while 35 becomes 95.0 and is shown as 95.
        if (intTempUnit == 1) {
            // Fahrenheit
            strTemp = (int)centigrade2Fahrenheit(intTemp, 1) + context.getResources().getString(R.string.temp_fahrenheit_symbol);
        } else {
            strTemp = intTemp + context.getResources().getString(R.string.temp_celsius_symbol);
        }
        return strTemp;
    }

    public static Notification getNotification(Context context){
        Intent notificationIntent = new Intent(context, DeviceCtrlActivity.class);

        PendingIntent pendingIntent;

        // From Android 12 (API 31), a PendingIntent must declare its mutability, so the mutable
        // flag is added only there. FLAG_UPDATE_CURRENT makes an existing matching intent with
        // request code 0 take the new extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The later setDefaults(0) overrides DEFAULT_ALL, so together with setSilent no sound,
        // vibration or lights are requested. The flags field is assigned afterwards, not OR-ed, so
        // FLAG_AUTO_CANCEL replaces whatever flags build() set. The channel is the one CommService
        // creates for its foreground notification.
        Notification notification = new NotificationCompat.Builder(context, "2023")
                .setContentTitle("蓝牙袜子服务运行于前台")
                .setContentText("蓝牙袜子被设为前台进程")
                .setTicker("蓝牙袜子正在后台运行...")
                // 设置前台服务的优先级
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setSilent(true)
                .setDefaults(0)
                .build();
        // 点击后自动清除通知
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }


    public static float centigrade2Fahrenheit(float t, int scale) {
        // The product is computed in double, narrowed to float, then rounded half up to scale
        // decimals via BigDecimal. At scale 1, 40 gives 104.0 and 37 gives 98.6.
        float fahrenheit = (float) (t * 1.8 + 32.0);
        BigDecimal b = new BigDecimal(fahrenheit);
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static int fabrenheit2Centigrade(int f) {
        // Integer arithmetic truncates toward zero, so 98 gives (66 * 5) / 9 = 330 / 9 = 36.
        return (f - 32) * 5 / 9;
    }

    /**
     * 删除指定MAC地址设备
     *
     * @param strMac
     * @param list
     */
    public static void removeDev(String strMac, List<Device> list) {
        // A null or empty list is left untouched. Every entry whose MAC equals strMac
        // (case-sensitive String.equals) is removed in place through the iterator, which avoids
        // the ConcurrentModificationException that removing inside a for-each would raise. Each
        // element's getMacAddress must return non-null.
        if (list != null && list.size() > 0) {
            Iterator<Device> it = list.iterator();

            while (it.hasNext()) {
                Device di = it.next();
                if (di.getMacAddress().equals(strMac)) {
                    it.remove();
                }
            }
        }
    }

    public static int getBatteryIcon(int battery) {
        int iconResid = R.mipmap.power_10;
        // Levels 0 to 4 select the 10, 20, 50, 80 and 100 icons. Any other value, including a
        // negative one, falls back to the 10 icon.
        switch (battery) {
            case 0:
                iconResid = R.mipmap.power_10;
                break;
            case 1:
                iconResid = R.mipmap.power_20;
                break;
            case 2:
                iconResid = R.mipmap.power_50;
                break;
            case 3:
                iconResid = R.mipmap.power_80;
                break;
            case 4:
                iconResid = R.mipmap.power_100;
                break;
            default:
                iconResid = R.mipmap.power_10;
                break;
        }
        return iconResid;
    }

    public static String getDevTypeName(Context context, int devType) {
        String strDevType = "";
        // An unrecognised type returns the empty string.
        switch (devType) {
            case Constants.DEV_TYPE_SOCK:
                strDevType = context.getResources().getString(R.string.dev_socks);
                break;
            case Constants.DEV_TYPE_GLOVE:
                strDevType = context.getResources().getString(R.string.dev_gloves);
                break;
            case Constants.DEV_TYPE_CLOTH:
                strDevType = context.getResources().getString(R.string.dev_clothes);
                break;
            case Constants.DEV_TYPE_SCARF:
                strDevType = context.getResources().getString(R.string.dev_scarf);
                break;
        }
        return strDevType;
    }

    public static int getDevTypeIcon(int devType) {
        int iconResId = R.mipmap.icon_socks;
        // An unrecognised type falls back to the sock icon, so callers always get a drawable id.
        switch (devType) {
            case Constants.DEV_TYPE_SOCK:
                iconResId = R.mipmap.icon_socks;
                break;
            case Constants.DEV_TYPE_GLOVE:
                iconResId = R.mipmap.icon_gloves;
                break;
            case Constants.DEV_TYPE_CLOTH:
                iconResId = R.mipmap.icon_cloth;
                break;
            case Constants.DEV_TYPE_SCARF:
                iconResId = R.mipmap.icon_scarf;
                break;
        }
        return iconResId;
    }

    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, and a missing location service counts as off.
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Notify Battery
     * @param context
     * @param battery
     * @param macAddress
     */
    public static void notifyBattery(Context context, int battery, String macAddress) {
        // The broadcast names no package or component, so only receivers registered for this exact
        // action string get it. They read the level under KEY_BATTERY and the device under
        // KEY_MAC_ADDRESS.
        Intent intent = new Intent(Constants.ACTION_NOTITY_BATTERY);
        intent.putExtra(Constants.KEY_BATTERY, battery);
        intent.putExtra(Constants.KEY_MAC_ADDRESS, macAddress);
        context.sendBroadcast(intent);
    }

    /**
     * Notify Pwm
     * @param context
     * @param pwm
     * @param macAddress
     */
    public static void notifyPwm(Context context, int pwm, String macAddress) {
        // Follows the same pattern as notifyBattery, carrying the PWM value under KEY_PWM.
        Intent intent = new Intent(Constants.ACTION_NOTITY_PWM);
        intent.putExtra(Constants.KEY_PWM, pwm);
        intent.putExtra(Constants.KEY_MAC_ADDRESS, macAddress);
        context.sendBroadcast(intent);
    }

    /**
     * Notify Target Temperature
     * @param context
     * @param temperature
     * @param macAddress
     */
    public static void notifyTemp(Context context, int temperature, String macAddress) {
        // Carries the target temperature; the measured reading goes out through notifyActualTemp
        // on a different action.
        Intent intent = new Intent(Constants.ACTION_NOTITY_TEMPERATURE);
        intent.putExtra(Constants.KEY_TEMPERATURE, temperature);
        intent.putExtra(Constants.KEY_MAC_ADDRESS, macAddress);
        context.sendBroadcast(intent);
    }

    /**
     * Notify Actual Temperature
     * @param context
     * @param actualTemp
     * @param macAddress
     */
    public static void notifyActualTemp(Context context, int actualTemp, String macAddress) {
        // Sent on ACTION_NOTITY_ACTUAL_TEMP with the reading under KEY_ACTUAL_TEMP.
        Intent intent = new Intent(Constants.ACTION_NOTITY_ACTUAL_TEMP);
        intent.putExtra(Constants.KEY_ACTUAL_TEMP, actualTemp);
        intent.putExtra(Constants.KEY_MAC_ADDRESS, macAddress);
        context.sendBroadcast(intent);
    }

    public static void notifyTimer(Context context, int time, String macAddress) {
        // Sends the timer value under KEY_TIMES on ACTION_NOTITY_TIMES.
        Intent intent = new Intent(Constants.ACTION_NOTITY_TIMES);
        intent.putExtra(Constants.KEY_TIMES, time);
        intent.putExtra(Constants.KEY_MAC_ADDRESS, macAddress);
        context.sendBroadcast(intent);
    }

}
