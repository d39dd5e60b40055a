/*
 * Shows two banner images, each above a horizontal product row, filled from a JapanHkModel that
 * holds two stores. initContentView reads the HomeBoutique from the "data" extra and builds both
 * rows. onLoadStart creates a JapanHkPresenter that gets this activity as its view, and the
 * presenter's view methods then drive the screen. showData keeps the second boutique and wires
 * both adapters, while onLoadSuccess hides the loading view and only then attaches the banner
 * clicks that open BoutiqueCountryActivity. start is the way in, packing the boutique into the
 * intent.
 */
package com.welritor.haituncun.interation.home.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.BaseTitleBarActivity;
import com.welritor.haituncun.activity.BoutiqueCountryActivity;
import com.welritor.haituncun.activity.DetailActivity;
import com.welritor.haituncun.activity.SearchActivity;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.HomeBoutique;
import com.welritor.haituncun.interation.cart.view.ItemSelectListener;
import com.welritor.haituncun.interation.home.model.JapanHkModel;
import com.welritor.haituncun.interation.home.store.JapanHkPresenter;
import com.welritor.haituncun.interation.home.store.ProductListAdapter;
import com.welritor.haituncun.listing.SingleDataSource;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.DisplayUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class JapanHKStoreAct extends BaseTitleBarActivity implements View.OnClickListener, SingleDataSource,JapanHkStoreView {

    /**
     * Loading and failure overlays: showLoading and showLoadFailed only make them visible, and
     * only showError and onLoadSuccess hide the loading one.
     */
    private View loadingView;
    private View loadFailView;

    private ImageView japanImage;
    private ImageView hkImage;
    /**
     * japanBoutique comes from the launch intent, while hkBoutique is null until showData runs.
     */
    private HomeBoutique japanBoutique;
    private HomeBoutique hkBoutique;
    private ProductListAdapter japanAdapter;
    private ProductListAdapter hkAdapter;

    @Override
    protected String getPageName() {
        return "JapanHKStoreAct";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.japanhkstore_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Null if the activity was started without the "data" extra; start always puts it.
        japanBoutique = getIntent().getParcelableExtra("data");
        loadFailView = findViewById(R.id.loading_fail);
        loadingView = findViewById(R.id.layout_loading);
        japanImage = findViewById(R.id.japan_image);
        // Both banners get the same 1080 by 432 reference size, a 2.5:1 shape.
        DisplayUtils.setScaledSize(japanImage, 1080, 432);
        RecyclerView japanRecycleView = findViewById(R.id.japan_recycle);
        LinearLayoutManager japanLinearLayoutManager = new LinearLayoutManager(this);
        // Each row scrolls sideways, and each has its own layout manager because a manager can
        // serve only one RecyclerView.
        japanLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        japanRecycleView.setLayoutManager(japanLinearLayoutManager);
        japanAdapter = new ProductListAdapter();
        japanRecycleView.setAdapter(japanAdapter);
        hkImage = findViewById(R.id.hk_image);
        DisplayUtils.setScaledSize(hkImage, 1080, 432);
        RecyclerView hkRecycleView = findViewById(R.id.hk_recycle);
        LinearLayoutManager hkLinearLayoutManager = new LinearLayoutManager(this);
        hkLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hkAdapter = new ProductListAdapter();
        hkRecycleView.setLayoutManager(hkLinearLayoutManager);
        hkRecycleView.setAdapter(hkAdapter);
    }

    /**
     * No data is fetched through SingleDataSource; loading goes through the presenter made in
     * onLoadStart.
     */
    @Override
    public DataResult fetchData() {
        return null;
    }

    /**
     * Called by the presenter with the store model and the boutique that backs the second banner
     * and the second row's fallback.
     */
    @Override
    public void showData(final JapanHkModel entity, final HomeBoutique mBoutique) {
        hkBoutique = mBoutique;
        List<JapanHkModel.StoresBean> stores = entity.getStores();
        JapanHkModel.StoresBean japan;
        JapanHkModel.StoresBean hk;
        // Picks stores by id: if the first store's entity_id is "10" it becomes japan, otherwise
        // the second one does. Both branches read index 1, so the list must hold at least two
        // stores; any beyond two are ignored.
        if (stores.get(0).getEntity_id().equals("10")) {
            japan = stores.get(0);
            hk = stores.get(1);
        } else {
            japan = stores.get(1);
            hk = stores.get(0);
        }
        Glide.with(this).load(hk.getAggImageUrl()).into(japanImage);
        Glide.with(this).load(japan.getAggImageUrl()).into(hkImage);
        // The lists are final so the listeners below can index them by the clicked position, which
        // must lie inside the list the adapter was given.
        final List<JapanHkModel.StoresBean.ProductsBean> products = hk.getProducts();
        final List<JapanHkModel.StoresBean.ProductsBean> products1 = japan.getProducts();
        japanAdapter.setProducts(products);
        hkAdapter.setProducts(products1);
        // An item with an empty target_url opens the country page for the boutique from the
        // intent; any other item opens DetailActivity with its URL.
        japanAdapter.setListener(new ItemSelectListener() {
            @Override
            public void onItemChosen(int position, String obj) {
                JapanHkModel.StoresBean.ProductsBean productsBean = products.get(position);
                if (StringUtils.isEmpty(productsBean.getTarget_url())) {
                    BoutiqueCountryActivity.start(JapanHKStoreAct.this, japanBoutique);
                    return;
                }
                CommonUtils.startActivityWithUrl(JapanHKStoreAct.this, productsBean.getTarget_url(), DetailActivity.class);
            }
        });
        // Same rule, but the fallback boutique is the one passed into showData.
        hkAdapter.setListener(new ItemSelectListener() {
            @Override
            public void onItemChosen(int position, String obj) {
                JapanHkModel.StoresBean.ProductsBean productsBean = products1.get(position);
                if (StringUtils.isEmpty(productsBean.getTarget_url())) {
                    BoutiqueCountryActivity.start(JapanHKStoreAct.this, mBoutique);
                    return;
                }
                CommonUtils.startActivityWithUrl(JapanHKStoreAct.this, productsBean.getTarget_url(), DetailActivity.class);
            }
        });

    }

    /**
     * Returns false for every result; this screen gets its data through showData.
     */
    @Override
    public boolean onResult(DataResult result) {
        return false;
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadFailed() {
        loadFailView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message as a toast and hides the spinner, but leaves the failure view as it is.
     */
    @Override
    public void showError(String str) {
        ToastUtils.showToast(str);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        CommonUtils.startActivityWithTransition(JapanHKStoreAct.this, SearchActivity.class);
    }

    /**
     * Banner clicks are attached here, so taps before a successful load do nothing.
     */
    @Override
    public void onLoadSuccess() {
        loadingView.setVisibility(View.GONE);
        japanImage.setOnClickListener(JapanHKStoreAct.this);
        hkImage.setOnClickListener(JapanHKStoreAct.this);
    }

    /**
     * A new presenter is made on each call, with the page name as its tag and this activity as
     * both of its other arguments; refresh starts the request.
     */
    @Override
    public void onLoadStart() {
        JapanHkPresenter japanHkPresenter = new JapanHkPresenter("JapanHKStoreAct", JapanHKStoreAct.this, JapanHKStoreAct.this);
        japanHkPresenter.refresh();
    }


    /**
     * Black title text, a back icon on the left and a search icon on the right.
     */
    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(resources.getString(R.string.japan), resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
        titleBar.setRightText(R.drawable.search_nav_black, null, 0);
    }

    /**
     * Maps each banner id to its boutique; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.japan_image:
                BoutiqueCountryActivity.start(JapanHKStoreAct.this,japanBoutique);
                break;
            case R.id.hk_image:
                BoutiqueCountryActivity.start(JapanHKStoreAct.this,hkBoutique);
                break;
        }
    }

    /**
     * The boutique goes in as a Parcelable under "data", the key that initContentView reads back.
     */
    public static void start(Activity activity, HomeBoutique boutique) {
        Intent intent = new Intent(activity, JapanHKStoreAct.class);
        intent.putExtra("data", boutique);
        activity.startActivity(intent);
    }
}
