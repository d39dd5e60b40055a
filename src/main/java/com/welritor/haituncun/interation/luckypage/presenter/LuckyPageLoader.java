package com.welritor.haituncun.interation.luckypage.presenter;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.luckypage.model.RedModel;
import com.welritor.haituncun.interation.luckypage.view.GameEventListener;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;

/**
 * Asks the shop server whether a red-envelope game is on for this customer (queryLuck). When
 * it answers 200 with ret 1, the listener gets the game's id and page (onGameResult), which opens
 * the game; otherwise it gets onGameReady. Callbacks run on the main thread.
 */
public class LuckyPageLoader {

    private final Context context;
    private final GameEventListener listener;
    private final String tag;

    public LuckyPageLoader(Context context, GameEventListener listener, String tag) {
        this.context = context;
        this.listener = listener;
        this.tag = tag;
    }

    public void load() {
        HtcApplication application = HtcApplication.getInstance();
        String customerId = application.isLoggedIn() ? application.getUserInfo().getUserId() : "";
        ApiRequests.queryLuckyMoney(customerId).execute(RedModel.class, tag, new ResponseCallback<RedModel>() {
            @Override
            public void onResponse(int statusCode, String message, final RedModel entity, Object extra) {
                final boolean active = statusCode == 200 && entity != null && entity.getRet() == 1;
                AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (context == null || listener == null) {
                            return;
                        }
                        if (active) {
                            listener.onGameResult(entity.getId(), entity.getUrl());
                        } else {
                            listener.onGameReady();
                        }
                    }
                });
            }
        });
    }
}
