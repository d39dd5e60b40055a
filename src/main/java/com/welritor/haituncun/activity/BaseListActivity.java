/*
 * Generic list screen. In onCreate, after the title-bar base has found the content view and
 * loading controller, it builds a PullRefreshListPresenter that uses this activity as page source,
 * empty-layout checker and list callback. Results reaching onResult are handed to that presenter.
 * The defaults are no empty layout, more data always available, and the lv_content list view.
 */
package com.welritor.haituncun.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.listing.EmptyLayoutChecker;
import com.welritor.haituncun.listing.ListCallback;
import com.welritor.haituncun.listing.PagedDataSource;
import com.welritor.haituncun.listing.PullRefreshListPresenter;

import java.util.List;

/**
 * 列表页面基类
 */
public abstract class BaseListActivity<T> extends BaseTitleBarActivity implements PagedDataSource<List<T>>, EmptyLayoutChecker,
        ListCallback<T> {
    /**
     * Null until onCreate finishes super.onCreate, so hooks called during the base onCreate, such
     * as initContentView, must not use it.
     */
    protected PullRefreshListPresenter<T> adapterHelper;
    @Override
    public void setItems(List<T> data) {

    }

    @Override
    public boolean onResult(DataResult<List<T>> result) {
        // The boolean comes straight from the presenter's handleResult.
        return adapterHelper.handleResult(result);
    }

    @Override
    public boolean isEmptyLayout(ImageView iconView, TextView messageView) {
        return false;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_listview;
    }


    @Override
    public boolean hasMoreData() {
        // Always reports more pages; subclasses override this to stop paging.
        return true;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public int getListViewId() {
        return R.id.lv_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate because contentView and requestHelper are set there;
        // requestHelper is still null if this activity is not a DataConsumer.
        adapterHelper = new PullRefreshListPresenter<T>(this, contentView, requestHelper, this, this);
    }
}
