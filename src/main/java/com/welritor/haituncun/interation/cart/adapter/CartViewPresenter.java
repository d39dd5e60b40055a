/*
 * Runs the cart overlay: start returns early when CartLoader's network check fails, since that
 * check already shows a toast, and otherwise shows the overlay and loads the cart. Results arrive
 * through CartResultCallback and reach the view before the overlay is hidden.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.content.Context;

import com.welritor.haituncun.entity.CartData;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.cart.view.CartOverlayView;
import com.welritor.haituncun.interation.cart.view.CartResultCallback;

import java.util.List;

public class CartViewPresenter implements CartResultCallback {

    private final Context context;
    private final CartOverlayView view;
    private CartLoader loader;

    public CartViewPresenter(String tag, Context context, CartOverlayView view) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        this.loader = new CartLoader(tag, this);
    }

    public void start() {
        if (!loader.checkNetwork(context)) {
            return;
        }
        this.view.showOverlay();
        this.loader.load();
    }

    /**
     * The data is delivered on the calling thread, while hiding the overlay is posted to the app
     * handler and runs as a later message.
     */
    @Override
    public void onCartLoaded(CartData cartData, List itemModels) {
        this.view.onCartLoaded(cartData, itemModels);
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override public void run() {
                view.hideOverlay();
            }
        });

    }

    @Override
    public void showLoadFailed(String msg) {
        this.view.showErrorAndFail(msg);
        this.view.hideOverlay();
    }

}
