/*
 * Shows a list of CommonItem choices in a full-screen popup at the bottom and reports the chosen
 * item's name and value. Either constructor inflates the list layout and attaches a
 * CommonItemAdapter that calls back into onItemClick; showPopWindow then wraps the inflated layout
 * in a PopupWindow. A pick is forwarded to the OnItemSelectListener and closes the popup.
 */
package com.seldaria.keepwarm.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.adapter.CommonItemAdapter;
import com.seldaria.keepwarm.model.CommonItem;

import java.util.List;

public class MyPopWindow extends View implements CommonItemAdapter.OnItemClickListener {
    private PopupWindow popupWindow;
    private Context mContext;
    private View view;
    private ListView listView;

    private OnItemSelectListener onItemSelectListener;

    private List<CommonItem> commonItems;
    private CommonItemAdapter commonItemAdapter;
    private int selectedValue;

    @Override
    public void onItemClick(String strName, int intValue) {
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelect(strName, intValue);
            popupWindow.dismiss();
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(String strName, int intValue);
    }

    public MyPopWindow(@NonNull Context context, List<CommonItem> dataSource, OnItemSelectListener onItemSelectListener) {
        super(context);
        mContext = context;
        this.onItemSelectListener = onItemSelectListener;
        // initView must run first so listView exists when the adapter is attached; if the layout
        // lacks R.id.listView the adapter is built but never attached.
        this.initView();
        commonItems = dataSource;
        commonItemAdapter = new CommonItemAdapter(mContext, commonItems, this);
        if (listView != null) {
            listView.setAdapter(commonItemAdapter);
        }
    }

    /**
     * Same as the other constructor but passes intSelectedValue on to the adapter along with the
     * items.
     */
    public MyPopWindow(@NonNull Context context, List<CommonItem> dataSource, OnItemSelectListener onItemSelectListener, int intSelectedValue) {
        super(context);
        mContext = context;
        this.onItemSelectListener = onItemSelectListener;
        this.selectedValue = intSelectedValue;
        this.initView();
        commonItems = dataSource;
        commonItemAdapter = new CommonItemAdapter(mContext, commonItems, this, intSelectedValue);
        if (listView != null) {
            listView.setAdapter(commonItemAdapter);
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_pop_custom, null);
        listView = view.findViewById(R.id.listView);
    }

    /**
     * Creates a fresh PopupWindow per call around the same inflated list; the parameter only gives
     * the window to show in. Full-screen size and the 0xb0000000 ARGB background give a
     * translucent black scrim, and focusable lets the popup take key input.
     */
    public void showPopWindow(View view) {
        popupWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
