/*
 * Shows the user's coupons in three swipeable tabs whose titles carry counts fetched from the
 * server. initContentView connects a FragmentPagerAdapter to the ViewPager and the tab strip.
 * onCreate starts the count request, and a 200 reply makes the strip redraw its titles, which read
 * the shared couponCount field. Until such a reply arrives, each title shows 0. The first tab uses
 * a bind fragment and the other two a history fragment, each given its key from TABS.
 */
package com.welritor.haituncun.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.CouponCount;
import com.welritor.haituncun.fragment.CouponBindFragment;
import com.welritor.haituncun.fragment.CouponHistoryFragment;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.view.PagerSlidingTabStrip;

public class CouponActivity extends BaseTitleBarActivity {

    private static final String TAG = CouponActivity.class.getSimpleName();
    /**
     * Keys passed to each tab's fragment. Index 0 is not-used, 1 expired and 2 used, matching
     * getPageTitle, and the array length sets the tab count of 3.
     */
    private static final String[] TABS = new String[]{"now", "old", "used"};

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private CouponPagerAdapter pagerAdapter;
    /**
     * Latest entity from the count request; it is null until the callback runs, and the titles
     * treat null as 0.
     */
    private CouponCount couponCount;

    @Override
    protected void setupTitleBar(TitleBarController titleBar, Resources resources) {
        super.setupTitleBar(titleBar, resources);
        titleBar.setTitleText(getString(R.string.my_coupon),resources.getColor(R.color.black));
        titleBar.setLeftText(R.drawable.back_black, null, 0);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The strip reads its titles from the adapter, so it is attached only after setAdapter.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs show zero counts until the callback below stores the result and redraws them.
        loadCouponCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the tab titles on each return to the screen so they reflect the current
        // couponCount.
        tabStrip.notifyDataSetChanged(false);
    }

    public void loadCouponCount() {
        ApiRequests.couponCount().execute(CouponCount.class, TAG, new ResponseCallback<CouponCount>() {
            @Override
            public void onResponse(int code, String message, CouponCount entity, Object tag) {
                // Stored whatever the code; getPageTitle falls back to 0 when the entity is null.
                couponCount = entity;
                // Skips the redraw if the activity is no longer created when the reply arrives.
                if (isCreated() && code == 200) {
                    tabStrip.notifyDataSetChanged(false);
                }
            }
        });
    }

    class CouponPagerAdapter extends FragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // returns the fragment for the tab at the given position
        @Override
        public Fragment getItem(int position) {
            // Position 0 (unused coupons) gets the bind fragment; positions 1 and 2 share the
            // history fragment type and differ only by the key "old" or "used".
            if (position == 0) {
                return CouponBindFragment.newInstance(TABS[position]);
            }
            return CouponHistoryFragment.newInstance(TABS[position]);
        }

        // number of tabs
        @Override
        public int getCount() {
            return TABS.length;
        }

        // tab title with the coupon count
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                // For example, if getNow() returns 3, the not_used_num string is formatted with 3;
                // with no response yet it is formatted with 0.
                return getString(R.string.not_used_num, couponCount == null ? 0 : couponCount.getNow());
            } else if (position == 1) {
                return getString(R.string.expired_num, couponCount == null ? 0 : couponCount.getOld());
            } else if (position == 2) {
                return getString(R.string.already_used_num, couponCount == null ? 0 : couponCount.getUsed());
            }
            // Reached only for positions outside 0 to 2, which getCount's 3 never yields.
            return "";
        }
    }
}
