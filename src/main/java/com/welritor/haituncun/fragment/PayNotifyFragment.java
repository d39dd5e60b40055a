/*
 * Shows a result screen after a payment or a verification. newInstance stores an int code in the
 * arguments, onCreate reads it back into dataType, and initViews picks the status text from it: 1
 * for payment success and 2 for verification success. Showing the screen (onShow) and tapping the
 * submit view both call initActionBar, which opens HomeActivity at index 0.
 */
package com.welritor.haituncun.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.HomeActivity;
import com.welritor.haituncun.listing.TitleBarController;

public class PayNotifyFragment extends TitledFragment implements View.OnClickListener {

    private static final String TAG = PayNotifyFragment.class.getSimpleName();
    private TextView statusText, submitButton;
    /**
     * Argument code read in onCreate. Any value other than 1 or 2 leaves the layout's own status
     * text in place. That includes the 0 that getInt returns when the key is absent.
     */
    private int dataType;

    private void initActionBar() {
        HomeActivity.startWithIndex(getActivity(), 0);
    }

    public static PayNotifyFragment newInstance(int data) {
        PayNotifyFragment fragment = new PayNotifyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_notify;
    }

    @Override
    protected void configureActionBar(TitleBarController controller, Resources resources) {
        super.configureActionBar(controller, resources);
        controller.setTitleText(getString(R.string.app_name), resources.getColor(R.color.black));
        // The right-hand title bar slot shows the finish text in grey.
        controller.setRightText(0, getString(R.string.finish), resources.getColor(R.color.text_grey));
    }

    @Override
    public void onShow() {
        initActionBar();
    }

    @Override
    protected String getTitleText() {
        return TAG;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        statusText = root.findViewById(R.id.tv_status);
        submitButton = root.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        if (dataType == 1) {
            statusText.setText(R.string.pay_success);
        } else if (dataType == 2) {
            statusText.setText(R.string.verify_success);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is already set when the base class's creation
        // work runs.
        dataType = getArguments().getInt("data");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            initActionBar();
        }
    }
}
