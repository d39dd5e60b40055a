package com.welritor.haituncun.view.swiperecycleview.refresh;

import android.content.Context;

/**
 * Settings of a BGARefreshLayout's refresh indicator: whether reaching the end of the list asks
 * the delegate to load more.
 */
public class RefreshViewHolder {
    private final boolean loadingMoreEnabled;

    public RefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }
}
