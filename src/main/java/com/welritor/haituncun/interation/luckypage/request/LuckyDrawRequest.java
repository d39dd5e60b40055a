package com.welritor.haituncun.interation.luckypage.request;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.luckypage.model.WinRedModel;
import com.welritor.haituncun.interation.luckypage.view.LuckyNavigationListener;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;

/**
 * Claims the red envelope won in game luckyId (luckyMoney; type "1" from the "use it" button,
 * "0" from "check points"). A customer who is not logged in is sent to the login screen first.
 * On 200 the listener opens the next page (hasUri = the button's flag); status 409 means the
 * envelope was already claimed (showRepeatActive); any other answer shows the server message.
 * Callbacks run on the main thread.
 */
public class LuckyDrawRequest {

    private static final int ALREADY_CLAIMED = 409;

    private final String tag;
    private final String luckyId;
    private final Context context;
    private final LuckyNavigationListener listener;
    private final boolean useNow;

    public LuckyDrawRequest(String tag, String luckyId, Context context, LuckyNavigationListener listener, boolean useNow) {
        this.tag = tag;
        this.luckyId = luckyId;
        this.context = context;
        this.listener = listener;
        this.useNow = useNow;
    }

    public void execute() {
        HtcApplication application = HtcApplication.getInstance();
        if (!application.isLoggedIn()) {
            listener.navigateToLogin();
            return;
        }
        String customerId = application.getUserInfo().getUserId();
        ApiRequests.luckyMoney(customerId, luckyId, useNow ? "1" : "0")
                .execute(WinRedModel.class, tag, new ResponseCallback<WinRedModel>() {
                    @Override
                    public void onResponse(final int statusCode, final String message, final WinRedModel entity, Object extra) {
                        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (statusCode == 200) {
                                    listener.openNextPage(entity != null ? entity.uri : null, useNow);
                                } else if (statusCode == ALREADY_CLAIMED) {
                                    listener.showRepeatActive(message);
                                } else {
                                    listener.showToast(message);
                                }
                            }
                        });
                    }
                });
    }
}
