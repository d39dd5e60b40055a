package com.welritor.haituncun.navigation;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welritor.haituncun.controller.TabController;
import com.welritor.haituncun.fragment.TitledFragment;
import com.welritor.haituncun.view.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the TitledFragments of a FragmentTitleBarActivity in one container. Pages shown with
 * show() replace the current one (going on the back stack when there is a page below); tab pages
 * switched by a bound TabLayout are attached and detached, so each keeps its state.
 */
public class FragmentHelper implements TabController {

    private final FragmentManager fragmentManager;

    private final int containerId;

    private TitledFragment currentFragment;

    private TabLayout tabLayout;

    /**
     * Tab fragments added once; later switches attach and detach them.
     */
    private final List<TitledFragment> tabFragments = new ArrayList<TitledFragment>();

    private FragmentHelper(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public static FragmentHelper create(FragmentManager fragmentManager, int containerId) {
        return new FragmentHelper(fragmentManager, containerId);
    }

    public TitledFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Called by each TitledFragment when it resumes.
     */
    public void setCurrentFragment(TitledFragment fragment) {
        currentFragment = fragment;
    }

    /**
     * Called by TabLayout.bindFragmentHelper; backToFirstTab needs the tabs.
     */
    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void show(TitledFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment);
        if (currentFragment != null) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * The current fragment gets the first chance; then the back stack is popped. False when
     * neither took the back press.
     */
    public boolean handleBack() {
        if (currentFragment != null && currentFragment.handleBackPressed()) {
            return true;
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
            return true;
        }
        return false;
    }

    /**
     * Selects the first tab when another one is selected. False when there are no tabs or the
     * first one is already selected.
     */
    public boolean backToFirstTab() {
        if (tabLayout == null || tabLayout.getSelectedIndex() <= 0) {
            return false;
        }
        tabLayout.selectTab(0);
        return true;
    }

    @Override
    public boolean canSwitchTo(TitledFragment fragment) {
        if (fragment == null) {
            return false;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null && currentFragment != fragment) {
            transaction.detach(currentFragment);
        }
        if (tabFragments.contains(fragment)) {
            transaction.attach(fragment);
        } else {
            transaction.add(containerId, fragment);
            tabFragments.add(fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
        return true;
    }

    @Override
    public TitledFragment getFragment() {
        return currentFragment;
    }
}
