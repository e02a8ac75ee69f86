package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The platform's frame in TwControlCenterActivity: the inner views are shown in it.
 */
public class TwPlatformPanelHelper {

    private FrameLayout mFrameView;

    public void init(Activity activity) {
        mFrameView = new FrameLayout(activity);
    }

    public View getFrameView() {
        return mFrameView;
    }

    public void destory() {
        if (mFrameView != null) {
            mFrameView.removeAllViews();
            mFrameView = null;
        }
    }
}
