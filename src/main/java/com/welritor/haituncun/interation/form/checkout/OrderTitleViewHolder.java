/*
 * Title row holder that shows the store name of the first OrderTitleModel in the list it is bound
 * to. An empty list or a null first element leaves the text as it was.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.view.ViewGroup;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.model.OrderTitleModel;
import com.welritor.haituncun.util.CommonUtils;

import java.util.List;

public class OrderTitleViewHolder extends BaseViewHolder{
    private TextView shopNameView ;
    public OrderTitleViewHolder(ViewGroup container) {
        super(container, R.layout.order_title_layout);
        shopNameView  = (TextView) findView(R.id.order_shop_name);
    }
    public void bindTitle (List<OrderTitleModel> titleModels){

        if (!CommonUtils.isEmpty(titleModels)){
            // Only the first element is read; the adapter picks this holder when that element's
            // type is 2.
            OrderTitleModel titleModel = titleModels.get(0);
            if (titleModel != null){
                shopNameView.setText(titleModel.getStore_name());
            }
        }

    }


    @Override
    public void bind(Object data) {
        // Unchecked cast: a wrong element type throws ClassCastException when titleModels.get(0)
        // is assigned.
        bindTitle((List<OrderTitleModel>) data);
    }
}
