/*
 * Binds one product to a card of image, title, subtitle and price, or, for a product whose tag is
 * 2, to a card showing only the "more" picture. bind is the entry point from BaseViewHolder and
 * hands off to bindProduct. Clicks on the image go to the base class handler.
 */
package com.welritor.haituncun.interation.home.view;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.checkout.BaseViewHolder;
import com.welritor.haituncun.interation.home.model.JapanHkModel;
import com.welritor.haituncun.util.DisplayUtils;
import com.bumptech.glide.Glide;

public class StoreItemHolder extends BaseViewHolder<JapanHkModel.StoresBean.ProductsBean> {

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private TextView priceView;

    public StoreItemHolder(ViewGroup parent) {
        super(parent, R.layout.store_item);
        imageView = findView(R.id.image);
        titleView = findView(R.id.title);
        contentView = findView(R.id.content);
        priceView = findView(R.id.price);
        // Only the image is clickable, and onClick hands the click to BaseViewHolder.
        imageView.setOnClickListener(this);
    }

    public void bindProduct(JapanHkModel.StoresBean.ProductsBean entity) {
        // Only tag 2 switches to the placeholder. Every other value takes the full product path,
        // and the image is center-cropped in both branches.
        if (entity.tag != 2) {
            Glide.with(getContext()).load(entity.getImage_url()).centerCrop().into(imageView);
            titleView.setText(entity.getTitle());
            contentView.setText(entity.getSub_title());
            // The price text is a span that DisplayUtils builds from the msrp.
            SpannableString spannableString = DisplayUtils.buildPriceSpan(entity.getMsrp(), getContext());
            priceView.setText(spannableString);
        } else {
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
            Glide.with(getContext()).load(R.mipmap.more).centerCrop().into(imageView);
        }
    }

    @Override
    public void bind(JapanHkModel.StoresBean.ProductsBean data) {
        // The cast repeats the declared type and changes nothing.
        JapanHkModel.StoresBean.ProductsBean productsBean = (JapanHkModel.StoresBean.ProductsBean)data;
        bindProduct(productsBean);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
