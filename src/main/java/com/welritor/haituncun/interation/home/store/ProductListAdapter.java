/*
 * Lists a store's products in a RecyclerView, binding each one to a StoreItemHolder and giving
 * that holder the shared ItemSelectListener. setProducts replaces the list reference without
 * copying it and forces a full rebind, so later changes to that list show up only after another
 * notify.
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

public class ProductListAdapter extends RecyclerView.Adapter {
    private List<JapanHkModel.StoresBean.ProductsBean> products;

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so RecyclerView won't call the methods below,
        // which index products without a bounds check.
        return CommonUtils.isEmpty(products) ? 0 : products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A product tagged 2 gets view type 2 and every other product gets 0. For example, tags 0,
        // 2 and 5 give types 0, 2 and 0.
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
        // viewType is ignored here, so both view types get the same holder class.
        return new StoreItemHolder(parent);
    }

    private ItemSelectListener listener;

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }


    public void bindItem(final BaseViewHolder<JapanHkModel.StoresBean.ProductsBean> holder, final int position) {
        holder.bind(products.get(position));
        // The listener is set on every bind, so a listener passed to setListener reaches existing
        // holders only when they are bound again.
        holder.setListener(listener);
    }

    public void setProducts(List<JapanHkModel.StoresBean.ProductsBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }
}
