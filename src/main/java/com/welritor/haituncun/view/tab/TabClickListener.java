/*
 * Selects the TabLayout tab whose position matches the clicked view's index among the layout's
 * children; a negative index selects nothing.
 */
package com.welritor.haituncun.view.tab;

import android.view.View;

/**
 * Selects the tapped tab of its TabLayout.
 */
public class TabClickListener implements View.OnClickListener {

    private final TabLayout tabLayout;

    public TabClickListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        int index = tabLayout.indexOfChild(v);
        if (index >= 0) {
            tabLayout.selectTab(index);
        }
    }
}
