/*
 * Base for the app's activities: it forces the resource configuration back to defaults, logs each
 * lifecycle step under the page name, and pairs pause and resume with the analytics agent.
 * Subclasses supply getPageName and may override getLayoutId. onCreate sets the layout before
 * anything else, so code a subclass runs after super.onCreate can find its views. The created flag
 * is true from the end of onCreate until onDestroy.
 */
package com.welritor.haituncun.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDelegate;

import com.welritor.haituncun.R;
import com.welritor.haituncun.util.BackPressGuard;
import com.welritor.haituncun.util.LogUtils;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {

    static {
        // 兼容向量
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Read once in onCreate and cached in pageName, which every lifecycle log in this class uses.
     */
    protected abstract String getPageName();
    protected String pageName;

    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    public Resources getResources() {
        // This runs on every getResources call, not only once, so the reset below is reapplied
        // each time resources are fetched.
        Resources res = super.getResources();
        // reset the configuration to defaults
        Configuration config = new Configuration();
        // setToDefaults puts fontScale back to 1 among other fields, and updateConfiguration
        // writes that into the shared Resources, so text sizing ignores the system font-size
        // setting.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
    protected boolean created;

    public boolean isCreated() {
        return created;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackPressGuard.resetTimestamps();
        setContentView(getLayoutId());
        // A subclass that assigns pageName before super.onCreate keeps its own value; otherwise
        // getPageName fills it here.
        if (pageName == null) {
            pageName = getPageName();
        }
        created = true;
        LogUtils.log(pageName, "onCreate");
        if (strictMode) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        created = false;
        LogUtils.log(pageName, "onDestroy");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session for this activity; onResume starts it again.
        com.umeng.analytics.MobclickAgent.onPause(this);
        LogUtils.log(pageName, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        LogUtils.log(pageName, "onResume");

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.log(pageName, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.log(pageName, "onStop");
    }

    private boolean strictMode;
}
