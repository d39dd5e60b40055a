/*
 * Row holder for the goods part of an order. bind casts the model to a list of cart items, and
 * bindItems fills the image, name, quantity and price from the first item only. The image is
 * loaded through Glide with a placeholder, and DisplayUtils styles the price text as a span.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.model.OrderEntity;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class GoodsViewHolder extends BaseViewHolder {

    private ImageView goodsImage;
    private TextView titleView, priceView,numView;

    public GoodsViewHolder(ViewGroup itemView) {
        super(itemView, R.layout.order_goods_layout);
        goodsImage = (ImageView) findView(R.id.goods_image);
        titleView = (TextView) findView(R.id.order_title);
        priceView = (TextView) findView(R.id.order_price);
        numView = (TextView) findView(R.id.order_num);
    }

    public void bindItems(List<OrderEntity.CartBean.GroupBean.ItemsBean> items) {
        // An empty list, as judged by CommonUtils.isEmpty, or a null first entry returns early and
        // leaves every view unchanged.
        if (CommonUtils.isEmpty(items)) {
            return;
        }
        // Only the first item is shown; any further items in the list are ignored.
        OrderEntity.CartBean.GroupBean.ItemsBean bean = items.get(0);
        if (bean == null) {
            return;
        }
        Glide.with(getContext()).load(bean.getImage_url())
                .placeholder(R.mipmap.home_country_img).into(goodsImage);
        titleView.setText(bean.getName());
        // A quantity of 3 is shown as x3.
        numView.setText(String.valueOf("x" + bean.getQty()));
        // The price text is the yen sign followed by final_price, so a final price of 12.5 becomes
        // ¥12.5 before the span styling is applied.
        SpannableString span = DisplayUtils.buildPriceSpan("¥" + bean.getFinal_price(), getContext());
        priceView.setText(span, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void bind(Object model) {
        // This is an unchecked cast, so a list with the wrong element type only fails when
        // items.get(0) is used as an ItemsBean.
        List<OrderEntity.CartBean.GroupBean.ItemsBean> bean = (List<OrderEntity.CartBean.GroupBean.ItemsBean>) model;
        bindItems(bean);
    }

}
