/*
 * Drives one cart screen: start checks connectivity, shows loading and asks CartDataLoader for the
 * request matching its type code, and results come back through DataCallback. onResult dispatches
 * to a view method chosen by the same type code and then hides loading, while the three failure
 * methods post their view updates to the app handler.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.content.Context;

import com.welritor.haituncun.entity.CartData;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.cart.view.CartDataView;
import com.welritor.haituncun.interation.cart.view.DataCallback;

import java.util.List;

public class CartPresenter implements DataCallback {

    /**
     * Type codes shared with CartDataLoader.loadByType; each selects both the request sent and the
     * view method that gets the result.
     */
    public static final int CART_FRAGMENT = 2;
    public static final int EDIT_FRAGMENT = 4;

    public static final int CREATE_ORDER = 1;
    public static final int INIT_DATA = -1;

    private CartDataView view;
    private int type;
    private int position;
    private CartDataLoader loader;

    /**
     * tab_key becomes the type code, index the position given to the indexed view updates, and
     * checked the loader's cache flag.
     */
    public CartPresenter(CartDataView view, Context context, String tag, int tab_key,
                         int active_tab, boolean checked, int index, java.lang.String[] urls) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.view = view;
        this.type = tab_key;
        this.position = index;
        this.loader = new CartDataLoader(context, tag, this, urls, checked);
    }

    public void start() {
        if (!loader.isNetworkAvailable()) {
            view.showLoadFailedState();
        } else {
            view.showLoading();
            loader.loadByType(type);
        }
    }

    @Override
    public void onResult(Object object, Object extraData) {

        List itemModels = (List) object;
        CartData cartData = (CartData) extraData;

        switch (type) {
            case CREATE_ORDER:
                view.refreshCartWithIndex(itemModels, position, cartData);
                break;
            case INIT_DATA:
                view.showCartData(itemModels, cartData);
                break;
            case CART_FRAGMENT:
                view.showCartItems(itemModels, cartData);
                break;
            case EDIT_FRAGMENT:
                view.updateCartWithIndex(itemModels, position, cartData);
                break;
        }

        view.hideLoading();
    }

    @Override
    public void showLoadFailed(final String message) {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override public void run() {
                view.showLoadFailed(message);
                view.hideLoading();
            }
        });
    }

    @Override
    public void showErrorAndReset(final String errorMsg) {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showErrorAndReset(errorMsg);
                view.hideLoading();
            }
        });


    }

    @Override
    public void showErrorAndLoadFail(final String message) {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.showErrorAndLoadFail(message);
                view.hideLoading();
            }
        });


    }
}
