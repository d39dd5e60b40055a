/*
 * Feeds the nested brand grid: it keeps the list it was built with, reports zero items for a null
 * list, creates a BrandItemHolder from brand_item_item for every view type, and binds each
 * position by passing that brand to the holder.
 */
package com.welritor.haituncun.interation.brand;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.Brand;

import java.util.List;

public class BrandItemsAdapter extends RecyclerView.Adapter {

    private List<Brand> brands;

    public BrandItemsAdapter(List<Brand> brands) {
        this.brands = brands;
    }

    @Override public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBrandItemViewHolder(parent, viewType);
    }

    /**
     * The cast holds because onCreateViewHolder only ever makes BrandItemHolder instances.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBrandItem((BrandItemHolder) holder, position);
    }

    public void bindBrandItem(BrandItemHolder holder, int position) {
        Brand data = brands.get(position);
        holder.bindBrand(data);
    }

    public BrandItemHolder createBrandItemViewHolder(ViewGroup parent, int viewType) {
        return new BrandItemHolder(parent, R.layout.brand_item_item);
    }
}
