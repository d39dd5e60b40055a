/*
 * Process-wide singleton that hands out the two coupon pages of the order pager. It creates each
 * page once and caches it by position in a static SparseArray, so later calls return the same
 * fragment. Position 0 yields UsePageCouponFragment2 and position 1 yields UsePageCouponFragment.
 * Any other position stores and returns null, so it is created afresh on each call.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.util.SparseArray;

import com.welritor.haituncun.fragment.BaseFragment;
import com.welritor.haituncun.interation.form.view.UsePageCouponFragment;
import com.welritor.haituncun.interation.form.view.UsePageCouponFragment2;

public class FragmentFactory {

    private static FragmentFactory instance;
    /**
     * Static, so cached pages outlive any one instance and last for the whole process.
     */
    private static SparseArray<BaseFragment> cache = new SparseArray<>();
    public static FragmentFactory getInstance() {
        // Double-checked locking: the re-check inside synchronized stops two threads from both
        // creating an instance.
        if (instance == null) {
            synchronized (FragmentFactory.class) {
                if (instance == null) {
                    instance = new FragmentFactory();
                }
            }
        }
        return instance;
    }
    public BaseFragment createPage(int position) {

        BaseFragment fragment = null;
        // create each page once and reuse it from the cache
        if (cache.get(position) == null) {
            // Only positions 0 and 1 are handled, matching OrderPagerAdapter's count of 2.
            switch (position) {
                case 0:
                    fragment = new UsePageCouponFragment2();
                    break;
                case 1:
                    fragment = new UsePageCouponFragment();
                    break;

            }
            cache.put(position, fragment);
        }else{
            fragment = cache.get(position);
        }


        return fragment;
    }
}
