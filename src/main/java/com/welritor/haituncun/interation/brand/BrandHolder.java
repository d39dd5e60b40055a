/*
 * Binds one brand group row: it shows the group's name and fills a nested four-column grid with
 * that group's brands through a new BrandItemsAdapter. BrandListAdapter creates these holders and
 * calls the typed bindData for each position; the Object overload only casts and forwards.
 */
package com.welritor.haituncun.interation.brand;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.Brand;
import com.welritor.haituncun.entity.BrandData;
import com.welritor.haituncun.interation.cart.adapter.BaseCartHolder;

import java.util.List;

public class BrandHolder extends BaseCartHolder {

    private TextView nameView;
    private RecyclerView brandsView;

    public BrandHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        this.nameView = (TextView) this.findView(R.id.tv_name);
        this.brandsView = (RecyclerView) this.findView(R.id.rv_brand);
    }

    /**
     * Each bind installs a new grid layout manager and a new adapter, so a recycled holder drops
     * the previous group's items instead of updating them.
     */
    public void bindData(BrandData data) {
        nameView.setText(data.getName());
        brandsView.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        List<Brand> brands = data.getBrands();
        BrandItemsAdapter itemsAdapter = new BrandItemsAdapter(brands);
        brandsView.setAdapter(itemsAdapter);
    }

    @Override public void bindData(Object data) {
        bindData((BrandData) data);
    }
}
