package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.content.Context;

/**
 * Moves between the inner views of the platform frame shown now (the one TwControlCenterActivity gave init).
 */
public class TwChangeCenterView {

    private static TwManageInnerView sManage;

    public static void init(TwManageInnerView manage) {
        sManage = manage;
    }

    /**
     * Shows the first inner view: viewId, or the category's own view when viewId is -1.
     */
    public static void initCenterView(int category, int viewId, TwTransferInfo info) {
        if (sManage != null) {
            sManage.showView(category, viewId, info);
        }
    }

    public static void toShowNextView(int viewId, TwTransferInfo info) {
        if (sManage != null) {
            sManage.showView(-1, viewId, info);
        }
    }

    /**
     * Leaves the inner view on top; leaving the last one closes the frame.
     */
    public static void back(Context context) {
        if (sManage != null) {
            sManage.back();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static TwTransferInfo getTransferInfo(int viewId) {
        return sManage == null ? null : sManage.getTransferInfo(viewId);
    }

    /**
     * Closes the frame with all its inner views.
     */
    public static void exitPlatform() {
        if (sManage != null) {
            TwManageInnerView manage = sManage;
            sManage = null;
            manage.exit();
        }
    }
}
