/*
 * Fragment that builds a vertical RecyclerView from usepageconpou_fra and gives it a
 * NoUseCouponAdapter. It also implements SingleDataSource, with bodies that do no work.
 */
package com.welritor.haituncun.interation.form.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.fragment.BaseFragment;
import com.welritor.haituncun.interation.form.checkout.NoUseCouponAdapter;
import com.welritor.haituncun.listing.SingleDataSource;

public class UsePageCouponFragment extends BaseFragment implements SingleDataSource {
    private NoUseCouponAdapter couponAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.usepageconpou_fra;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // initViews runs after super.initViews, which receives the same root view that holds
        // use_recycler.
        RecyclerView recyclerView = rootView.findViewById(R.id.use_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created without data, and nothing in this class passes it items.
        couponAdapter = new NoUseCouponAdapter();
        recyclerView.setAdapter(couponAdapter);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public DataResult fetchData() {
        return null;
    }

    @Override
    public boolean onResult(DataResult result) {
        return false;
    }
}
