package com.welritor.haituncun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welritor.haituncun.fragment.PayNotifyFragment;

/**
 * Shown after an order is paid: hosts PayNotifyFragment in its pay-success form. The "orderId"
 * extra names the order.
 */
public class PayNotifyActivity extends FragmentTitleBarActivity {

    private static final String TAG = PayNotifyActivity.class.getSimpleName();

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, PayNotifyActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentHelper.show(PayNotifyFragment.newInstance(1));
    }
}
