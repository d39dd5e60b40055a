/*
 * Loads order settlement data for one order id into an OrderListView, with the same flow as
 * OrderDataLoader. checkNetwork sets the refreshing flag from the connection state, beginLoading
 * marks loading, and load issues the request. The callback reports an error for a non-200 code or
 * an empty body. Otherwise it reports the order with the row models parsed from its cart groups,
 * calling the view directly without posting.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.interation.cart.model.DataPaserResouce;
import com.welritor.haituncun.interation.form.model.OrderEntity;
import com.welritor.haituncun.interation.form.view.OrderListView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;

import java.util.List;

public class OrderDetailLoader {
    private String orderId;
    private OrderListView view;

    public OrderDetailLoader(String orderId, OrderListView view) {
        this.orderId = orderId;
        this.view = view;
    }

    public boolean beginLoading() {
        view.setLoading(true);
        // Always true, so the presenter's check on it never stops a load.
        return true;
    }

    public boolean checkNetwork(Context context) {
        boolean connected = NetworkUtils.isConnected(context);
        // Passes the connection result through as the refreshing flag, e.g. offline sets it to
        // false.
        view.setRefreshing(connected);
        return connected;
    }

    public void load() {
        ApiRequests.orderSettlement().execute(OrderEntity.class, orderId, new ResponseCallback<OrderEntity>() {
            @Override
            public void onResponse(int statusCode, String responseString, OrderEntity data, Object ext) {
                if (statusCode == 200) {
                    // Status 200 with a null body is treated as an error, showing responseString.
                    if (data == null) {
                        view.showError(responseString);
                    } else {
                        // Assumes getCart is non-null whenever data is present.
                        List<OrderEntity.CartBean.GroupBean> groups = data.getCart().getGroup();
                        // Left null for an empty or missing group list; onOrderLoaded still runs
                        // with null.
                        List models = null;
                        if (!CommonUtils.isEmpty(groups)) {
                            models =
                                    DataPaserResouce.getInstance().getOrderFormCartList(groups);
                        }
                        view.onOrderLoaded(data, models);
                    }
                } else {
                    view.showError(responseString);
                }

            }
        });
    }
}
