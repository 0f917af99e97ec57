/*
 * Builds the option lists for the temperature and countdown pickers as CommonItem entries, each
 * holding a display name and an int value. A cancel entry with value -1 is appended last.
 * Temperature names follow the stored unit setting, while item values stay in Celsius.
 */
package com.seldaria.keepwarm.utils;

import android.content.Context;

import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.model.CommonItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsUtils {
    /**
     *  获得温度列表
     * @param context
     * @return
     */
    public static List<CommonItem> getTemperatureList(Context context) {
        int intTempUnit = SharedPreferencesUtils.getSettingsIntValue(context, Constants.KEY_TEMP_UNIT);

        List<CommonItem> rtList = new ArrayList<CommonItem>();
        // Presets are in Celsius, highest first. With unit 1, only the name is converted and
        // truncated, so 70 shows as 158 and 35 as 95, but the values stay 70 and 35.
        int[] temp = {70, 60, 50, 40, 35};

        for (int i = 0; i < temp.length; i++) {
            int value = temp[i];
            CommonItem temperatureInfo = new CommonItem();
            if (intTempUnit == 1)
                temperatureInfo.setItemName(String.valueOf((int)CommonUtils.centigrade2Fahrenheit(value, 1)));
            else
                temperatureInfo.setItemName(String.valueOf(value));

            temperatureInfo.setItemValue(value);
            rtList.add(temperatureInfo);
        }

        CommonItem cancleInfo = new CommonItem();
        cancleInfo.setItemName(context.getResources().getString(R.string.cancel));
        // -1 lies outside every preset, so callers can tell cancel from a real choice.
        cancleInfo.setItemValue(-1);
        rtList.add(cancleInfo);

        return rtList;
    }

    /**
     * 获得设置倒计时列表
     * @return
     */
    public static List<CommonItem> getCountTimeList(Context context){
        List<CommonItem> countTimeList = new ArrayList<CommonItem>();

        CommonItem twoHoursInfo = new CommonItem();
        // The hours resource is used as a format pattern with the count text substituted in.
        // Values are in seconds, so 2 hours is 7200.
        twoHoursInfo.setItemName(String.format(context.getResources().getString(R.string.hours), "2"));
        twoHoursInfo.setItemValue(7200);
        countTimeList.add(twoHoursInfo);

        CommonItem oneAndHalfHoursInfo = new CommonItem();
        oneAndHalfHoursInfo.setItemName(String.format(context.getResources().getString(R.string.hours), "1.5"));
        oneAndHalfHoursInfo.setItemValue(5400);
        countTimeList.add(oneAndHalfHoursInfo);

        CommonItem oneHourInfo = new CommonItem();
        oneHourInfo.setItemName(String.format(context.getResources().getString(R.string.hours), "1"));
        oneHourInfo.setItemValue(3600);
        countTimeList.add(oneHourInfo);

        CommonItem thirtyMinutesInfo = new CommonItem();
        // Minute entries use the separate miutes format resource; 30 minutes is 1800 seconds.
        thirtyMinutesInfo.setItemName(String.format(context.getResources().getString(R.string.miutes), "30"));
        thirtyMinutesInfo.setItemValue(1800);
        countTimeList.add(thirtyMinutesInfo);

        CommonItem fifteenMinutesInfo = new CommonItem();
        fifteenMinutesInfo.setItemName(String.format(context.getResources().getString(R.string.miutes), "15"));
        fifteenMinutesInfo.setItemValue(900);
        countTimeList.add(fifteenMinutesInfo);

        CommonItem stopInfo = new CommonItem();
        stopInfo.setItemName(context.getResources().getString(R.string.stop));
        // DEFAULT_TIME (0xFFFF = 65535) marks stop. It still fits the four hex
        // digits that makeRyjFrameTimer formats.
        stopInfo.setItemValue(Constants.DEFAULT_TIME);
        countTimeList.add(stopInfo);

        CommonItem cancleInfo = new CommonItem();
        cancleInfo.setItemName(context.getResources().getString(R.string.cancel));
        cancleInfo.setItemValue(-1);
        // -1 again marks cancel, placed after stop.
        countTimeList.add(cancleInfo);
        return countTimeList;
    }


}
