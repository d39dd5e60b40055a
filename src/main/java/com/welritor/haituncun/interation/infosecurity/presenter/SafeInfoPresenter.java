/*
 * Requests the binding state for the logged-in user with ApiRequests.isBinding, using the cached
 * user id. A 200 response passes the SafeInfoEntity to onSuccess; any other status passes the
 * server message to onError.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.interation.infosecurity.model.SafeInfoEntity;
import com.welritor.haituncun.interation.infosecurity.view.VerifyCodeView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;

public class SafeInfoPresenter {
    private VerifyCodeView view;
    private String tag;

    public SafeInfoPresenter(VerifyCodeView verifyCodeView, String tag) {
        view = verifyCodeView;
        this.tag = tag;
    }

    public void loadSafeInfo() {
        ApiRequests.isBinding(HtcApplication.getInstance().getUserInfo().getUserId()).execute(SafeInfoEntity.class, tag, new
                ResponseCallback<SafeInfoEntity>() {
                    @Override
                    public void onResponse(int i, String s, SafeInfoEntity safeInfoEntity, Object o) {
                        if (i == 200) {
                            view.onSuccess(safeInfoEntity);
                        } else {
                            view.onError(s);
                        }
                    }
                });
    }

    public boolean checkNetwork(Context context) {
        return true;
    }
}
