/*
 * Shows a device page like PageFragment: newInstance stores a page label, MAC address and device
 * type in the arguments, and onCreate reads them back. onCreateView then inflates the same layout
 * and binds its views. Its only action is the detail button, which opens DeviceDetailActivity with
 * the MAC address and type. It has no broadcast receiver or connect dialog, and it sets no icon.
 */
package com.seldaria.keepwarm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.activity.DeviceDetailActivity;
import com.seldaria.keepwarm.model.Device;

import java.util.List;

public class PageFragmentBackup extends Fragment {
    private String pageText;
    private String strMacAddress;

    private ImageView imgDevIcon;
    private ImageView imgBatteryLevel;
    private TextView tvTemerature;
    private TextView tvCurrentMsg;
    private ImageView imageHeartIcon;
    private ImageView imageDetail;
    private static final String ARG_TEXT = "param1";
    private static final String ARG_MAC_ADDRESS = "macAddress";
    private static final String ARG_DEV_TYPE = "devType";
    private List<Device> deviceList;
    private int intDevType;
    private Context mContext;

    /**
     * The values go into arguments, not fields, so the framework can return them through
     * getArguments when it recreates the fragment.
     */
    public static PageFragmentBackup newInstance(String text,String strMacAddress,int intDevType) {
        PageFragmentBackup fragment = new PageFragmentBackup();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putString(ARG_MAC_ADDRESS, strMacAddress);
        args.putInt(ARG_DEV_TYPE, intDevType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments leave the MAC address null and the type 0, and those values go
        // unchanged into the detail intent.
        if (getArguments() != null) {
            pageText = getArguments().getString(ARG_TEXT);
            strMacAddress = getArguments().getString(ARG_MAC_ADDRESS);
            intDevType = getArguments().getInt(ARG_DEV_TYPE);
        }

        // Taken in onCreate, after the fragment is attached, and later used as the context of the
        // detail intent.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_page_backup, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        imgDevIcon = view.findViewById(R.id.imgDevIcon);
        imgBatteryLevel = view.findViewById(R.id.imgBatteryLevel);
        imageHeartIcon = view.findViewById(R.id.imageHeartIcon);
        imageDetail = view.findViewById(R.id.imageDetail);
        tvTemerature = view.findViewById(R.id.tvTemerature);
        tvCurrentMsg = view.findViewById(R.id.tvCurrentMsg);

        imageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the same keys as the arguments, so the detail screen receives the
                // MAC address under "macAddress" and the type under "devType".
                Intent intent = new Intent(mContext, DeviceDetailActivity.class);
                intent.putExtra(ARG_MAC_ADDRESS, strMacAddress);
                intent.putExtra(ARG_DEV_TYPE, intDevType);
                startActivity(intent);
            }
        });

    }

    /**
     * The getters return views found in initView, which are null before onCreateView; the setters
     * change only the field, not the layout.
     */
    public ImageView getImgDevIcon() {
        return imgDevIcon;
    }

    public void setImgDevIcon(ImageView imgDevIcon) {
        this.imgDevIcon = imgDevIcon;
    }

    public ImageView getImgBatteryLevel() {
        return imgBatteryLevel;
    }

    public void setImgBatteryLevel(ImageView imgBatteryLevel) {
        this.imgBatteryLevel = imgBatteryLevel;
    }

    public TextView getTvTemerature() {
        return tvTemerature;
    }

    public void setTvTemerature(TextView tvTemerature) {
        this.tvTemerature = tvTemerature;
    }

    public TextView getTvCurrentMsg() {
        return tvCurrentMsg;
    }

    public void setTvCurrentMsg(TextView tvCurrentMsg) {
        this.tvCurrentMsg = tvCurrentMsg;
    }

    public ImageView getImageHeartIcon() {
        return imageHeartIcon;
    }

    public void setImageHeartIcon(ImageView imageHeartIcon) {
        this.imageHeartIcon = imageHeartIcon;
    }
}
