/*
 * Row holder for a coupon item. The constructor inflates useconpou_item through BaseViewHolder and
 * looks up four text views. bind casts the generic model to UseConpouModel and hands it to
 * bindCoupon.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.view.ViewGroup;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.model.UseConpouModel;

public class CouponViewHolder extends BaseViewHolder {

    private TextView priceView,titleView,typeView,timeView;

    public CouponViewHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.useconpou_item);
        priceView = (TextView) findView(R.id.coupon_price);
        titleView = (TextView) findView(R.id.coupon_title);
        timeView = (TextView) findView(R.id.coupon_time);
        typeView = (TextView) findView(R.id.coupon_type);
    }

    public void bindCoupon(UseConpouModel coupon){
    }

    @Override
    public void bind(Object model) {
        // A model of any other type throws ClassCastException here, before bindCoupon is reached.
        UseConpouModel conpouModel = (UseConpouModel) model;
        bindCoupon(conpouModel);
    }

}
