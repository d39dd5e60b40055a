/*
 * Callbacks for an order list: loading and refreshing flags, an error message, and the loaded
 * order with its list.
 */
package com.welritor.haituncun.interation.form.view;

import com.welritor.haituncun.interation.form.model.OrderEntity;

import java.util.List;

public interface OrderListView  {
    void setLoading(boolean b);
    void setRefreshing(boolean b);
    void showError(String error);
    void onOrderLoaded(OrderEntity data, List list);
}
