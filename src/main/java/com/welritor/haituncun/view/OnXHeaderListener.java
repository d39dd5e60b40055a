package com.welritor.haituncun.view;

/** Hears how far XListView's header is hidden: 1 fully hidden, 0 fully shown. */
public interface OnXHeaderListener {
    void onHeaderScroll(float invertRatio);
}
