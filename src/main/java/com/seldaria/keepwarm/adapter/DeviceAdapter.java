/*
 * Feeds a grid with one cell per Device in the given list and recycles cell views through a
 * ViewHolder kept in each view's tag. Each cell shows the icon and name CommonUtils gives for the
 * device's type, never the device's own name. The list is held by reference, so later changes to
 * it show once the adapter is told to redraw.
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
import com.seldaria.keepwarm.utils.CommonUtils;

import java.util.List;

/**
 * Home grid adapter: one cell per device type, showing the type's icon and name.
 */
public class DeviceAdapter extends BaseAdapter {
    private final Context context;
    private final List<Device> deviceList;

    public DeviceAdapter(Context context, List<Device> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid draws no cells instead of failing.
        if (deviceList != null) {
            return deviceList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its two child views are looked up once; a recycled cell
        // reuses the holder stored in its tag, which skips the lookups on every scroll.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_device_item, parent, false);
            holder = new ViewHolder();
            holder.imgDevIcon = convertView.findViewById(R.id.imgDevIcon);
            holder.tvDevName = convertView.findViewById(R.id.tvDevName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The home entries carry no name, so the cell shows the type's name.
        int intDevType = deviceList.get(position).getType();
        holder.imgDevIcon.setImageResource(CommonUtils.getDevTypeIcon(intDevType));
        holder.tvDevName.setText(CommonUtils.getDevTypeName(context, intDevType));
        return convertView;
    }

    class ViewHolder {
        ImageView imgDevIcon;
        TextView tvDevName;
    }
}
