package com.welritor.haituncun.view;

import android.view.View;
import android.widget.AbsListView;

/** A scroll listener of XListView that also hears of pulls and spring-back frames. */
public interface OnScrollCallback extends AbsListView.OnScrollListener {
    void onXListViewScroll(View view);
}
