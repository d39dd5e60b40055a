/*
 * Loads a pending order from a given url and parameter and feeds it to a WaitPayListView, acting
 * as the WaitPayView of its own WaitPayPresenter. load runs only when online and shows the loading
 * state first. Both the data result and jumpToPaySuccess, which carries an error message here, end
 * by hiding the loading state.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.interation.form.model.WaitPayEntity;
import com.welritor.haituncun.interation.form.view.WaitPayListView;
import com.welritor.haituncun.interation.form.view.WaitPayView;

import java.util.List;

public class WaitPayController  implements WaitPayView{
    private String param;

    private String url;
    private WaitPayPresenter presenter;
    private WaitPayListView view;
    private Context context;

    public WaitPayController(Context appContext, String param, String url,WaitPayListView view) {
        if (view == null) {
            new Throwable("Constructor's parameters must not be Null");
        }
        context = appContext;
        this.param = param;
        this.url = url;
        this.view = view;
        // The presenter gets this controller, not the list view, so every result passes through
        // the methods below.
        presenter = new WaitPayPresenter(this);
    }

    public void load() {
        // When offline the presenter toasts the error and no loading state is shown.
        if (presenter.checkNetwork(this.context)){
            view.showLoading();
            presenter.loadWaitPay(url,param);
        }
    }

    @Override
    public void onDataLoaded(WaitPayEntity confirmEntity, List models) {
        view.onDataLoaded(confirmEntity,models);
        view.hideLoading();
    }

    @Override
    public void jumpToPaySuccess(String message) {
        // jumpToPaySuccess shows its message through showError, then loading is hidden as on
        // success.
        view.showError(message);
        view.hideLoading();
    }


}
