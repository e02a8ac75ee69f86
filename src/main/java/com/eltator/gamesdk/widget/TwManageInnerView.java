/*
 * Keeps a LinkedList used as a stack of TwFrameInnerView, adding each new view to the
 * TwPlatformPanelHelper frame and hiding the one beneath. showView, back and exit are
 * package-private and are reached through TwChangeCenterView. Each view's TwTransferInfo is kept
 * by view id for getTransferInfo.
 */
package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.widget.view.TwInnerForgetPwdView;
import com.eltator.gamesdk.widget.view.TwInnerFragementPayCenterView;
import com.eltator.gamesdk.widget.view.TwInnerResetPasswordView;

import java.util.LinkedList;

/**
 * The stack of inner views shown in the platform frame, the newest on top; the activity finishes when the last
 * one leaves.
 */
public class TwManageInnerView {

    /** Categories (intent_category): the view shown when no view id is given. */
    public static final int CATEGORY_PAY = 2;
    public static final int CATEGORY_ACCOUNT = 6;

    /** Inner view ids (intent_view). */
    public static final int VIEW_PAY_CENTER = 201;
    public static final int VIEW_FORGET_PASSWORD = 604;
    public static final int VIEW_RESET_PASSWORD = 605;

    private final Activity mActivity;
    private final TwPlatformPanelHelper mHelper;
    private final LinkedList<TwFrameInnerView> mViews = new LinkedList<TwFrameInnerView>();
    private final SparseArray<TwTransferInfo> mInfos = new SparseArray<TwTransferInfo>();

    public TwManageInnerView(Activity activity, TwPlatformPanelHelper helper) {
        mActivity = activity;
        mHelper = helper;
    }

    public TwFrameInnerView getCurrentContentView() {
        return mViews.peek();
    }

    TwTransferInfo getTransferInfo(int viewId) {
        return mInfos.get(viewId);
    }

    void showView(int category, int viewId, TwTransferInfo info) {
        // A view id of -1 picks the category's default: CATEGORY_PAY gives VIEW_PAY_CENTER and
        // CATEGORY_ACCOUNT gives VIEW_FORGET_PASSWORD. Any other category stays -1 and falls to
        // the default branch.
        if (viewId == -1) {
            viewId = category == CATEGORY_PAY ? VIEW_PAY_CENTER : category == CATEGORY_ACCOUNT ? VIEW_FORGET_PASSWORD : -1;
        }
        TwFrameInnerView view;
        switch (viewId) {
            case VIEW_PAY_CENTER:
                view = new TwInnerFragementPayCenterView(mActivity);
                break;
            case VIEW_FORGET_PASSWORD:
                view = new TwInnerForgetPwdView(mActivity);
                break;
            case VIEW_RESET_PASSWORD:
                view = new TwInnerResetPasswordView(mActivity);
                break;
            default:
                Log.e("eltator", "no inner view " + viewId + " in category " + category);
                // An unknown id on an empty stack finishes the activity because nothing would be
                // shown; with views already open, it is only logged.
                if (mViews.isEmpty()) {
                    mActivity.finish();
                }
                return;
        }
        // Info is stored by view id, so opening the same view again replaces the earlier info.
        mInfos.put(viewId, info);
        TwFrameInnerView parent = mViews.peek();
        if (parent != null) {
            parent.pause();
            parent.setVisibility(ViewGroup.GONE);
        }
        // initView runs before push and addView, so the view's content exists by the time it is
        // attached and resumed.
        view.initView();
        mViews.push(view);
        ((ViewGroup) mHelper.getFrameView()).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.resume(parent != null, 0);
    }

    void back() {
        TwFrameInnerView view = mViews.poll();
        if (view != null) {
            view.pause();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        TwFrameInnerView parent = mViews.peek();
        if (parent == null) {
            mActivity.finish();
            return;
        }
        parent.setVisibility(ViewGroup.VISIBLE);
        // The returning view gets flag 1, and a first argument of true when more views lie beneath
        // it. For example, going back from three views to two leaves size 2, so the argument is
        // true.
        parent.resume(mViews.size() > 1, 1);
    }

    void exit() {
        TwFrameInnerView view;
        while ((view = mViews.poll()) != null) {
            view.pause();
        }
        // exit pauses and drops every view but does not remove them from the frame. The activity
        // is finished unless it is already finishing.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
