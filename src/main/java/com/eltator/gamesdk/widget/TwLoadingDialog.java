/*
 * Keeps at most one ProgressDialog in a static field. Showing a new one first dismisses the old
 * one, and cancelDialogForLoading dismisses it and clears the field.
 */
package com.eltator.gamesdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.eltator.gamesdk.TwControlCenter;

/**
 * The one loading dialog shown while a request is under way. Cancelling it tells TwControlCenter not to go on.
 */
public class TwLoadingDialog {

    private static ProgressDialog mDialog;

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        cancelDialogForLoading();
        // A finishing activity gets no dialog, and mDialog stays null after the cancel above.
        if (activity.isFinishing()) {
            return;
        }
        mDialog = new ProgressDialog(activity);
        mDialog.setMessage(msg);
        mDialog.setCancelable(cancelable);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Only a user cancel (back, when cancelable) runs this; a dismiss from
                // cancelDialogForLoading does not.
                TwControlCenter.getInstance().setContinue(false);
            }
        });
        mDialog.show();
    }

    public static void cancelDialogForLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
