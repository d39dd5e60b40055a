package com.welritor.haituncun.view;

import android.view.ViewTreeObserver;

/** Once XListView's header is laid out, records the height of its content as the refresh threshold. */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final XListView listView;

    HeaderLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerHeight = listView.headerLayout.getHeight();
        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
