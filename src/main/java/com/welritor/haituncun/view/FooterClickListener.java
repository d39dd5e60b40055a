package com.welritor.haituncun.view;

import android.view.View;

/** A tap on XListView's footer loads the next page. */
class FooterClickListener implements View.OnClickListener {
    private final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.invokeLoadMore();
    }
}
