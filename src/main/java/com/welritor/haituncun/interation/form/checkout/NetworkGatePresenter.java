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

        model = new NetworkGateModel(token,this);
    }

     /**
      * Offline calls onLoadSuccess. Online calls onLoadEmpty, then dispatchResult, which goes
      * through dismiss to onLoadFailed and onLoadStart2, in that order.
      */
     public void start(){
        boolean isNetwork = model.checkNetwork(context);
         if (!isNetwork){
             view.onLoadSuccess();
         } else {
             view.onLoadEmpty();
             model.dispatchResult();
         }
     }

    @Override
    public void dismiss() {
        view.onLoadFailed();
        view.onLoadStart2();
    }
}
