/*
 * Presenter that loads the payment methods for an order number. It wraps the view in a
 * PayFailModel, and load requests the methods only when the application context reports a
 * connection.
 */
package com.welritor.haituncun.interation.form.checkout;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.interation.form.view.PayFailView;

/**
 *    Desc :   整个模块的WorkFlow
 */
public class PayFailPresenter {

    private final String url;
    private PayFailModel loader;

    public PayFailPresenter(String orderNum,PayFailView view){
        if (view == null){
            new Throwable("no such this listener");
        }
        // The order number is stored as url and passed unchanged to requestPayFail.
        this.url = orderNum;
        if (loader == null){
            loader = new PayFailModel(view);
        }
    }

    public void load(){
        // The application instance serves as the Context for the connectivity check, so no
        // Activity is needed.
        if (loader.checkNetwork(HtcApplication.getInstance())){
            loader.requestPayFail(url);
        }
    }

}
