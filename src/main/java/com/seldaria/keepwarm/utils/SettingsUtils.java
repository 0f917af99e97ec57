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
        // A stored 1 labels entries in Fahrenheit. 0 or an unset value keeps Celsius labels.
        int intTempUnit = SharedPreferencesUtils.getSettingsIntValue(context, Constants.KEY_TEMP_UNIT);

        List<CommonItem> rtList = new ArrayList<CommonItem>();
        int[] temp = {70, 60, 50, 40, 35};

        for (int i = 0; i < temp.length; i++) {
            int value = temp[i];
            CommonItem temperatureInfo = new CommonItem();
            if (intTempUnit == 1)
                temperatureInfo.setItemName(String.valueOf((int)CommonUtils.centigrade2Fahrenheit(value, 1)));
            else
                temperatureInfo.setItemName(String.valueOf(value));

            // The value stays in Celsius whatever the label unit. For example, 70 is labelled
            // "158" in Fahrenheit but still carries 70.
            temperatureInfo.setItemValue(value);
            rtList.add(temperatureInfo);
        }

        CommonItem cancleInfo = new CommonItem();
        cancleInfo.setItemName(context.getResources().getString(R.string.cancel));
        // -1 marks the cancel entry. It is appended last, so it always ends the list.
        cancleInfo.setItemValue(-1);
        rtList.add(cancleInfo);

        return rtList;
    }

    /**
     * 获得设置倒计时列表
     * @return
     */
    public static List<CommonItem> getCountTimeList(Context context){
        // Item values are seconds, matching the labels: 7200 = 2 h, 5400 = 1.5 h, 3600 = 1 h, 1800
        // = 30 min, 900 = 15 min.
        List<CommonItem> temperatureInfoList = new ArrayList<CommonItem>();

        CommonItem temperatureInfo = new CommonItem();
        temperatureInfo.setItemName(String.format(context.getResources().getString(R.string.hours), "2"));
        temperatureInfo.setItemValue(7200);
        temperatureInfoList.add(temperatureInfo);

        CommonItem temperatureInfo6 = new CommonItem();
        temperatureInfo6.setItemName(String.format(context.getResources().getString(R.string.hours), "1.5"));
        temperatureInfo6.setItemValue(5400);
        temperatureInfoList.add(temperatureInfo6);

        CommonItem temperatureInfo5 = new CommonItem();
        temperatureInfo5.setItemName(String.format(context.getResources().getString(R.string.hours), "1"));
        temperatureInfo5.setItemValue(3600);
        temperatureInfoList.add(temperatureInfo5);

        CommonItem temperatureInfo4 = new CommonItem();
        temperatureInfo4.setItemName(String.format(context.getResources().getString(R.string.miutes), "30"));
        temperatureInfo4.setItemValue(1800);
        temperatureInfoList.add(temperatureInfo4);

        CommonItem temperatureInfo3 = new CommonItem();
        temperatureInfo3.setItemName(String.format(context.getResources().getString(R.string.miutes), "15"));
        temperatureInfo3.setItemValue(900);
        temperatureInfoList.add(temperatureInfo3);

        CommonItem temperatureInfo2 = new CommonItem();
        temperatureInfo2.setItemName(context.getResources().getString(R.string.stop));
        // DEFAULT_TIME (0xFFFF = 65535) marks stop. It still fits the four hex
        // digits that makeRyjFrameTimer formats.
        temperatureInfo2.setItemValue(Constants.DEFAULT_TIME);
        temperatureInfoList.add(temperatureInfo2);

        CommonItem cancleInfo = new CommonItem();
        cancleInfo.setItemName(context.getResources().getString(R.string.cancel));
        // -1 marks cancel here too, and the entry stays last.
        cancleInfo.setItemValue(-1);
        temperatureInfoList.add(cancleInfo);
        return temperatureInfoList;
    }


}
