package com.welritor.haituncun.manager;

import com.welritor.haituncun.entity.SystemSettings;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;

/**
 * Work started once the home screen is up: prefetches the system settings (share texts, download
 * url) so later screens get them without waiting. clear() drops what was fetched (logout).
 */
public class StartupTasks {

    private static final String TAG = StartupTasks.class.getSimpleName();

    private static StartupTasks instance;

    private SystemSettings systemSettings;

    private StartupTasks() {
    }

    public static synchronized StartupTasks getInstance() {
        if (instance == null) {
            instance = new StartupTasks();
        }
        return instance;
    }

    public static synchronized void clear() {
        instance = null;
    }

    public void start() {
        loadSystemSettings(null, TAG);
    }

    /**
     * Answers from the prefetched settings when there are some, else asks the server. callback
     * may be null (prefetch only).
     */
    public void loadSystemSettings(final ResponseCallback<SystemSettings> callback, String tag) {
        SystemSettings cached = systemSettings;
        if (cached != null) {
            if (callback != null) {
                callback.onResponse(200, null, cached, tag);
            }
            return;
        }
        ApiRequests.systemInfo().execute(SystemSettings.class, tag, new ResponseCallback<SystemSettings>() {
            @Override
            public void onResponse(int code, String message, SystemSettings data, Object extra) {
                if (code == 200 && data != null) {
                    systemSettings = data;
                }
                if (callback != null) {
                    callback.onResponse(code, message, data, extra);
                }
            }
        });
    }
}
