/*
 * Shows one device's page: its type icon, status texts and a detail button, set up from the MAC
 * address and device type in its arguments. A broadcast receiver registered in onCreate and
 * removed in onDestroy listens for connect success and failure. A tap on the status text while it
 * shows the offline string opens a connecting dialog and broadcasts a connect request with the MAC
 * address. The receiver closes that dialog when either result arrives, and shows a message on
 * failure. Getters and setters expose the bound views.
 */
package com.seldaria.keepwarm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.activity.DeviceDetailActivity;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.utils.CommonUtils;
import com.seldaria.keepwarm.utils.Constants;
import com.seldaria.keepwarm.utils.DensityUtils;

import java.util.List;

public class PageFragment extends Fragment {
    private String pageText;
    private String strMacAddress;

    private ImageView imgDevIcon;
    private ImageView imgBatteryLevel;
    private TextView tvTemerature;
    private TextView tvCurrentMsg;
    private ImageView imageHeartIcon;
    private ImageView imageDetail;
    /**
     * These keys are shared with PagerAdapter's bundle and with the extras passed to
     * DeviceDetailActivity.
     */
    private static final String ARG_TEXT = "param1";
    private static final String ARG_MAC_ADDRESS = "macAddress";
    private static final String ARG_DEV_TYPE = "devType";
    private List<Device> deviceList;
    private int intDevType;
    private Context mContext;
    private AlertDialog alertDialog;
    private TextView tvProgress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("PageFragment","==onCreate==");
        // Without arguments, the MAC address stays null and the device type 0.
        if (getArguments() != null) {
            pageText = getArguments().getString(ARG_TEXT);
            strMacAddress = getArguments().getString(ARG_MAC_ADDRESS);
            intDevType = getArguments().getInt(ARG_DEV_TYPE);
        }

        // The receiver, the click handlers and onDestroy all use this cached context, so it must
        // be set before the receiver is registered.
        mContext = getContext();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_DEV_CONNECT_FAILURE);
        filter.addAction(Constants.ACTION_DEV_CONNECT_SUCCESS);
        // Registered in onCreate, so the receiver lives as long as the fragment instance, not just
        // its view; onDestroy removes it through the same context.
        mContext.registerReceiver(broadcastReceiver,filter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismisses on both results, so the connecting dialog closes whether or not the
            // connection worked; a success needs nothing further.
            if(alertDialog != null){
                alertDialog.dismiss();
            }
            if(intent.getAction().equals(Constants.ACTION_DEV_CONNECT_FAILURE)){
                CommonUtils.showMessage(mContext,R.string.connect_fail);
            }else if(intent.getAction().equals(Constants.ACTION_DEV_CONNECT_SUCCESS)){
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_page_backup, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        imgDevIcon = view.findViewById(R.id.imgDevIcon);
        // Uses intDevType read in onCreate, which runs before onCreateView, so the icon reflects
        // the arguments.
        imgDevIcon.setImageResource(CommonUtils.getDevTypeIcon(intDevType));
        imgBatteryLevel = view.findViewById(R.id.imgBatteryLevel);
        imageHeartIcon = view.findViewById(R.id.imageHeartIcon);
        imageDetail = view.findViewById(R.id.imageDetail);
        tvTemerature = view.findViewById(R.id.tvTemerature);
        tvCurrentMsg = view.findViewById(R.id.tvCurrentMsg);

        imageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DeviceDetailActivity.class);
                intent.putExtra(ARG_MAC_ADDRESS, strMacAddress);
                intent.putExtra(ARG_DEV_TYPE, intDevType);
                startActivity(intent);
            }
        });

        tvCurrentMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PageFragment","===device_offline11==");
                // Compares the shown text with the offline string resource, so a tap does nothing
                // unless the label currently says the device is offline.
                if(tvCurrentMsg.getText().equals(getResources().getText(R.string.device_offline))){
                    // CommService connects it and answers with the connect success or failure
                    // broadcast, which closes the dialog.
                    showProgressDialog(true);
                    Intent intent = new Intent(Constants.ACTION_CONNECT_DEV);
                    intent.putExtra(ARG_MAC_ADDRESS, strMacAddress);
                    mContext.sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same context as the registration, and the receiver must still be registered at
        // this point.
        mContext.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Passing true shows the dialog, creating it on first use and reusing that instance
     * afterwards; passing false dismisses it and expects it to exist already.
     */
    private void showProgressDialog(boolean showed){
        if(showed){
            if(alertDialog == null){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View dialogView = View.inflate(mContext, R.layout.search_dev_dialog, null);
                tvProgress = dialogView.findViewById(R.id.tvProgress);
                tvProgress.setText(R.string.connecting);
                builder.setView(dialogView);
                alertDialog = builder.create();
            }
            alertDialog.show();
            // The window size is set after show() so that it applies to the shown window. The
            // width comes from DensityUtils.dip2px with 180 and the context, and the height wraps
            // the content.
            alertDialog.getWindow().setLayout(DensityUtils.dip2px(mContext,180), ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            alertDialog.dismiss();
        }
    }

    /**
     * These accessors return the views bound in initView, which stay null until onCreateView has
     * run. A setter only replaces the field, not the view in the layout.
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
