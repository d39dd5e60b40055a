/*
 * Application subclass that holds the signed-in user for the whole process and sets up shared
 * services at launch. onCreate publishes the singleton and initializes the executor, the database,
 * analytics, sharing, push and WeChat payment. Only after all of that does it read the stored
 * user, so getUserInfo, isLoggedIn and getToken return null, false and "" until that read.
 * updateUserInfo is the single write path: it saves or wipes the stored row and then reloads the
 * cached field from the database.
 */
package com.welritor.haituncun;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.manager.StartupTasks;
import com.welritor.haituncun.db.UserInfoDao;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.form.address.model.RegionDatabase;
import com.welritor.haituncun.pay.WeChatPayHelper;
import com.welritor.haituncun.util.AnalyticsUtils;
import com.welritor.haituncun.util.PushUtils;
import com.welritor.haituncun.util.ShareUtils;

public class HtcApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate; getInstance returns null before the framework has called it.
     */
    private static HtcApplication instance;
    private UserInfo userInfo;
    private boolean debugMode;

    public static HtcApplication getInstance() {
        return instance;
    }

    private void loadUserInfo() {
        UserInfoDao userDao = new UserInfoDao();
        // The first stored row is treated as the current user; it is null when the table is empty,
        // which is the logged-out state.
        userInfo = userDao.getFirst();
        userDao.release();
    }

    private void clearCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    private void logout() {
        clearCookies();
        StartupTasks.clear();
        PushUtils.unregisterPush(this);
    }

    /**
     * A null argument logs out: every row is deleted, then cookies, startup tasks and the push
     * registration are cleared. Otherwise the user is saved. In both cases the field is re-read
     * afterwards, so it mirrors what the database holds rather than the argument.
     */
    public void updateUserInfo(UserInfo userInfo) {
        // remove user info from db if userInfo is null
        UserInfoDao userDao = new UserInfoDao();
        if (userInfo == null) {
            userDao.deleteAll();
            logout();
        } else {
            userDao.save(userInfo);
        }
        this.userInfo = userDao.getFirst();
        userDao.release();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the extra dex files before onCreate runs, so classes outside the main dex can
        // load.
        MultiDex.install(this);
    }

    public boolean isLoggedIn() {
        return userInfo != null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getToken() {
        return userInfo == null ? "" : userInfo.getToken();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppExecutor.init(this);
        FlowManager.init(this);
        FlowManager.initModule(RegionDatabase.Holder.class);
        AnalyticsUtils.initAnalytics(this);
        ShareUtils.initShareSdk(this);
        PushUtils.initPush(this);
        WeChatPayHelper.register(this);

        loadUserInfo();
    }
}
