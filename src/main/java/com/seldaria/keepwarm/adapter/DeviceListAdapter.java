/*
 * Turns a list of Device objects into rows showing a type icon, the device name and its MAC
 * address, plus an optional add button. The hasAdd flag, fixed at construction, decides for every
 * row whether that button is shown. When it is shown, a tap passes the device at that row to
 * OnAddDeviceListener. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.seldaria.keepwarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.utils.Constants;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    private final List<Device> deviceList;
    /**
     * This is the same for all rows. With the three-argument constructor the listener stays null,
     * so add taps reach no one.
     */
    private final boolean hasAdd;
    private final Context context;
    private OnAddDeviceListener onAddDeviceListener;

    public interface OnAddDeviceListener {
        void onAddDeviceClick(Device device);
    }

    public DeviceListAdapter(Context context,List<Device> deviceList,boolean hasAdd){
        this.context = context;
        this.deviceList = deviceList;
        this.hasAdd = hasAdd;
    }

    public DeviceListAdapter(Context context,List<Device> deviceList,boolean hasAdd,OnAddDeviceListener onAddDeviceListener){
        this.context = context;
        this.deviceList = deviceList;
        this.hasAdd = hasAdd;
        this.onAddDeviceListener = onAddDeviceListener;
    }

    @Override
    public int getCount() {
        if(deviceList != null){
            return deviceList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(deviceList != null){
            return deviceList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Device device = deviceList.get(position);
        // The row is inflated only when convertView is null, and its four child views are cached
        // in the tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.listview_device_item, null);
            holder = new ViewHolder();
            holder.imgDevIcon = convertView.findViewById(R.id.imgDevIcon);
            holder.tvDevName = convertView.findViewById(R.id.tvDevName);
            holder.tvMacAddress = convertView.findViewById(R.id.tvMacAddress);
            holder.imgAddDev = convertView.findViewById(R.id.imgAddDev);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int intDevType = device.getType();
        // Picks the icon from the four device-type constants; a type matching none of them leaves
        // the image view untouched.
        switch (intDevType){
            case Constants.DEV_TYPE_SOCK:
                holder.imgDevIcon.setImageResource(R.mipmap.icon_socks);
                break;
            case Constants.DEV_TYPE_GLOVE:
                holder.imgDevIcon.setImageResource(R.mipmap.icon_gloves);
                break;
            case Constants.DEV_TYPE_CLOTH:
                holder.imgDevIcon.setImageResource(R.mipmap.icon_cloth);
                break;
            case Constants.DEV_TYPE_SCARF:
                holder.imgDevIcon.setImageResource(R.mipmap.icon_scarf);
                break;
        }
        holder.tvDevName.setText(device.getDeviceName());
        holder.tvMacAddress.setText(device.getMacAddress());
        // Visibility is set in both branches so that a recycled row does not keep the state of the
        // row it showed before.
        if(hasAdd){
            holder.imgAddDev.setVisibility(View.VISIBLE);
            holder.imgAddDev.setOnClickListener(v -> {
                // Looks the device up again by the captured position when the tap happens, instead
                // of using the device bound at draw time.
                Device tappedDevice = deviceList.get(position);
                if(onAddDeviceListener != null){
                    onAddDeviceListener.onAddDeviceClick(tappedDevice);
                }
            });
        }else {
            holder.imgAddDev.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imgDevIcon;
        TextView tvDevName;
        TextView tvMacAddress;
        ImageView imgAddDev;
    }
}
