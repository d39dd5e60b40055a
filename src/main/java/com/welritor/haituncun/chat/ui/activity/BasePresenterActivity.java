/*
 * Base activity that builds its presenter in onCreate through createPresenter and detaches it in
 * onDestroy, so that pending async work stops with the screen. It also holds the font scale at 1
 * by resetting the resource configuration, forwards activity results to every attached fragment,
 * and offers helpers for a title divider and a progress handler.
 */
package com.welritor.haituncun.chat.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.utils.ProgressHandler;
import com.welritor.haituncun.util.DisplayUtils;

import java.util.List;

public abstract class BasePresenterActivity<T extends Presenter> extends android.support.v7.app.AppCompatActivity {

    protected String tag = BasePresenterActivity.class.getName();
    protected T presenter;
    protected View divider;
    private ProgressHandler progressHandler;

    /**
     * 设置宽度和高度
     */
    protected void setViewSize(View view, int width, int height) {
        DisplayUtils.setScaledSize(view, width, height);
    }

    /**
     * 设置进度条
     *
     * @param message  消息内容
     * @param callback 回调接口
     */
    protected void showProgress(boolean show, String message, ProgressHandler.ProgressCallback callback) {
        // A handler is built only when none exists, so the message and callback of later calls are
        // ignored until hideProgress clears it.
        if (progressHandler == null) {
            progressHandler = new ProgressHandler(this, callback, message, show);
        }
        progressHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * 设置分割线是否可见
     */
    protected void setDividerVisible(boolean visible) {
        if (divider != null) {
            if (visible) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources localResources = super.getResources();
        // Any font scale other than 1 is replaced by a default configuration whose fontScale is 1,
        // so text does not follow the system font size setting.
        if (localResources.getConfiguration().fontScale != 1.0F) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            localResources.updateConfiguration(configuration, localResources.getDisplayMetrics());
        }

        return localResources;
    }

    protected abstract T createPresenter();

    /**
     * 绑定分割线
     */
    protected void bindDivider() {
        // This must run after setContentView; divider stays null if the layout lacks this id, and
        // setDividerVisible then does nothing.
        divider = findViewById(R.id.view_divider);
    }

    /**
     * 隐藏进度条
     */
    protected void hideProgress() {
        if (progressHandler != null) {
            progressHandler.obtainMessage(2).sendToTarget();
            // Clearing the handler lets the next showProgress build a new one with a fresh message
            // and callback.
            progressHandler = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null) {
            // Each attached fragment also receives the result, whatever the request code.
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A font scale other than 1 is reset through getResources; every change reaches the superclass.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        // The presenter exists before a subclass's own onCreate code runs, so subclasses can use
        // it right after calling super.onCreate.
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
