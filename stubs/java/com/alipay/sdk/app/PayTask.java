// Stand-in for the alipay payment SDK's PayTask (billing): every payment answers unpaid, the user cancelled (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays orderInfo (call off the main thread); answers "resultStatus={6001}" (not paid). */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
