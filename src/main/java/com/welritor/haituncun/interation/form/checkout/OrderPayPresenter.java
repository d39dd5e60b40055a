/*
 * Presenter between a ServiceFormView and an OrderPayController, acting as the controller's
 * OrderFormView. submit checks the network, then the input, shows the view's loading state and
 * starts order creation. Each callback is reposted through AppExecutor's handler. The message
 * callbacks first hide the loading state and are remapped: showError becomes showWarning,
 * showWarning (payment success) becomes showInfo, and showInfo (payment failure) becomes
 * showError2.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.form.model.OrderFormServiceEntify;
import com.welritor.haituncun.interation.form.view.OrderFormView;
import com.welritor.haituncun.interation.form.view.ServiceFormView;

public class OrderPayPresenter implements OrderFormView {
    private Context context;

    private OrderPayController controller;
    private ServiceFormView view;

    public OrderPayPresenter(Context context, String tag, String orderNo, String payType, String userId, String couponCode, ServiceFormView view) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        controller = new OrderPayController(tag, orderNo, payType, userId, couponCode, this);
    }

    public void submit() {
        // The network check comes first, so when offline only the network toast appears and
        // validation is skipped.
        if (controller.checkNetwork(context)) {
            if (controller.validate()) {
                // Loading is shown only after both checks pass, so a failed check never leaves it
                // on.
                view.showEmpty2();
                controller.submit(context);
            }
        }
    }
    @Override
    public void onFormServiceLoaded(final OrderFormServiceEntify data) {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.onFormServiceLoaded(data);
            }
        });

    }

    @Override
    public void showError(final String message) {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Every message path hides loading before showing text, so a failed create-order
                // request does not leave it on.
                view.hideEmpty();
                view.showWarning(message);
            }
        });

    }

    @Override
    public void showWarning(final String message) {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.hideEmpty();
                view.showInfo(message);
            }
        });


    }

    @Override
    public void showInfo(final String message) {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.hideEmpty();
                view.showError2(message);
            }
        });
    }
}
