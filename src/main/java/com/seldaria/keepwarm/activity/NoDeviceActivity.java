/*
 * Empty-state screen for a device type that has no paired device. It reads the type from the
 * "devType" extra, shows the icon for that type, and offers an add button that forwards the same
 * type to DeviceAddActivity. Both the back button and the add button start the next screen and
 * then finish this one, so it does not stay on the back stack.
 */
package com.seldaria.keepwarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.utils.Constants;
import com.seldaria.keepwarm.view.ActionBarView;

/**
 * 没有配对设备页
 */
public class NoDeviceActivity extends BaseActivity {
    private static final String TAG = NoDeviceActivity.class.getSimpleName();

    private Context mContext;

    ActionBarView actionBarView;

    ImageView imgDevIcon;

    MaterialButton btnAddDev;

    TextView tvNoData;

    private int intDevType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_device);
        mContext = this;
        if (getIntent() != null) {
            // A missing extra falls back to the sock type, so the screen always has a type to show
            // and pass on.
            intDevType = getIntent().getIntExtra("devType", Constants.DEV_TYPE_SOCK);
        }

        initView();
    }

    private void initView() {
        imgDevIcon = findViewById(R.id.imgDevIcon);
        btnAddDev = findViewById(R.id.btnAddDev);
        tvNoData = findViewById(R.id.tvNoData);
        actionBarView = findViewById(R.id.actionBarView);
        actionBarView.setOnLeftImageButtonListener(new ActionBarView.OnLeftImageButtonListener() {
            @Override
            public void onClick(View view) {
                // Back starts MainActivity explicitly before finishing, instead of relying on the
                // previous screen in the stack.
                CommonUtils.startActivity(mContext, MainActivity.class);
                NoDeviceActivity.this.finish();
            }
        });

        btnAddDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DeviceAddActivity.class);
                // Passes the type on unchanged so the add flow targets the same kind of device
                // that was tapped on the main grid.
                intent.putExtra("devType", intDevType);
                startActivity(intent);
                NoDeviceActivity.this.finish();
            }
        });

        initDevIcon(intDevType);
    }

    /**
     * An unknown type value reaches the default branch and leaves whatever image the layout
     * defines.
     */
    private void initDevIcon(int intDevType) {
        switch (intDevType) {
            case Constants.DEV_TYPE_SOCK:
                imgDevIcon.setImageResource(R.mipmap.icon_socks);
                break;
            case Constants.DEV_TYPE_GLOVE:
                imgDevIcon.setImageResource(R.mipmap.icon_gloves);
                break;
            case Constants.DEV_TYPE_CLOTH:
                imgDevIcon.setImageResource(R.mipmap.icon_cloth);
                break;
            case Constants.DEV_TYPE_SCARF:
                imgDevIcon.setImageResource(R.mipmap.icon_scarf);
                break;
            default:
                break;
        }
    }
}
