/*
 * Shows the hot-brand list. fetchData requests it through ApiRequests.hotBrands(), and onResult
 * fills the RecyclerView adapter that initViews built. Tapping the all-brands row opens
 * BrandListActivity with the transition helper.
 */
package com.welritor.haituncun.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BrandListActivity;
import com.welritor.haituncun.entity.BrandData;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.interation.brand.BrandListAdapter;
import com.welritor.haituncun.listing.SingleDataSource;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.util.CommonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BrandFragment extends BaseFragment implements View.OnClickListener, SingleDataSource<List<BrandData>> {

    private BrandListAdapter brandAdapter;

    public static BrandFragment newInstance() {
        BrandFragment fragment = new BrandFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.brand_layout;
    }

    @Override
    public boolean onResult(DataResult<List<BrandData>> result) {
        boolean success = false;
        if (result.getStatus() == 200) {
            success = true;
            brandAdapter.setBrands(result.getData());
        }
        return success;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        RecyclerView recyclerView = root.findViewById(R.id.lv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // One adapter per view build; onResult pushes each new brand list into it with setBrands.
        brandAdapter = new BrandListAdapter();
        recyclerView.setAdapter(brandAdapter);

        RelativeLayout rlAllBrand = root.findViewById(R.id.rl_all_brand);
        rlAllBrand.setOnClickListener(this);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public DataResult<List<BrandData>> fetchData() {
        // The anonymous TypeToken subclass keeps the List<BrandData> element type, which a plain
        // class literal would lose to erasure.
        return ApiRequests.hotBrands().execute(new TypeToken<List<BrandData>>() {
        }.getType());
    }

    @Override
    public void onClick(View v) {
        // Only rl_all_brand is handled; clicks on any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.rl_all_brand:
                CommonUtils.startActivityWithTransition(getActivity(), BrandListActivity.class);
                break;
        }
    }

}
