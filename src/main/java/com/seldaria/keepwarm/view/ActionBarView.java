/*
 * A title bar widget that inflates a fixed layout into itself and configures it from XML
 * attributes. The two-argument constructor binds the title text, a left image button, a center
 * icon, two right image buttons and a right text button. It then applies visibility, images, text
 * and color from the attributes. Clicks from the four button widgets reach one shared onClick,
 * which routes them by view id to whichever per-button listener the host registered through the
 * setters. The title setters and setTitleVisibile change the title after inflation.
 */
package com.seldaria.keepwarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.seldaria.keepwarm.R;

public class ActionBarView extends CoordinatorLayout implements View.OnClickListener {
    private Context mContext;
    // widgets
    private TextView titleTv;
    private ImageView leftImageButton;
    private ImageView centerIcon;
    private ImageView rightImageButton1;
    private ImageView rightImageButton2;
    private TextView rightTextButton;
    // listeners
    private OnLeftImageButtonListener onLeftImageButtonListener;
    /**
     * Each listener is optional; a null one makes the matching click a no-op in onClick.
     */
    private OnRightImageButton1Listener onRightImageButton1Listener;
    private OnRightImageButton2Listener onRightImageButton2Listener;
    private OnRightTextButtonListener onRightTextButtonListener;

    /**
     * Only sets the context: no layout is inflated and the widget fields stay null, so the title
     * setters and attribute handling depend on the attribute constructor being used.
     */
    public ActionBarView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ActionBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root makes the layout's children descendants of this view so
        // findViewById can locate them; initView must run after this and before initViewAttr,
        // which dereferences the widget fields initView sets.
        inflater.inflate(R.layout.view_action_bar, this);

        // 加载控件
        initView();
        // 加载控件属性
        initViewAttr(context, attrs);
    }

    /**
     * Reads every attribute first and recycles the TypedArray before touching any widget. All
     * visibility flags default to false, so an element whose flag is absent from the XML ends up
     * GONE regardless of its other attributes.
     */
    private void initViewAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBarViewAttr);

        String title = a.getString(R.styleable.ActionBarViewAttr_title);
        boolean leftImageButtonVisiable = a.getBoolean(R.styleable.ActionBarViewAttr_leftImageButtonVisiable, false);
        boolean centerIconVisiable = a.getBoolean(R.styleable.ActionBarViewAttr_centerIconVisiable, false);
        boolean rightImageButton1Visiable = a.getBoolean(R.styleable.ActionBarViewAttr_rightImageButton1Visiable, false);
        boolean rightImageButton2Visiable = a.getBoolean(R.styleable.ActionBarViewAttr_rightImageButton2Visiable, false);
        boolean rightTextButtonVisiable = a.getBoolean(R.styleable.ActionBarViewAttr_rightTextButtonVisiable, false);
        boolean titleVisiable = a.getBoolean(R.styleable.ActionBarViewAttr_titleVisiable, false);
        String rightTextButtonTitleColor = a.getString(R.styleable.ActionBarViewAttr_rightTextButtonTitleColor);

        // Image ids default to 0 when the attribute is absent; the > 0 checks below then skip
        // setImageResource so the image set in the layout stays.
        int rightImageButton1Src = a.getResourceId(R.styleable.ActionBarViewAttr_rightImageButton1Src, 0);
        int leftImageButtonSrc = a.getResourceId(R.styleable.ActionBarViewAttr_leftImageButtonSrc, 0);
        int rightImageButton2Src = a.getResourceId(R.styleable.ActionBarViewAttr_rightImageButton2Src, 0);
        int centerIconSrc = a.getResourceId(R.styleable.ActionBarViewAttr_centerIconSrc, 0);
        String rightTextButtonTitle = a.getString(R.styleable.ActionBarViewAttr_rightTextButtonTitle);
        // Recycled after the last read; the TypedArray must not be accessed after this.
        a.recycle();

        if (leftImageButtonVisiable) {
            leftImageButton.setVisibility(VISIBLE);

            if (leftImageButtonSrc > 0) {
                leftImageButton.setImageResource(leftImageButtonSrc);
            }
        } else {
            leftImageButton.setVisibility(GONE);
        }

        if (centerIconVisiable) {
            centerIcon.setVisibility(VISIBLE);

            if (centerIconSrc > 0) {
                centerIcon.setImageResource(centerIconSrc);
            }
        } else {
            centerIcon.setVisibility(GONE);
        }

        // The title text is applied only when visible; with titleVisiable false the title
        // attribute is ignored, though setTitle can still set it later.
        if (titleVisiable) {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(GONE);
        }

        if (rightImageButton1Visiable) {
            rightImageButton1.setVisibility(VISIBLE);

            if (rightImageButton1Src > 0) {
                rightImageButton1.setImageResource(rightImageButton1Src);
            }
        } else {
            rightImageButton1.setVisibility(GONE);
        }

        if (rightImageButton2Visiable) {
            rightImageButton2.setVisibility(VISIBLE);

            if (rightImageButton2Src > 0) {
                rightImageButton2.setImageResource(rightImageButton2Src);
            }
        } else {
            rightImageButton2.setVisibility(GONE);
        }

        if (rightTextButtonVisiable) {
            rightTextButton.setVisibility(VISIBLE);
            rightTextButton.setText(rightTextButtonTitle);

            // Null or empty color strings keep the layout's text color. Otherwise Color.parseColor
            // must understand the value, such as "#FF0000" or "red"; an unparseable string throws
            // IllegalArgumentException out of the constructor.
            if (rightTextButtonTitleColor != null && !rightTextButtonTitleColor.equals("")) {
                rightTextButton.setTextColor(Color.parseColor(rightTextButtonTitleColor));
            }
        } else {
            rightTextButton.setVisibility(GONE);
        }

    }

    private void initView() {
        titleTv = findViewById(R.id.titleTv);
        leftImageButton = findViewById(R.id.leftImageButton);
        centerIcon = findViewById(R.id.centerIcon);
        rightImageButton1 = findViewById(R.id.rightImageButton1);
        rightImageButton2 = findViewById(R.id.rightImageButton2);
        rightTextButton = findViewById(R.id.rightTextButton);

        // Only these four widgets are wired to onClick; the title and center icon get no click
        // listener here.
        leftImageButton.setOnClickListener(this);
        rightImageButton1.setOnClickListener(this);
        rightImageButton2.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
    }

    public interface OnLeftImageButtonListener{
        void onClick(View view);
    }

    public interface OnRightImageButton1Listener{
        void onClick(View view);
    }

    public interface OnRightImageButton2Listener{
        void onClick(View view);
    }

    public interface OnRightTextButtonListener{
        void onClick(View view);
    }

    @Override
    public void onClick(View view) {
        // Routes by view id, so a click on R.id.leftImageButton goes only to
        // onLeftImageButtonListener; if that listener is null the click is dropped silently.
        int id = view.getId();

        if (id == R.id.leftImageButton) {
            if (onLeftImageButtonListener != null) onLeftImageButtonListener.onClick(view);
        } else if (id == R.id.rightImageButton1) {
            if (onRightImageButton1Listener != null) onRightImageButton1Listener.onClick(view);
        } else if (id == R.id.rightImageButton2) {
            if (onRightImageButton2Listener != null) onRightImageButton2Listener.onClick(view);
        } else if (id == R.id.rightTextButton) {
            if (onRightTextButtonListener != null) onRightTextButtonListener.onClick(view);
        }
    }

    public void setTitle(String strTitle) {
        titleTv.setText(strTitle);
    }

    /**
     * Looks up the string resource; an id that does not exist throws Resources.NotFoundException.
     */
    public void setTitle(int intSourceId) {
        titleTv.setText(getResources().getText(intSourceId));
    }

    /**
     * Mirrors the titleVisiable attribute handling: false hides with GONE, so the title takes no
     * layout space.
     */
    public void setTitleVisibile(boolean visibile) {
        if (visibile) {
            titleTv.setVisibility(VISIBLE);
        } else {
            titleTv.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns clicks on that button into no-ops.
     */
    public void setOnLeftImageButtonListener(OnLeftImageButtonListener onLeftImageButtonListener) {
        this.onLeftImageButtonListener = onLeftImageButtonListener;
    }

    public void setOnRightImageButton1Listener(OnRightImageButton1Listener onRightImageButton1Listener) {
        this.onRightImageButton1Listener = onRightImageButton1Listener;
    }

    public void setOnRightImageButton2Listener(OnRightImageButton2Listener onRightImageButton2Listener) {
        this.onRightImageButton2Listener = onRightImageButton2Listener;
    }

    public void setOnRightTextButtonListener(OnRightTextButtonListener onRightTextButtonListener) {
        this.onRightTextButtonListener = onRightTextButtonListener;
    }
}
