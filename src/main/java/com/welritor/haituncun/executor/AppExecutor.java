package com.welritor.haituncun.executor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.welritor.haituncun.config.AppConfig;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.ToastUtils;

/**
 * Process-wide holder of the application context and of the handlers the app posts to: the main
 * thread handler (getMainHandler, getHandler) and one background HandlerThread.
 */
public class AppExecutor {

    private static AppExecutor instance;

    private final Context context;
    private final Handler mainHandler;
    private HandlerThread handlerThread;

    private AppExecutor(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Called once from the Application. The context is stored first, because AppConfig.init reads
     * it back through CommonUtils.
     */
    public static void init(Context context) {
        instance = new AppExecutor(context);
        AppConfig.getInstance().init(context);
        DeviceInfo.init(context);
        ToastUtils.init(context);
        DisplayUtils.init(context);
    }

    public static AppExecutor getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Also bound to the main looper: callers update views and start activities from it.
     */
    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * Started on first use.
     */
    public synchronized HandlerThread getHandlerThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("app-background");
            handlerThread.start();
        }
        return handlerThread;
    }
}
