/*
 * Header row above the invalid goods. Its clear control calls host.updateItemQty with this row's
 * position and 2, and every click, clear included, also reaches BaseCartHolder.onClick.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.InvalideModel;
import com.welritor.haituncun.interation.cart.view.CartActionListener;

import java.util.List;

public class InvalidTitleViewHolder extends BaseCartHolder {

    private TextView clearView;

    public InvalidTitleViewHolder(View itemView, CartActionListener listener) {
        super(itemView, listener);
        clearView = (TextView) findView(R.id.invalide_clear);
    }

    public void bindInvalid(List<InvalideModel> data) {
        // Only attaches the click listener; the list contents are not read.
        clearView.setOnClickListener(this);
    }

    @Override
    public void bindData(Object data) {
        List<InvalideModel> invalidList = (List<InvalideModel>) data;
        bindInvalid(invalidList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invalide_clear:
                host.updateItemQty(getAdapterPosition(), 2);
                break;
        }

        // Runs after the switch for every id, including invalide_clear.
        super.onClick(v);
    }
}
