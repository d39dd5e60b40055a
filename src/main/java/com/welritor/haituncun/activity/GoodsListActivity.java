/*
 * Goods list base that adds a FilterPanel over the content view and gives it the loading
 * controller, the filter state and scroll-to-top. The panel is built in initContentView, so it
 * already exists when the loading controller and list presenter are created.
 */
package com.welritor.haituncun.activity;

import com.welritor.haituncun.entity.Goods;
import com.welritor.haituncun.listing.FilterCallback;
import com.welritor.haituncun.listing.FilterPanel;
import com.welritor.haituncun.listing.LoadingController;

/**
 * 商品列表
 */
public abstract class GoodsListActivity extends BaseListActivity<Goods> implements FilterCallback {
    protected FilterPanel goodsListHelper;

    @Override
    protected void initContentView() {
        super.initContentView();
        goodsListHelper = new FilterPanel(this, this, contentView);
    }

    @Override
    public void onBackPressed() {
        // The press goes to the framework while a load is running, or when the panel had nothing
        // open to collapse; otherwise it only collapses the panel.
        if (requestHelper.isLoading() || !goodsListHelper.collapseIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    public LoadingController getLoadingController() {
        return requestHelper;
    }

    @Override
    public boolean isFilterOpen() {
        // True exactly when the presenter holds no selected positions.
        return adapterHelper.getSelectedPositions() == null;
    }

    @Override
    public void scrollToTop() {
        adapterHelper.getListView().setScoolTop(0);
    }
}
