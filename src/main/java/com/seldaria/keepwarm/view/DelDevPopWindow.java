/*
 * Builds a bottom-anchored, full-screen confirmation popup for deleting one device, showing its
 * name and a type-specific icon. The constructor inflates the layout, fills it from the Device and
 * wires both buttons to onClick; showPopWindow later wraps the inflated layout in a PopupWindow.
 * Delete forwards to the caller's OnDialogClickListener and then dismisses, while cancel only
 * dismisses. The object itself extends View but is not displayed; the inflated layout held in view
 * is what appears.
 */
package com.seldaria.keepwarm.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.seldaria.keepwarm.R;
import com.seldaria.keepwarm.model.Device;
import com.seldaria.keepwarm.utils.Constants;

public class DelDevPopWindow extends View implements View.OnClickListener {
    private MaterialButton btnDelDev;
    private MaterialButton btnDelCancel;
    private ImageView imgDevIcon;
    private TextView tvDevName;

    private OnDialogClickListener onDialogClickListener;

    private PopupWindow popupWindow;
    private Context mContext;
    private View view;
    private Device device;

    public interface OnDialogClickListener {
        void onDeleteClick();
    }

    @Override
    public void onClick(View v) {
        // popupWindow is created by showPopWindow, so these dismiss calls assume the popup has
        // been shown. With no listener the delete button neither notifies nor dismisses.
        if (v.getId() == R.id.btnDelDev) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onDeleteClick();
                popupWindow.dismiss();
            }
        } else if(v.getId() == R.id.btnDelCancel) {
            popupWindow.dismiss();
        }
    }

    /**
     * device and the listener are stored before initView, which reads device for the name;
     * initDevIcon then calls device.getType(), so device must be non-null here.
     */
    public DelDevPopWindow(@NonNull Context context, Device device, OnDialogClickListener onDialogClickListener) {
        super(context);
        mContext = context;
        this.device = device;
        this.onDialogClickListener = onDialogClickListener;
        this.initView();
        this.initDevIcon(device.getType());
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout stays detached until showPopWindow hands it to a
        // PopupWindow.
        view = inflater.inflate(R.layout.view_del_dev_pop_custom, null);
        imgDevIcon = view.findViewById(R.id.imgDevIcon);
        btnDelDev = view.findViewById(R.id.btnDelDev);
        btnDelCancel = view.findViewById(R.id.btnDelCancel);
        tvDevName = view.findViewById(R.id.tvDevName);

        if (device != null) {
            tvDevName.setText(device.getDeviceName());
        }

        btnDelDev.setOnClickListener(this);
        btnDelCancel.setOnClickListener(this);
    }

    /**
     * Builds a new PopupWindow on each call around the same inflated layout. The parameter only
     * supplies the window to show in and shadows the view field. MATCH_PARENT in both directions
     * plus the 0xb0000000 ARGB background give a translucent black scrim over the screen, and
     * focusable lets the popup take key input.
     */
    public void showPopWindow(View view) {
        popupWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Types without a case keep whatever image the layout sets for imgDevIcon.
     */
    private void initDevIcon(int intDevType) {
        switch (intDevType) {
            case Constants.DEV_TYPE_SOCK:
                imgDevIcon.setImageResource(R.mipmap.icon_socks); break;
            case Constants.DEV_TYPE_GLOVE:
                imgDevIcon.setImageResource(R.mipmap.icon_gloves); break;
            case Constants.DEV_TYPE_CLOTH:
                imgDevIcon.setImageResource(R.mipmap.icon_cloth); break;
            case Constants.DEV_TYPE_SCARF:
                imgDevIcon.setImageResource(R.mipmap.icon_scarf); break;
        }
    }
}
