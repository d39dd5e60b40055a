/*
 * Header row holder for an order's store. bind casts the model to a list of OrderTitleModel, and
 * bindItems shows the store name taken from the first entry.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.view.ViewGroup;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.model.OrderTitleModel;
import com.welritor.haituncun.util.CommonUtils;

import java.util.List;

public class ShopTitleViewHolder extends BaseViewHolder {

    private TextView shopNameView;

    public ShopTitleViewHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.order_title_layout);
        shopNameView = (TextView) findView(R.id.order_shop_name);
    }

    public void bindItems(List<OrderTitleModel> items) {
        // An empty list or a null first entry returns early and leaves the name view unchanged.
        if (CommonUtils.isEmpty(items)) {
            return;
        }
        OrderTitleModel title = items.get(0);
        if (title == null) {
            return;
        }
        shopNameView.setText(title.getStore_name());
    }

    @Override
    public void bind(Object model) {
        // This is an unchecked cast, so a wrong element type only fails when items.get(0) is used
        // as an OrderTitleModel.
        List<OrderTitleModel> title = (List<OrderTitleModel>) model;
        bindItems(title);
    }

}
