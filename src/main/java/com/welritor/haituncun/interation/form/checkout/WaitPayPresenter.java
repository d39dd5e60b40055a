/*
 * Requests a pending order with ApiRequests.pendingOrder and turns the outcome into WaitPayView
 * calls. A 200 response with a body goes to DataPaserResouce.getWaitPayFormCartList, which
 * receives this object as its WaitPayCallback. Those callback methods post to AppExecutor's
 * handler before touching the view. A non-200 code or an empty body calls jumpToPaySuccess with
 * the response message straight from the response callback, without posting.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.cart.model.DataPaserResouce;
import com.welritor.haituncun.interation.form.model.WaitPayEntity;
import com.welritor.haituncun.interation.form.view.WaitPayView;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.ToastUtils;

import java.util.List;

public class WaitPayPresenter implements WaitPayCallback {
    private WaitPayView view;

    public WaitPayPresenter(WaitPayView view) {
        this.view = view;
    }

    @Override
    public void onDataError() {
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Fixed message "数据异常" goes through jumpToPaySuccess, which WaitPayController
                // shows as an error.
                view.jumpToPaySuccess("数据异常");
            }
        });
    }

    @Override
    public void onDataLoaded(final WaitPayEntity confirmEntity, final List<?> models) {
        // Posting keeps view updates on the handler's thread, whatever thread the parser calls
        // back on.
        AppExecutor.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                view.onDataLoaded(confirmEntity,models);
            }
        });

    }
    public void loadWaitPay(String url,String param){
        // url selects the endpoint; param is passed to execute and the body is parsed into
        // WaitPayEntity.
        ApiRequests.pendingOrder(url).execute(WaitPayEntity.class, param, new ResponseCallback<WaitPayEntity>() {
            @Override
            public void onResponse(int code, String message, WaitPayEntity data, Object ext) {
                if (code == 200) {
                    if (data == null) {
                        // A 200 with no body is reported the same way as a failed status, using
                        // the response message.
                        view.jumpToPaySuccess(message);
                    } else {
                        DataPaserResouce.getInstance().getWaitPayFormCartList(data,WaitPayPresenter.this);
                    }
                } else {
                    view.jumpToPaySuccess(message);
                }

            }
        });
    }
    public boolean checkNetwork(Context context) {
        boolean connected = NetworkUtils.isConnected(context);
        // Offline shows the network_error string as a toast and returns false, and the caller then
        // skips loading.
        if (!connected) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }
        return connected;
    }


}
