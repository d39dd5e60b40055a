/*
 * Shows a gift row: the first GiftModel's name and its count after an "x".
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.GiftModel;
import com.welritor.haituncun.interation.cart.view.CartActionListener;

import java.util.List;

public class GiftViewHolder extends BaseCartHolder {
    private TextView nameView;
    private TextView numView;

    public GiftViewHolder(View itemView, CartActionListener listener) {
        super(itemView, listener);
        TextView giftView = (TextView) findView(R.id.gift_01);
        nameView = (TextView) findView(R.id.gift_name);
        numView = (TextView) findView(R.id.gift_num);
    }

    public void bindGift(List<GiftModel> data) {
        // An empty list makes get(0) throw IndexOutOfBoundsException; no empty check is done here.
        GiftModel giftModel = data.get(0);
        nameView.setText(giftModel.getGifyName());

        // A count of 2 shows as "x2".
        numView.setText("x" + giftModel.getGiftNum());
    }

    @Override
    public void bindData(Object data) {
        List<GiftModel> giftList = (List) data;
        bindGift(giftList);
    }
}
