package com.eltator.gamesdk.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.gamesdk.base.R;

/**
 * One inner view of the platform frame: an optional title bar over the view's own content (in a scroll view when
 * isScrollView). TwManageInnerView builds it after construction (initVariable, getBaseView, initChildView), then
 * calls resume when it shows and pause when it leaves or is covered.
 */
public abstract class TwFrameInnerView extends LinearLayout {

    protected boolean isTitleVisible = true;
    protected boolean isTitleLeftVisible = true;
    protected boolean isTitleRightVisible = false;
    protected String mTitleText = "";
    /**
     * What the title's left button does; going back when null.
     */
    protected View.OnClickListener mOnclickListener;
    protected boolean isScrollView = true;

    public TwFrameInnerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    void initView() {
        initVariable();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (isTitleVisible) {
            View title = inflater.inflate(R.layout.eltator_title_bar, this, false);
            ((TextView) title.findViewById(R.id.eltator_title_bar_title)).setText(mTitleText);
            View left = title.findViewById(R.id.eltator_title_bar_button_left);
            left.setVisibility(isTitleLeftVisible ? VISIBLE : GONE);
            left.setOnClickListener(mOnclickListener != null ? mOnclickListener : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TwChangeCenterView.back(getContext());
                }
            });
            View right = title.findViewById(R.id.eltator_title_right_btn_id);
            right.setVisibility(isTitleRightVisible ? VISIBLE : GONE);
            right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TwChangeCenterView.exitPlatform();
                }
            });
            addView(title);
        }
        View base = getBaseView(inflater);
        View content = base;
        if (isScrollView) {
            content = new ScrollView(getContext());
            ((ScrollView) content).addView(base);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initChildView(base);
    }

    protected abstract View getBaseView(LayoutInflater inflater);

    protected abstract void initChildView(View v);

    /**
     * Sets the title fields and isScrollView before the view is built.
     */
    protected abstract void initVariable();

    /**
     * The view shows: isHideParent when it covers another inner view, flag 1 when it shows again after the view
     * over it left, else 0.
     */
    protected void resume(boolean isHideParent, int flag) {
    }

    protected void pause() {
    }

    /**
     * Back leaves this view; other keys are not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TwChangeCenterView.back(getContext());
            return true;
        }
        return false;
    }
}
