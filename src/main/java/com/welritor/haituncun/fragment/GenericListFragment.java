/*
 * Same paged pull-to-refresh list base as GenericListBaseFragment, built on TitledFragment so it
 * also gets the title bar and navigation handling. initViews builds a PullRefreshListPresenter
 * over the root, and onResult hands each result to it. By default more data is always reported,
 * the empty layout is never used, and setItems and load start do nothing.
 */
package com.welritor.haituncun.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.listing.EmptyLayoutChecker;
import com.welritor.haituncun.listing.ListCallback;
import com.welritor.haituncun.listing.PagedDataSource;
import com.welritor.haituncun.listing.PullRefreshListPresenter;

import java.util.List;

public abstract class GenericListFragment<T> extends TitledFragment
        implements PagedDataSource<List<T>>, EmptyLayoutChecker, ListCallback<T> {

    protected PullRefreshListPresenter<T> adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_listview;
    }

    @Override
    public void setItems(List<T> items) {

    }

    @Override
    public boolean isEmptyLayout(ImageView expressionView, TextView tip) {
        return false;
    }

    @Override
    public boolean onResult(DataResult<List<T>> result) {
        return adapter.handleResult(result);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // requestHelper is passed as super.initViews left it; that method sets it only when this
        // fragment is a DataConsumer.
        adapter = new PullRefreshListPresenter<>(getActivity(), root, requestHelper, this, this);
    }

    @Override
    public boolean hasMoreData() {
        return true;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public int getListViewId() {
        return R.id.lv_content;
    }
}
