/*
 * Shows the shipping row. From the first ExpressModel of the row list, it fills the weight, tax
 * and shipping-fee texts, each made by joining a fixed label to the model's value.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.view.View;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.ExpressModel;
import com.welritor.haituncun.interation.cart.view.CartActionListener;
import com.welritor.haituncun.util.CommonUtils;

import java.util.List;

public class ExpressViewHolder extends BaseCartHolder {

    private TextView totalPriceView;
    private TextView weightView;
    private TextView taxView;

    public ExpressViewHolder(View itemView, CartActionListener listener) {
        super(itemView, listener);
        weightView = (TextView) findView(R.id.goods_weight);
        totalPriceView = (TextView) findView(R.id.goods_total_price);
        taxView = (TextView) findView(R.id.goods_tax);
    }

    public void bindExpress(List<ExpressModel> data) {
        // For a null or empty list nothing is set, so a recycled holder keeps the texts from its
        // last bind.
        if (!CommonUtils.isEmpty(data)) {
            ExpressModel expressModel = data.get(0);

            String weight = "重量:" + expressModel.getShopWeight();
            weightView.setText(weight);

            // The amount follows the ￥ sign. For a tax of 5.0, the text is the label, then ￥5.0,
            // then the fixed note in brackets.
            String taxFee = "关税:" + "￥" + expressModel.getShopTax() + "(商家承担)";
            taxView.setText(taxFee);

            String totla = "运费" + "￥" + expressModel.getShowAccount();

            totalPriceView.setText(totla);
        }
    }

    @Override
    public void bindData(Object data) {
        List<ExpressModel> expreList = (List<ExpressModel>) data;
        bindExpress(expreList);
    }
}
