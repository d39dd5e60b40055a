/*
 * Callback a list adapter uses to draw each item, to ask whether more items exist and to request
 * them.
 */
package com.welritor.haituncun.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ItemRenderer<T> {

    void renderItem(ViewGroup parent, View itemView, T item, int position);

    boolean hasMore();
    void loadMore();

}
