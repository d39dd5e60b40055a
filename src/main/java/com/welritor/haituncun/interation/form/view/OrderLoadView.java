/*
 * Callbacks for loading orders: show the list or an empty state, a loading flag, an error, and the
 * loaded data.
 */
package com.welritor.haituncun.interation.form.view;

import com.welritor.haituncun.interation.form.model.OrderEntity;

import java.util.List;

public interface OrderLoadView {
    void showList();
    void showEmpty4();
    void setLoading2(boolean b);
    void showError(String error);
    void onOrderLoaded(OrderEntity data, List list);
}
