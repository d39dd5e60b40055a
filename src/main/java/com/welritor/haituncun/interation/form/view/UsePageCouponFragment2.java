/*
 * Shows a coupon list in a RecyclerView inside a pull-to-refresh layout, and switches between
 * loading, empty and load-failed panels as a presenter calls the PullRefreshView methods.
 * initViews must run before any show or hide call, because those calls use the panel fields it
 * assigns. onLoadStart starts a NetworkGatePresenter with this fragment as its view. fetchData
 * returns null and onResult returns false, whatever the input.
 */
package com.welritor.haituncun.interation.form.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.fragment.BaseFragment;
import com.welritor.haituncun.interation.form.checkout.NetworkGatePresenter;
import com.welritor.haituncun.interation.form.checkout.UseCouponAdapter;
import com.welritor.haituncun.listing.SingleDataSource;
import com.welritor.haituncun.view.swiperecycleview.refresh.BGARefreshLayout;

public class UsePageCouponFragment2 extends BaseFragment implements SingleDataSource, PullRefreshView {
    @Override
    protected int getLayoutResId() {
        return R.layout.usepageconpou_fra;
    }

    @Override
    public boolean onResult(DataResult result) {
        return false;
    }

    private UseCouponAdapter couponAdapter;
    private View loadFailedView;
    private View emptyView;
    private View loadingView;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        BGARefreshLayout refreshLayout = view.findViewById(R.id.coupon_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.use_recycler);
        loadFailedView = view.findViewById(R.id.layout_load_failed);
        emptyView = view.findViewById(R.id.nouse_layout);
        loadingView = view.findViewById(R.id.coupon_loading);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        couponAdapter = new UseCouponAdapter();
        recyclerView.setAdapter(couponAdapter);
    }

    @Override
    public void hideLoading() {
        // This only hides the spinner; the empty or failed panel is shown by its own method.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public DataResult fetchData() {
        return null;
    }

    @Override
    public void onLoadStart() {
        // Each call builds a new presenter, passing this fragment as the view along with a fixed
        // string label.
        new NetworkGatePresenter(getContext(), this, "UsesPageConpouFra").start();
    }

    @Override
    public void showLoadFailed() {
        loadFailedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Both result panels are cleared first, so a retry after a failure or an empty result
        // doesn't leave them showing under the spinner.
        loadFailedView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
