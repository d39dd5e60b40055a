package com.welritor.haituncun.chat.ui.listener;

import android.support.v4.view.ViewPager;

/**
 * A page listener where only onPageSelected must be written.
 */
public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
