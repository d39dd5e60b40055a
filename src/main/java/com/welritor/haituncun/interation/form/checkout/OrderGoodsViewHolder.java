/*
 * Goods row holder in an order group. It receives the group's item list but shows only the first
 * item. It loads that item's image with Glide behind a placeholder, its name, its quantity
 * prefixed with x, and its price with a yen sign styled by DisplayUtils.buildPriceSpan. An empty
 * list or a null first item leaves every view as it was.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.model.WaitPayEntity;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderGoodsViewHolder extends BaseViewHolder{
    private ImageView goodsImage;
    private TextView titleView ;
    private TextView priceView;
    private TextView numView;
    public OrderGoodsViewHolder(ViewGroup container) {
        super(container, R.layout.order_goods_layout);
        goodsImage  = (ImageView) findView(R.id.goods_image) ;
        titleView  = (TextView) findView(R.id.order_title) ;
        priceView  = (TextView) findView(R.id.order_price) ;
        numView  = (TextView) findView(R.id.order_num) ;
    }
    public void bindGoods (List<WaitPayEntity.OrderBean.GroupBean.ItemsBean> itemsBeen){
        if (!CommonUtils.isEmpty(itemsBeen)){
            // Only index 0 is shown, even when the group holds several items.
            WaitPayEntity.OrderBean.GroupBean.ItemsBean itemsBean = itemsBeen.get(0);
            if (itemsBean != null){
                Glide.with(getContext())
                        .load(itemsBean.getImage_url())
                        .placeholder(R.mipmap.home_country_img)
                        .into(goodsImage);
                titleView.setText(itemsBean.getName());

                // Example: qty 3 gives "x3"; String.valueOf on a String returns the same text.
                numView.setText(String.valueOf("x" + itemsBean.getQty() ));
                String price = "\u00a5" +itemsBean.getPrice();
                SpannableString spannableString = DisplayUtils.buildPriceSpan(price,getContext());
                // BufferType.SPANNABLE keeps the span styling on the stored text.
                priceView.setText(spannableString, TextView.BufferType.SPANNABLE);
            }
        }
    }


    @Override
    public void bind(Object data) {
        // Unchecked cast: the adapter passes an inner list whose elements must be ItemsBean, or
        // reading them throws.
        bindGoods((List<WaitPayEntity.OrderBean.GroupBean.ItemsBean>) data);
    }
}
