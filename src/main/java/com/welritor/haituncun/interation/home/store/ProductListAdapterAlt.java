/*
 * Shows a product list in a RecyclerView, with one StoreItemHolder per row that receives the
 * product and the current ItemSelectListener. setProducts keeps the given list by reference and
 * calls notifyDataSetChanged, so count, view type and binding all read that same list.
 */
package com.welritor.haituncun.interation.home.store;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welritor.haituncun.interation.cart.view.ItemSelectListener;
import com.welritor.haituncun.interation.form.checkout.BaseViewHolder;
import com.welritor.haituncun.interation.home.model.JapanHkModel;
import com.welritor.haituncun.interation.home.view.StoreItemHolder;
import com.welritor.haituncun.util.CommonUtils;

import java.util.List;

public class ProductListAdapterAlt extends RecyclerView.Adapter {
    private List<JapanHkModel.StoresBean.ProductsBean> products;


    @Override
    public int getItemCount() {
        // Zero rows for a null or empty list; this keeps RecyclerView from calling the methods
        // below, which call products.get directly.
        return CommonUtils.isEmpty(products) ? 0 : products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Tag 2 maps to view type 2 and anything else maps to 0. For example, tag 7 gives type 0.
        return products.get(position).tag == 2 ? 2 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }


    public BaseViewHolder<JapanHkModel.StoresBean.ProductsBean> createItemHolder(final ViewGroup parent, final int viewType) {
        // Every view type gets a StoreItemHolder; viewType isn't used to pick a different layout.
        return new StoreItemHolder(parent);
    }

    private ItemSelectListener listener;

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void bindItem(final BaseViewHolder<JapanHkModel.StoresBean.ProductsBean> holder, final int position) {
        // The holder receives the listener held at bind time, so changing it later affects rows
        // only after they are bound again.
        holder.bind(products.get(position));
        holder.setListener(listener);
    }

    public void setProducts(List<JapanHkModel.StoresBean.ProductsBean> products) {
        this.products = products;
        notifyDataSetChanged();

    }
}
