/*
 * Presenter for submitting an ID card number and real name for verification. The constructor
 * builds an IdentityVerifier with the presenter itself as its ProgressView. submit checks the
 * network first, then the input, and only then updates the view and sends the request. The
 * verifier reports back through setVisible or dismissProgress, and both post their view changes to
 * the AppExecutor handler.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.form.view.CouponView;
import com.welritor.haituncun.interation.form.view.ProgressView;

public class IdentityPresenter implements ProgressView {

    private final CouponView view;
    private Context context;
    private IdentityVerifier verifier;

    public IdentityPresenter(Context context, CouponView view,String token,String id,String name){
        if (view == null){
            new Throwable("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        verifier = new IdentityVerifier(token,id,name,this);
    }

     public void submit(){
        boolean isNwConnec = verifier.checkNetwork(context);
        // The && short-circuits, so when offline validateInput never runs and only the network
        // toast appears.
        boolean isHasInput = isNwConnec && verifier.validateInput();
        if (isHasInput){
            // The view is updated before the request goes out, so this state is already in place
            // when the callback's setVisible or dismissProgress arrives.
            view.showEmpty2();
            verifier.submitIdentity();
        }
     }


    @Override
    public void setVisible(final boolean isVisible) {
        // Posted to the AppExecutor handler so the view is touched from that handler's thread.
        // isVisible is not read; a failure comes through dismissProgress instead.
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.hideEmpty();
                view.showEmpty();
            }
        });
    }

    @Override
    public void dismissProgress() {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // On failure only hideEmpty runs; showEmpty is not called, unlike in setVisible.
                view.hideEmpty();
            }
        });
    }
}
