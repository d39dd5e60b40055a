/*
 * Dialog fragment that shows a fixed coupon rules text in an AutoSplitTextView and closes when its
 * dismiss view is clicked. onCreateView inflates the layout, wires the click and sets the text.
 */
package com.welritor.haituncun.interation.form.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritor.haituncun.R;

public class CouponRulesDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The line breaks are built into the text; AutoSplitTextView keeps each one and further breaks
     * any line wider than its column.
     */
    private String rulesText = "1. 使用优惠券之前需了解您手中的优惠券类型\n" +
            "和使用范围.\n" +
            "2. 您的优惠券只可在订单确认页面使用，如您\n" +
            "的优惠券已经录入账户内，则系统会自动判断\n" +
            "您在该订单可使用的优惠券供您选择。\n" +
            "3. 一个订单只能使用一张优惠券，且单张优惠\n" +
            "券不可重复使用。\n" +
            "4. 海豚币和优惠券不能同时使用.\n" +
            "5. 优惠券应当在有效期内使用，过期则无法使\n" +
            "用.";

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View dialog = inflater.inflate(R.layout.useconpoumsg_dialog, container, false);
        // The fragment is the listener, so a click on this view reaches onClick, which only
        // dismisses.
        dialog.findViewById(R.id.use_msg_dismiss).setOnClickListener(this);
        AutoSplitTextView autoMsg = dialog.findViewById(R.id.auto_msg);
        autoMsg.setText(rulesText);
        return dialog;
    }


}
