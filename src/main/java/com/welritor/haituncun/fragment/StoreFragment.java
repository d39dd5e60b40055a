/*
 * Shows the store as tabs, one per category, each page an ArticleListFragment for that category.
 * Categories come from a request made through fetchPage(). onResult() saves a successful list as
 * JSON in PreferenceCache under "storeCategory" and applies it, and onActivityCreated() shows that
 * cached list before the first request has loaded. setCategories() refills the shared categories
 * list that the pager adapter and tab strip read, then reports the first tab to analytics; each
 * later page change reports the selected category.
 */
package com.welritor.haituncun.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.BaseData;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.listing.PagedDataSource;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.cache.PreferenceCache;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.JsonUtils;
import com.welritor.haituncun.util.AnalyticsUtils;
import com.welritor.haituncun.view.PagerSlidingTabStrip;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends TitledFragment implements PagedDataSource<List<BaseData>> {
    private static final String TAG = StoreFragment.class.getSimpleName();

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private StorePagerAdapter adapter;
    /**
     * Shared by StorePagerAdapter and the tab strip. It is refilled in place and never replaced
     * after initViews().
     */
    private List<BaseData> categories;

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectCategory(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setCategories(List<BaseData> categories) {
        // Cleared and refilled in place because the adapter reads this same list.
        this.categories.clear();
        this.categories.addAll(categories);
        adapter.notifyDataSetChanged();
        // The tab strip is refreshed after the adapter, so it reads the new count and tab data.
        tabStrip.notifyDataSetChanged(true);

        // Reports the first category to analytics, as onPageSelected() does for later pages.
        selectCategory(0);
    }

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    private void selectCategory(int position) {
        // Positions out of range are ignored, which covers any position on an empty list.
        if (categories.size() > position) {
            BaseData category = categories.get(position);
            AnalyticsUtils.trackTunhuohuo(getActivity(), category.getName());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_store;
    }

    @Override
    protected void configureActionBar(TitleBarController titleController, Resources resources) {
        super.configureActionBar(titleController, resources);

        titleController.setTitleText(getString(R.string.nav_store),
                resources.getColor(R.color.black));
        // No back button on this screen.
        titleController.setLeftVisibility(View.GONE);
    }

    @Override
    public boolean onResult(DataResult<List<BaseData>> result) {
        if (result.getStatus() == 200) {
            // Stores the fresh list under the key that onActivityCreated() reads back later. Only status 200
            // returns true.
            PreferenceCache.getInstance().put("storeCategory", JsonUtils.toJson(result.getData()));
            setCategories(result.getData());
            return true;
        }

        return false;
    }

    @Override
    protected String getTitleText() {
        return TAG;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        tabStrip = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.pager);

        categories = new ArrayList<>();
        adapter = new StorePagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageListener);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public DataResult<List<BaseData>> fetchPage(int pageNo) {
        // pageNo is not used; all categories come back as one list.
        return ApiRequests.tunhaohuoList()
                .execute(new TypeToken<List<BaseData>>() {
                }.getType());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        PreferenceCache cache = PreferenceCache.getInstance();
        // Show the cached categories until the first request has loaded.
        if (!requestHelper.isLoaded() && cache.contains("storeCategory")) {
            requestHelper.setLoaded(true);
            List<BaseData> categories = (List<BaseData>) JsonUtils.fromJson(cache.get("storeCategory"),
                    new TypeToken<List<BaseData>>() {
                    }.getType());
            // A null parse result leaves the tabs empty.
            if (null != categories) {
                setCategories(categories);
            }
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoadStart() {
    }

    private class StorePagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements PagerSlidingTabStrip.TabDataProvider {
        public StorePagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Builds a new list page for the category; FragmentPagerAdapter calls this only when
            // its manager holds no fragment for that item id.
            return ArticleListFragment.newInstance(categories.get(position).getId());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter names its child fragments by this id, so a page stays tied to
            // its category even if the order changes.
            return categories.get(position).getId();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild its pages on every notifyDataSetChanged().
            return POSITION_NONE;
        }

        @Override
        public BaseData getTabData(int position) {
            // Supplies the tab strip with the category shown on each tab.
            return categories.get(position);
        }
    }
}
