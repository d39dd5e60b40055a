/*
 * Row holder for one payment method. The constructor sets the row and icon sizes, and bindPayItem
 * picks the label and local icon from the item's name. A check mark shows when isShow is 1. A
 * click runs BaseCartHolder's handling first and then reports the row position to the listener
 * that PayFailAdapter sets on each bind.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.PayFailData;
import com.welritor.haituncun.interation.cart.adapter.BaseCartHolder;
import com.welritor.haituncun.util.GlideHelper;

/**
 *    Desc : 支付失败时的构造
 */
public class PayFailViewHolder extends BaseCartHolder {

    private ImageView payIcon,checkIcon;
    private TextView payMethodText;

    public PayFailViewHolder(ViewGroup parent, int layout) {
        super(parent,layout);
        setSize(findView(R.id.rl_item), 0, 146);
        payIcon = (ImageView) findView(R.id.iv_pay);
        payMethodText = (TextView) findView(R.id.tv_pay_method);
        checkIcon = (ImageView) findView(R.id.iv_ok);
        setSize(payIcon, 92, 92);
    }

    public void bindPayItem(PayFailData.ItemsBean item){
        // Name matching is exact and case-sensitive. wechat and vtpayment_payment each get their
        // own label and icon, and any other name, null included, falls through to the alipay label
        // and icon.
        if ("wechat".equals(item.getName())){
            GlideHelper.loadLocal(getContext(),R.drawable.pay_wechat,payIcon);
            payMethodText.setText(getContext().getString(R.string.use_wechat_pay));
        } else if ("vtpayment_payment".equals(item.getName())){
            payMethodText.setText(getContext().getString(R.string.use_unipay_pay));
            GlideHelper.loadLocal(getContext(),R.drawable.pay_unipay,payIcon);
        } else {
            payMethodText.setText(getContext().getString(R.string.use_alipay_pay));
            GlideHelper.loadLocal(getContext(),R.drawable.pay_alipay,payIcon);
        }
        // An isShow of 1 shows the check mark. Any other value hides it with GONE, so it takes up
        // no space in the row.
        if (item.getIsShow() == 1){
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(Object data) {
        // A data object of any other type throws ClassCastException here.
        PayFailData.ItemsBean item = (PayFailData.ItemsBean) data;
        bindPayItem(item);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so BaseCartHolder's own click handling happens before the
        // position is reported.
        super.onClick(v);
        // Reports the row's adapter position, with a null payload.
        listener.onItemChosen(getAdapterPosition(), null);

    }
}
