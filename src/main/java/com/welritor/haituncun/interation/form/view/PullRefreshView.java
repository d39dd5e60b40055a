package com.welritor.haituncun.interation.form.view;

/**
 * One pull-to-refresh load: start, then success, failure or empty.
 */
public interface PullRefreshView {
    void onLoadStart2();

    void onLoadSuccess();

    void onLoadFailed();

    void onLoadEmpty();
}
