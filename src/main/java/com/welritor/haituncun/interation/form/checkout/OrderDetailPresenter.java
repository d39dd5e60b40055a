/*
 * Connects an OrderDetailView to an OrderDetailLoader for one order id, acting as the loader's
 * OrderListView. load proceeds only when the network is up: it shows the view's loading state,
 * then starts the request. Results and errors are posted through AppExecutor's handler, then hide
 * the empty state. View updates therefore run on that handler's thread, not the response
 * callback's.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.interation.form.model.OrderEntity;
import com.welritor.haituncun.interation.form.view.OrderDetailView;
import com.welritor.haituncun.interation.form.view.OrderListView;
import com.welritor.haituncun.executor.AppExecutor;

import java.util.List;

public class OrderDetailPresenter implements OrderListView {
    private final OrderDetailView view;
    private final Context context;
    private OrderDetailLoader loader;

    public OrderDetailPresenter(Context appContext, String orderId, OrderDetailView view) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.view = view;
        context = appContext;
        this.loader = new OrderDetailLoader(orderId, this);
    }

    public void load() {
        // checkNetwork also calls back setRefreshing, which becomes view.setLoading2 with the
        // connection flag.
        if (loader.checkNetwork(context)) {
            // beginLoading calls setLoading(true) on this presenter, which does nothing, and
            // always returns true.
            if (loader.beginLoading()){
                view.showEmpty3();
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
        // Posting moves the view calls off whatever thread ran the response callback.
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.onOrderLoaded(orderEntity, models);
                view.hideEmpty2();
            }
        });
    }

    @Override
    public void showError(final String message) {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showError(message);
                // Errors hide the empty state too, so it never stays on after a failed load.
                view.hideEmpty2();
            }
        });
    }
}
