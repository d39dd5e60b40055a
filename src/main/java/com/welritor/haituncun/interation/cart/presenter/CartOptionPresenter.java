/*
 * Runs one cart operation (option, id and tag) through CartDataPresenter and reports to a
 * CartRefreshView. load shows the loading state and starts the request; the data presenter then
 * answers through showError or onCartUpdated, and each of these hides the loading state again.
 */
package com.welritor.haituncun.interation.cart.presenter;

import android.content.Context;

import com.welritor.haituncun.entity.CartData;
import com.welritor.haituncun.interation.cart.adapter.CartDataPresenter;
import com.welritor.haituncun.interation.cart.view.CartListView;
import com.welritor.haituncun.interation.cart.view.CartRefreshView;
import com.welritor.haituncun.executor.AppExecutor;

import java.util.List;

public class CartOptionPresenter implements CartListView {
    private CartRefreshView view;

    private final Context context;

    private CartDataPresenter presenter;

    public CartOptionPresenter(Context context, CartRefreshView view, String tag, String option, String id) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        presenter = new CartDataPresenter(this, option, id, tag);
    }

    public void load() {
        // If the network check fails or a parameter is empty, nothing is shown and no request
        // starts.
        if (presenter.checkNetwork(context)) {
            if (!presenter.hasEmptyParams()) {
                view.showLoading();
                presenter.load();
            }
        }
    }

    @Override
    public void showError(final String error) {
        // Errors are posted to the main looper so the view is touched on the UI thread;
        // onCartUpdated has no such hop and calls the view on whatever thread invokes it.
        AppExecutor.getInstance().getMainHandler().post(
            new Runnable() {
                @Override
                public void run() {
                    view.showToast(error);
                    view.hideLoading();
                }
            });
    }

    @Override
    public void onCartUpdated(final List list, final CartData data) {
        view.updateCartItems(list, data);
        view.hideLoading();
    }
}
