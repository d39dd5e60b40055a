// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served here). It takes no money:
// every pay call answers "cancelled by the user" (resultStatus 6001) in the SDK's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocking in the real SDK; here it returns at once. The order string is not sent anywhere.
     */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
