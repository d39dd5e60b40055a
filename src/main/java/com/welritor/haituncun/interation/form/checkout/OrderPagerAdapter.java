/*
 * Pager with exactly two pages whose fragments come from FragmentFactory's cache, so positions 0
 * and 1 always map to the same fragment objects.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.getInstance().createPage(position);
    }

    @Override
    public int getCount() {
        // Must match the positions FragmentFactory creates; any higher position would get a null
        // page.
        return 2;
    }
}
