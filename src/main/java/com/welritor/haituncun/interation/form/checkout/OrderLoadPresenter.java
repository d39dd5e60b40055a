/*
 * Connects an OrderLoadView to an OrderDataLoader for one order id, acting as the loader's
 * OrderListView. load runs only when online: it shows the view's loading state, then requests
 * settlement data. Loaded data and errors are posted through AppExecutor's handler, and both end
 * with showList, so the list replaces the loading state either way.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.form.model.OrderEntity;
import com.welritor.haituncun.interation.form.view.OrderListView;
import com.welritor.haituncun.interation.form.view.OrderLoadView;

import java.util.List;

public class OrderLoadPresenter implements OrderListView {
    private final OrderLoadView view;
    private final Context context;
    private OrderDataLoader loader;

    public OrderLoadPresenter(Context appContext, String orderId, OrderLoadView view) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.view = view;
        context = appContext;
        this.loader = new OrderDataLoader(orderId, this);
    }

    public void load() {
        // checkNetwork calls setRefreshing first, so the view's setLoading2 gets the connection
        // flag even when offline.
        if (loader.checkNetwork(context)) {
            // beginLoading always returns true; its setLoading(true) call lands in this
            // presenter's empty method.
            if (loader.beginLoading()){
                view.showEmpty4();
                loader.load();
            }
        }
    }


    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void setRefreshing(final boolean refresh) {
        view.setLoading2(refresh);
    }

    @Override
    public void onOrderLoaded(final OrderEntity orderEntity, final List models) {
        // The loader invokes this from its response callback; posting runs the view calls on the
        // handler's thread.
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.onOrderLoaded(orderEntity,models);
                view.showList();
            }
        });
    }

    @Override
    public void showError(final String message) {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showError(message);
                view.showList();
            }
        });
    }
}
