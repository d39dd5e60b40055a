/*
 * Coupon row holder that looks up the price, title, time and type text views from the
 * nouseconpou_item layout. bind casts the raw item to UseConpouModel and hands it to bindCoupon,
 * which leaves the views as inflated.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.view.ViewGroup;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.model.UseConpouModel;

public class NoUseCouponViewHolder extends BaseViewHolder {
    private TextView priceView;
    private TextView titleView ;
    private TextView timeView;
    private TextView typeView;
    public NoUseCouponViewHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.nouseconpou_item);
        priceView = (TextView) findView(R.id.coupon_price);
        titleView = (TextView) findView(R.id.coupon_title) ;
        timeView = (TextView) findView(R.id.coupon_time) ;
        typeView = (TextView) findView(R.id.coupon_type);
    }


    @Override
    public void bind(Object data) {
        // Throws ClassCastException if the adapter passes anything but a UseConpouModel.
        bindCoupon((UseConpouModel) data);
    }
    public void bindCoupon(UseConpouModel useConpouModel){

    }
}
