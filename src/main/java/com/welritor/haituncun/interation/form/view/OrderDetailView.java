/*
 * Callbacks for loading an order detail: an empty state, a loading flag, an error message, hiding
 * the empty state, and the loaded order with its list.
 */
package com.welritor.haituncun.interation.form.view;

import com.welritor.haituncun.interation.form.model.OrderEntity;

import java.util.List;

public interface OrderDetailView {
    void showEmpty3();
    void setLoading2(boolean b);
    void showError(String error);
    void hideEmpty2();
    void onOrderLoaded(OrderEntity data, List list);
}
