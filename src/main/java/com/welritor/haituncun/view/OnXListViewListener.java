package com.welritor.haituncun.view;

/** XListView's pull-down refresh and pull-up load requests. */
public interface OnXListViewListener {
    void onRefresh();

    void onLoadMore();
}
