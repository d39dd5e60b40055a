/*
 * Feeds the brand page's outer list: each row is one BrandData group rendered by a BrandHolder
 * inflated from brand_item, which builds its own inner grid. Data arrives only through setBrands,
 * which replaces the list and redraws every row.
 */
package com.welritor.haituncun.interation.brand;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.BrandData;

import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter {

    private List<BrandData> brands;

    @Override public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBrandViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBrand((BrandHolder) holder, position);
    }

    public void bindBrand(BrandHolder holder, int position) {
        BrandData data = brands.get(position);
        holder.bindData(data);
    }

    public BrandHolder createBrandViewHolder(ViewGroup parent, int viewType) {
        return new BrandHolder(parent, R.layout.brand_item);
    }

    /**
     * A null or empty list returns early, so the groups already shown stay on screen and no
     * refresh is triggered.
     */
    public void setBrands(List<BrandData> brands) {
        if (brands == null || brands.isEmpty()) {
            return;
        }
        this.brands = brands;
        this.notifyDataSetChanged();
    }
}
