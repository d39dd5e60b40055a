package com.welritor.haituncun.interation.form.view;

/**
 * The views of one coupon page's load: loading, the failed view (offline) and the empty view.
 */
public interface PullRefreshView {
    void hideLoading();

    void showLoadFailed();

    void showEmpty();

    void showLoading();
}
