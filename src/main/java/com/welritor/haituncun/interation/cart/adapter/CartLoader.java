/*
 * Loads the full cart for CartViewPresenter: it requests all cart items, hands a 200 payload to
 * DataPaserResouce for parsing, and reports the parsed list or a failure to the
 * CartResultCallback. It also serves as the parser's CartLoadCallback, and checkNetwork tests
 * connectivity beforehand, showing a toast when offline.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.CartData;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.cart.model.DataPaserResouce;
import com.welritor.haituncun.interation.cart.view.CartLoadCallback;
import com.welritor.haituncun.interation.cart.view.CartResultCallback;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CartLoader implements CartLoadCallback {

    private CartResultCallback view;
    private String tag;

    public CartLoader(String tag, CartResultCallback view) {
        this.tag = tag;
        this.view = view;
    }

    public void load() {
        ApiRequests.cartAll().execute(CartData.class, tag, new ResponseCallback<CartData>() {
            @Override public void onResponse(int status, String message, CartData data, Object extraData) {
                if (status == 200) {
                    final List itemModels = new ArrayList<>();

                    // An empty 200 still counts as a load, reported as an empty CartData with an
                    // empty list.
                    if (data == null) {
                        view.onCartLoaded(new CartData(), itemModels);
                        return;
                    }

                    DataPaserResouce.getInstance().getNetWorkResouce(data, itemModels, CartLoader
                        .this);
                } else {
                    view.showLoadFailed(message);
                }
            }
        });
    }

    @Override
    public void onError(Exception e) {
        // Only this failure path posts to the app executor's handler before reaching the view.
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override public void run() {
                view.showLoadFailed("数据异常");
            }
        });
    }

    @Override
    public void onDataLoaded(List<?> list, CartData data) {
        // Argument order is swapped here: the callback takes CartData first, then the list.
        view.onCartLoaded(data, list);
    }

    public boolean checkNetwork(Context context) {
        boolean available = NetworkUtils.isNetworkAvailable(context);
        if (!available) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }
        return available;
    }
}
