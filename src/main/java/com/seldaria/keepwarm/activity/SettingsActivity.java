/*
 * Settings screen that shows the app version, the saved temperature unit and a link to the privacy
 * page. The unit is stored as an int in shared settings under KEY_TEMP_UNIT, with 1 for Fahrenheit
 * and 0 for Celsius. It is read once on creation, and a popup choice writes it back and refreshes
 * the label at once. initView must run before loadTempUnit because the latter writes into tvUnit.
 */
package com.seldaria.keepwarm.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.model.CommonItem;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.utils.Constants;
import com.seldaria.keepwarm.utils.PackageUtils;
import com.seldaria.keepwarm.utils.SharedPreferencesUtils;
import com.seldaria.keepwarm.view.ActionBarView;
import com.seldaria.keepwarm.view.MyPopWindow;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity {
    private static final String TAG = SettingsActivity.class.getSimpleName();

    private Context mContext;

    private ActionBarView actionBarView;

    private LinearLayout liSelectTempUnit, liUserPrivate;

    private TextView tvUnit, tvVersion;

    private Space spacer;

    /**
     * Time of the last accepted tap on the unit row; starting at zero lets the first tap through.
     */
    private long lastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mContext = this;

        initView();

        int intTempUnit = SharedPreferencesUtils.getSettingsIntValue(mContext, Constants.KEY_TEMP_UNIT);
        loadTempUnit(intTempUnit);
    }

    private void initView() {
        spacer = findViewById(R.id.spacer);
        actionBarView = findViewById(R.id.actionBarView);
        liSelectTempUnit = findViewById(R.id.liSelectTempUnit);
        liUserPrivate = findViewById(R.id.liUserPrivate);

        tvUnit = findViewById(R.id.tvUnit);
        tvVersion = findViewById(R.id.tvVersion);
        // The version text is set once here, so mContext must already be assigned, which onCreate
        // does before calling initView.
        tvVersion.setText(PackageUtils.getVersionName(mContext));

        //返回
        actionBarView.setOnLeftImageButtonListener(new ActionBarView.OnLeftImageButtonListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //选择温度单位
        liSelectTempUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Taps within two seconds of the last accepted one are ignored, so a double tap
                // opens only one popup. For example, taps at 1000 ms and 2500 ms are 1500 ms
                // apart, so only the first one opens it. Rejected taps do not move lastClickTime.
                if (now - lastClickTime > 2000) {
                    //弹出框选择温度单位
                    showSelectTempUnit();
                    lastClickTime = now;
                }
            }
        });

        //用户隐私政策
        liUserPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivity(mContext, PrivacyActivity.class);
            }
        });

    }

    private void loadTempUnit(int intUnitValue) {
        // Only 1 means Fahrenheit; 0, the cancel value -1 or any other stored number shows
        // Celsius.
        if (intUnitValue == 1) {
            tvUnit.setText(R.string.temp_fahrenheit);
        } else {
            tvUnit.setText(R.string.temp_celsius);
        }
    }

    /**
     * 选择温度单位
     */
    private void showSelectTempUnit() {
        // Each item carries the value the popup reports back: 1 for Fahrenheit, 0 for Celsius and
        // -1 for cancel.
        List<CommonItem> itemList = new ArrayList<>();
        CommonItem item = new CommonItem();
        item.setItemName(getResources().getString(R.string.temp_fahrenheit));
        item.setItemValue(1);
        itemList.add(item);

        item = new CommonItem();
        item.setItemName(getResources().getString(R.string.temp_celsius));
        item.setItemValue(0);
        itemList.add(item);

        item = new CommonItem();
        item.setItemName(getResources().getString(R.string.cancel));
        item.setItemValue(-1);
        itemList.add(item);

        MyPopWindow myPopWindow = new MyPopWindow(mContext, itemList, new MyPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(String itemName, int itemValue) {
                //保存用户选择的温度单位
                if (itemValue > -1) {
                    // Only real units are saved, because -1 marks cancel. The label is updated
                    // after the save so the screen matches the stored value.
                    SharedPreferencesUtils.setSettingsIntValue(mContext, Constants.KEY_TEMP_UNIT, itemValue);
                    loadTempUnit(itemValue);
                }
            }
        });
        // The popup is anchored to the spacer view.
        myPopWindow.showPopWindow(spacer);
    }
}
