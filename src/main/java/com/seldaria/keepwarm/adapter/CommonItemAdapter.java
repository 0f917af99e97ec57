/*
 * Shows a list of buttons, one per CommonItem, each labelled with the item's name, and reports a
 * tap through OnItemClickListener with that item's name and value. getView reuses recycled rows
 * through a ViewHolder kept in each view's tag. It colours every label from the single
 * selectedValue set at construction, so the chosen item stands out from the rest.
 */
package com.seldaria.keepwarm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.material.button.MaterialButton;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.model.CommonItem;

import java.util.List;

public class CommonItemAdapter extends BaseAdapter {

    /**
     * getCount and getItem read this list; when it is null, getCount returns zero, so getView is
     * never asked for a position.
     */
    private List<CommonItem> commonItems;
    private OnItemClickListener onItemClickListener;
    /**
     * The three-argument constructor leaves this at 0, which turns highlighting off for every row.
     */
    private int selectedValue;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(String itemName,int value);
    }

    public CommonItemAdapter(Context context,List<CommonItem> commonItems,OnItemClickListener onItemClickListener){
        this.context = context;
        this.commonItems = commonItems;
        this.onItemClickListener = onItemClickListener;
    }

    public CommonItemAdapter(Context context,List<CommonItem> commonItems,OnItemClickListener onItemClickListener,int intSelectedValue){
        this.context = context;
        this.commonItems = commonItems;
        this.onItemClickListener = onItemClickListener;
        this.selectedValue = intSelectedValue;
    }

    @Override
    public int getCount() {
        if(commonItems != null){
            return commonItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(commonItems != null){
            return commonItems.get(position);
        }
        return null;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final CommonItem commonItem = commonItems.get(position);

        // A fresh row is inflated and its button cached in a ViewHolder tag; a recycled row reads
        // the cached button back instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.common_item, null);
            holder = new ViewHolder();
            holder.btnItem = convertView.findViewById(R.id.btnItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.e("CommonItem","=====selectedValue:"+selectedValue);
        holder.btnItem.setText(commonItem.getItemName());
        // Only positive values highlight. With selectedValue 3, an item of value 3 gets orange
        // text and all others white; with 0 or less every label is white. Each branch sets a
        // colour, so a recycled row never keeps an old highlight.
        if(selectedValue > 0){
            if(commonItem.getItemValue() == selectedValue){
                holder.btnItem.setTextColor(Color.parseColor("#FF8B00"));
            }else{
                holder.btnItem.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }else{
            holder.btnItem.setTextColor(Color.parseColor("#FFFFFF"));
        }
        
        // The listener is set again on each bind so that a recycled button reports the item now at
        // this position, not the one it showed before.
        holder.btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(commonItem.getItemName(),commonItem.getItemValue());
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        MaterialButton btnItem;
    }
}
