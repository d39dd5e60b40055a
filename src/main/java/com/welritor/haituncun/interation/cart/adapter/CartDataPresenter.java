/*
 * Sends one cart-item change (id plus option) through ApiRequests under a request tag, and turns
 * the CartData reply into rows for a CartListView. A 200 reply with data goes to DataPaserResouce,
 * which answers through this presenter's onDataLoaded or onError. A 200 reply with null data
 * yields an empty list at once, and any other status shows the server's message. hasEmptyParams
 * and checkNetwork are checks a caller can run before load.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.CartData;
import com.welritor.haituncun.interation.cart.model.DataPaserResouce;
import com.welritor.haituncun.interation.cart.view.CartListView;
import com.welritor.haituncun.interation.cart.view.CartLoadCallback;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CartDataPresenter implements CartLoadCallback {

    private CartListView listView;

    private String option;

    private String id;

    private String tag;

    public CartDataPresenter(CartListView listView, String option, String id, String tag) {
        if (listView == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.listView = listView;
        this.option = option;
        this.id = id;
        this.tag = tag;
    }

    public void load() {
        ApiRequests.changeCartItem(id, option).execute(CartData.class, tag, new ResponseCallback<CartData>() {
            @Override
            public void onResponse(int statusCode, String errorMsg, CartData data, Object extra) {
                if (statusCode == 200) {
                    // The view gets an empty row list together with the null CartData.
                    List resouce = new ArrayList<>();
                    if (data == null) {
                        listView.onCartUpdated(resouce, data);
                        return;
                    }
                    // The parser fills resouce and reports back through the CartLoadCallback
                    // methods below.
                    DataPaserResouce.getInstance().getNetWorkResouce(data, resouce, CartDataPresenter.this);
                } else {
                    listView.showError(errorMsg);
                }
            }
        });
    }

    @Override
    public void onError(Exception e) {
        // Every parse failure shows the same fixed message; the exception text is not shown.
        listView.showError("数据错误");
    }

    @Override
    public void onDataLoaded(List<?> list, CartData cartData) {
        listView.onCartUpdated(list, cartData);
    }

    public boolean checkNetwork(Context context) {
        boolean netState = NetworkUtils.isNetworkAvailable(context);
        if (!netState) {
            // When offline, a toast is shown and false is returned.
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }
        return netState;
    }

    public boolean hasEmptyParams() {
        // True when either the option or the id is empty by StringUtils.isEmpty; load sends both.
        return StringUtils.isEmpty(option) || StringUtils.isEmpty(id);
    }
}
