/*
 * Fetches cart data for CartPresenter with one of three requests picked by the presenter's type
 * code, hands 200 payloads to DataPaserResouce for parsing, and routes results back through the
 * DataCallback given at construction. The parser answers through this class's onDataLoaded and
 * onError, which forward to that callback. The urls array is used by the selection and removal
 * requests and is cleared after they respond.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.content.Context;

import com.welritor.haituncun.entity.CartData;
import com.welritor.haituncun.interation.cart.model.DataPaserResouce;
import com.welritor.haituncun.interation.cart.view.CartLoadCallback;
import com.welritor.haituncun.interation.cart.view.DataCallback;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class CartDataLoader<T> implements CartLoadCallback {

    private Context context;
    private String tag;
    private java.lang.String[] urls;
    /**
     * Passed to the selection request for the CART_FRAGMENT and CREATE_ORDER types; it comes from
     * the presenter's checked argument.
     */
    private boolean useCache;
    private DataCallback callback;

    public CartDataLoader(Context context, String tag, DataCallback callback, java.lang.String[]
        urls, boolean cached) {
        this.context = context;
        this.tag = tag;
        this.urls = urls;
        this.useCache = cached;
        this.callback = callback;
    }


    /**
     * Sends the ids with the cached flag to the selection request; a 200 with no body and any
     * other status both go to showErrorAndReset.
     */
    private void load(boolean cached) {
        ApiRequests.selectCartItems(urls, cached).execute(CartData.class, tag, new ResponseCallback<CartData>() {
            @Override
            public void onResponse(int status, String message, CartData data, Object extraData) {
                if (status == 200) {

                    final List list = new ArrayList<>();

                    if (data == null) {
                        CartDataLoader.this.callback.showErrorAndReset(message);
                        return;
                    }

                    DataPaserResouce.getInstance().getNetWorkResouce(data, list,
                        CartDataLoader.this);
                } else {
                    CartDataLoader.this.callback.showErrorAndReset(message);
                }

                // Reached after a parsed 200 or a failed status; the early return on a null body
                // keeps the ids.
                urls = null;
            }
        });
    }

    /**
     * Sends the ids to the removal request; a 200 with no body reports an empty list with an empty
     * CartData, and a failed status goes to showErrorAndLoadFail.
     */
    private void loadCached() {
        ApiRequests.removeCartItems(urls).execute(CartData.class, tag, new ResponseCallback<CartData>() {
            @Override
            public void onResponse(int status, String message, CartData data, Object extraData) {
                if (status == 200) {

                    final List list = new ArrayList<>();

                    if (data == null) {
                        CartDataLoader.this.callback.onResult(list, new CartData());
                        return;
                    }

                    DataPaserResouce.getInstance().getNetWorkResouce(data, list,
                        CartDataLoader.this);
                } else {
                    CartDataLoader.this.callback.showErrorAndLoadFail(message);
                }

                urls = null;
            }
        });
    }

    /**
     * Loads the whole cart without ids; an empty 200 reports an empty list with null CartData, and
     * urls is left untouched.
     */
    private void loadRemote() {
        ApiRequests.cartAll().execute(CartData.class, tag, new ResponseCallback<CartData>() {
            @Override public void onResponse(int status, String message, CartData data, Object extraData) {
                if (status == 200) {

                    final List list = new ArrayList<>();

                    if (data == null) {
                        CartDataLoader.this.callback.onResult(list, null);
                        return;
                    }

                    DataPaserResouce.getInstance().getNetWorkResouce(data, list,
                        CartDataLoader.this);
                } else {
                    CartDataLoader.this.callback.showLoadFailed(message);
                }
            }
        });
    }

    /**
     * A type code with no case sends no request and makes no callback.
     */
    public void loadByType(int type) {
        switch (type) {
            case CartPresenter.INIT_DATA:
                loadRemote();
                break;
            case CartPresenter.CART_FRAGMENT:
            case CartPresenter.CREATE_ORDER:
                load(useCache);
                break;
            case CartPresenter.EDIT_FRAGMENT:
                loadCached();
                break;
        }
    }

    /**
     * Called when parsing fails; the fixed message goes to showLoadFailed, which CartPresenter
     * posts to its handler.
     */
    @Override
    public void onError(Exception e) {
        this.callback.showLoadFailed("数据错误");
    }

    @Override
    public void onDataLoaded(List<?> list, CartData data) {
        callback.onResult(list, data);
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this.context);
    }
}
