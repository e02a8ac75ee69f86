/*
 * Shows a text label with an underline beneath it and toggles a selected look. The constructor
 * inflates a layout looked up by name, sets the label from an XML attribute and applies the
 * current state. setSelected then recolours the label and shows or hides the underline through
 * updateView.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 包含文本内容和下划线的View
 */
public class UnderlineView extends RelativeLayout {
    private Context mContext;
    private String content = null;//文本内容
    private boolean isSelected = false;
    private TextView tv_content;
    private View view_underline;

    public UnderlineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initView(attributeSet);
    }

    private void initView(AttributeSet attrs) {
        // The layout is inflated with a null parent, then added as this layout's only child.
        View rootView= LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext, "sq_h5_sdk_underline_view_layout"),null);
        tv_content= (TextView) rootView.findViewById(ResourceMan.getResourceId(mContext, "tv_content"));
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, ResourceMan.getStyleableArray(mContext, "UnderlineViewText"));
        int sq_h5_sdk_text_content = ResourceMan.getStyleableId(mContext, "UnderlineViewText_sq_h5_sdk_text_content");
        String text = typedArray.getString(sq_h5_sdk_text_content);
        // The attribute text is read before recycling, since a recycled TypedArray must not be
        // used again.
        typedArray.recycle();
        tv_content.setText(text);

        view_underline=rootView.findViewById(ResourceMan.getResourceId(mContext, "view_underline"));
        // Runs before addView while isSelected is false, so a new view starts with black text and
        // a hidden underline.
        updateView();
        addView(rootView);
    }

    /**
     * 当前是否被选中
     */
    public boolean isSelected(){
        return isSelected;
    }

    /**
     * 设置选择状态
     */
    public void setSelected(boolean isSelected){
        // Selection is kept in this field instead of being passed to super, so only the text
        // colour and the underline reflect it.
        this.isSelected = isSelected;
        updateView();
    }

    /**
     * 更新View状态显示
     */
    private void updateView(){
        if(isSelected){
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext,"sq_h5_sdk_orange")));
            view_underline.setVisibility(View.VISIBLE);
        }else{
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext,"sq_h5_sdk_black")));
            // INVISIBLE keeps the underline's space, so the label does not shift when the
            // selection changes.
            view_underline.setVisibility(View.INVISIBLE);
        }
    }

}
