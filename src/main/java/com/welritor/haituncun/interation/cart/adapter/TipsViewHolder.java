/*
 * Shows a tips row: bindData casts the row's data to a list of TipsModel and puts the first
 * entry's text in tips_text.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.TipsModel;
import com.welritor.haituncun.interation.cart.view.CartActionListener;

import java.util.List;

/**
 * Description: CartTipsViewHolder
 */
public class TipsViewHolder extends BaseCartHolder {

    private TextView tipsText;

    public TipsViewHolder(View itemView, CartActionListener host) {
        super(itemView, host);
        tipsText = (TextView) findView(R.id.tips_text);
    }

    public void bindTips(List<TipsModel> datas) {
        // Only the first entry is read, because DataPaserResouce builds each tips row as a
        // one-element list.
        TipsModel tipsModel = datas.get(0);
        tipsText.setText(tipsModel.getTips());
    }

    @Override
    public void bindData(Object data) {
        bindTips((List<TipsModel>) data);
    }
}
