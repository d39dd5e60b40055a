/*
 * Fetches recommendation data for one URL and passes the outcome to a StoreDataCallback. loadData
 * sends the request. A 200 response with a body goes to DataPaserResouce along with this
 * repository as its StoreDataListener, while a non-200 code or a missing body reports the response
 * message as an error. The listener methods showData and showError post to AppExecutor's handler
 * before calling the callback, but the error branches inside onResponse call it directly on the
 * thread the response callback runs on.
 */
package com.welritor.haituncun.interation.home.store;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.HomeBoutique;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.cart.model.DataPaserResouce;
import com.welritor.haituncun.interation.home.model.JapanHkModel;
import com.welritor.haituncun.interation.home.view.StoreDataCallback;
import com.welritor.haituncun.interation.home.view.StoreDataListener;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.ToastUtils;

public class JapanHkRepository implements StoreDataListener {

    private StoreDataCallback homeView;
    private final String requestUrl;

    public JapanHkRepository(String requestUrl, StoreDataCallback homeView) {
        this.homeView = homeView;
        this.requestUrl = requestUrl;
    }

    public void loadData() {
        ApiRequests.jpHkRecommends().execute(JapanHkModel.class, requestUrl, new ResponseCallback<JapanHkModel>() {
            @Override
            public void onResponse(int code, String message, JapanHkModel data, Object extra) {
                // A 200 response without a body is handled the same way as a failed code, and the
                // message field is reported as the error.
                if (code == 200) {
                    if (data == null)
                        homeView.showError(message);
                    else
                        DataPaserResouce.getInstance().getJapanHkStores(data, JapanHkRepository.this);
                } else
                    homeView.showError(message);
            }
        });
    }

    @Override
    public void showData(final JapanHkModel data, final HomeBoutique extraData) {
        // The parameters are final so the posted Runnable can still read them after this method
        // returns.
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                homeView.showData(data, extraData);
            }
        });
    }

    @Override
    public void showError(final String errorMsg) {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                homeView.showError(errorMsg);
            }
        });
    }

    public boolean checkNetwork(Context context) {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            // The toast text comes from the network_error string resource. The caller only gets
            // false and decides what else to show.
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }
        return true;
    }
}
