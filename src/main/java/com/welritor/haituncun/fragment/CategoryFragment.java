/*
 * Hosts two pages, a category list and a brand list, in a pager whose swiping is turned off, so
 * pages change only through the two tab rows. Tab clicks call setCurrentItem and restyle the tabs,
 * and onPageSelected restyles them and logs a page view for the page shown. The search icon opens
 * SearchActivity. The title bar is hidden, and TAG serves as the title value.
 */
package com.welritor.haituncun.fragment;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.SearchActivity;
import com.welritor.haituncun.util.AnalyticsUtils;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.view.viewpager.NotifyViewPager;

public class CategoryFragment extends TitledFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = CategoryFragment.class.getSimpleName();

    private NotifyViewPager viewPager;

    private CategoryPagerAdapter pagerAdapter;

    private TextView categoryTab, brandTab;

    private View categoryIndicator, brandIndicator;

    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        return fragment;
    }

    /**
     * Built on the child fragment manager, so the page fragments belong to this fragment rather
     * than to the activity.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the category list; any other position gives the brand list.
            return position == 0 ? CategoryListFragment.newInstance() : BrandFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Must match the two tabs and the 0/1 checks in selectCategory, selectBrand and onPageSelected.
            return 2;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_category;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return TAG;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);

        viewPager = root.findViewById(R.id.vp_content);
        ImageView ivSearch = root.findViewById(R.id.iv_search);

        LinearLayout llCategory = root.findViewById(R.id.ll_category);
        LinearLayout llBrand = root.findViewById(R.id.ll_brand);

        categoryTab = root.findViewById(R.id.tv_category);
        brandTab = root.findViewById(R.id.tv_brand);

        categoryIndicator = root.findViewById(R.id.indicator_category);
        brandIndicator = root.findViewById(R.id.indicator_brand);

        ivSearch.setOnClickListener(this);

        llCategory.setOnClickListener(this);
        llBrand.setOnClickListener(this);

        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        // 不可滑动
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // Logs pv_category once when the view is built, because page 0 is the initial item; onPageSelected
        // logs later switches.
        AnalyticsUtils.trackPage(getActivity(), "pv_category");
    }

    /**
     * Does nothing when page 0 is already showing; otherwise it switches page and restyles both
     * tabs.
     */
    private void selectCategory() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            updateCategoryTabs();
        }
    }

    /**
     * The category tab turns blue with its indicator visible. The brand indicator is made
     * INVISIBLE rather than GONE, so it keeps its space and the tab does not shift.
     */
    private void updateCategoryTabs() {
        Resources resources = getResources();
        categoryTab.setTextColor(resources.getColor(R.color.text_blue));
        categoryIndicator.setVisibility(View.VISIBLE);

        brandTab.setTextColor(resources.getColor(R.color.text_grey));
        brandIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of selectCategory for page 1.
     */
    private void selectBrand() {
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
            updateBrandTabs();
        }
    }

    /**
     * Mirror of updateCategoryTabs, except that the idle category tab uses text_black where the
     * idle brand tab uses text_grey.
     */
    private void updateBrandTabs() {
        Resources resources = getResources();
        categoryTab.setTextColor(resources.getColor(R.color.text_black));
        categoryIndicator.setVisibility(View.INVISIBLE);

        brandTab.setTextColor(resources.getColor(R.color.text_blue));
        brandIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset,
            int offsetPx) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            updateCategoryTabs();
            AnalyticsUtils.trackPage(getActivity(), "pv_category");
        } else {
            updateBrandTabs();
            AnalyticsUtils.trackPage(getActivity(), "pv_brand");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search) {
            CommonUtils.startActivityWithTransition(getActivity(), SearchActivity.class);
        } else if (id == R.id.ll_category) {
            selectCategory();
        } else if (id == R.id.ll_brand) {
            selectBrand();
        }
    }
}
