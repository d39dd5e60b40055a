/*
 * Sits between a store view and JapanHkRepository. refresh checks connectivity, then either shows
 * the failed state or shows loading and asks the repository to load. The repository reports back
 * through the StoreDataCallback methods, which pass the result to the view and then call
 * onLoadSuccess. That call happens for data and for errors alike, so it ends the load whatever the
 * outcome.
 */
package com.welritor.haituncun.interation.home.store;

import android.content.Context;

import com.welritor.haituncun.entity.HomeBoutique;
import com.welritor.haituncun.interation.home.model.JapanHkModel;
import com.welritor.haituncun.interation.home.view.JapanHkStoreView;
import com.welritor.haituncun.interation.home.view.StoreDataCallback;

public class JapanHkPresenter implements StoreDataCallback {
    private JapanHkRepository repository;
    private JapanHkStoreView loadingView;
    private final Context context;

    public JapanHkPresenter(String url, Context context, JapanHkStoreView loadingView) {
        if (loadingView == null)
            new Throwable("Constructor's parameters must not be Null");
        this.loadingView = loadingView;
        this.context = context;
        repository = new JapanHkRepository(url, this);
    }

    public void refresh() {
        // checkNetwork also shows a toast when offline, so the failed state and the toast appear
        // together.
        if (!repository.checkNetwork(context))
            loadingView.showLoadFailed();
        else {
            loadingView.showLoading();
            repository.loadData();
        }
    }

    @Override
    public void showData(JapanHkModel data, HomeBoutique extraData) {
        loadingView.showData(data,extraData);
        loadingView.onLoadSuccess();
    }

    @Override
    public void showError(String errorMsg) {
        loadingView.showError(errorMsg);
        loadingView.onLoadSuccess();
    }
}
