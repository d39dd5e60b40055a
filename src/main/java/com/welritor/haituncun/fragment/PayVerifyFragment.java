/*
 * Collects an ID card number and submits it with the customer and order details carried by a
 * PayVerify argument. newInstance stores that object as a Parcelable, and onCreate restores it.
 * Tapping the submit view runs initActionBar, which checks the number, shows a loading dialog and
 * sends the identity request. A 200 response opens the next CommonActivity screen and closes the
 * current activity; any other status shows the server's message as a toast.
 */
package com.welritor.haituncun.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.CommonActivity;
import com.welritor.haituncun.entity.PayVerify;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.LoadingDialog;
import com.welritor.haituncun.util.ToastUtils;

public class PayVerifyFragment extends TitledFragment implements View.OnClickListener {

    private static final String TAG = PayVerifyFragment.class.getSimpleName();
    private TextView submitButton;
    private EditText cardNoInput;
    /**
     * Restored from the arguments in onCreate. initActionBar reads the customer id, customer and
     * order id from it, so it must be set by the time submit is tapped.
     */
    private PayVerify payVerify;

    public static PayVerifyFragment newInstance(PayVerify data) {
        PayVerifyFragment fragment = new PayVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initActionBar() {
        // Trimmed first, so the string that passes the ID card check is exactly the one sent to
        // the server.
        final String cardNo = cardNoInput.getText().toString().trim();
        if (!CommonUtils.isIdCard(cardNo)) {
            ToastUtils.showToast(R.string.card_no_is_invalid);
            // A number that fails the check stops here, before any dialog or request is started.
            return;
        }

        LoadingDialog.show(getActivity(), R.string.loading);
        ApiRequests.authenticateIdentity(payVerify.getCustomerId(),
                payVerify.getCustomer(), cardNo, payVerify.getOrderId())
                .execute(String.class, TAG, new ResponseCallback<String>() {

            @Override
            public void onResponse(int status, String message, String response, Object requestInvoker) {
                // Reset before the isCreated check, so the dialog is cleared even when the
                // fragment is no longer created and the rest of the result is ignored.
                LoadingDialog.reset();
                if (isCreated()) {
                    Activity activity = getActivity();
                    if (status == 200) {
                        CommonActivity.startTypeNine(activity);
                        // The current activity is finished after the next screen is started, so
                        // going back does not return to this form.
                        activity.finish();
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pay_verify;
    }

    @Override
    protected void configureActionBar(TitleBarController controller, Resources resources) {
        super.configureActionBar(controller, resources);
        controller.setTitleText(getString(R.string.app_name), resources.getColor(R.color.black));
        controller.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected String getTitleText() {
        return TAG;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        submitButton = root.findViewById(R.id.tv_submit);
        cardNoInput = root.findViewById(R.id.et_id);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        payVerify = getArguments().getParcelable("data");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            initActionBar();
        }
    }
}
