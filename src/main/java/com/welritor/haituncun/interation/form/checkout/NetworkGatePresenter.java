/*
 * Presenter that checks connectivity and drives a PullRefreshView through its loading states. It
 * passes itself to NetworkGateModel as the DismissView, so the model's dispatchResult comes back
 * into dismiss. The whole sequence runs synchronously inside start.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.interation.form.view.DismissView;
import com.welritor.haituncun.interation.form.view.PullRefreshView;

public class NetworkGatePresenter implements DismissView {

    private final Context context;
    private final PullRefreshView view;
    private NetworkGateModel model;

    public NetworkGatePresenter(Context ctx,PullRefreshView listener,String token){
        if (listener == null){
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = ctx;
        this.view = listener;

        // Passing this makes dismiss the target that dispatchResult calls.
        model = new NetworkGateModel(token,this);
    }

     /**
      * Offline calls showLoadFailed. Online calls showLoading, then dispatchResult, which goes
      * through dismiss to showEmpty and hideLoading, in that order.
      */
     public void start(){
        boolean isNetwork = model.checkNetwork(context);
         if (!isNetwork){
             view.showLoadFailed();
         } else {
             view.showLoading();
             model.dispatchResult();
         }
     }

    @Override
    public void dismiss() {
        // showEmpty runs before hideLoading, so the empty state is set while the loading indicator
        // is still up.
        view.showEmpty();
        view.hideLoading();
    }
}
