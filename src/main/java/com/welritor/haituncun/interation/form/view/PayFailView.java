/*
 * Callbacks that show the failed payment items, or an empty state.
 */
package com.welritor.haituncun.interation.form.view;

import com.welritor.haituncun.entity.PayFailData;

import java.util.List;

public interface PayFailView {
    void showFailedItems(List<PayFailData.ItemsBean> items);
    void showEmpty();
}
