package com.welritor.haituncun.fragment;

import android.content.res.Resources;
import android.os.Bundle;

import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.FragmentTitleBarActivity;
import com.welritor.haituncun.listing.FooterToggle;
import com.welritor.haituncun.listing.TitleBarController;
import com.welritor.haituncun.navigation.FragmentHelper;

/**
 * Base for fragments hosted by a FragmentTitleBarActivity that configure its title bar and footer.
 */
public abstract class TitledFragment extends BaseFragment {

    protected FragmentHelper navigator;

    private boolean addToBackstack;

    private String title;

    private TitleBarController actionBar;

    private void initActionBar() {
        // getActivity() must be a FragmentTitleBarActivity, or this cast throws ClassCastException.
        actionBar = ((FragmentTitleBarActivity) getActivity()).getTitleBar();
        actionBar.setBarVisible(shouldShowTitle());
    }

    public boolean hasBackButton() {
        return false;
    }

    /**
     * When no arguments are set, an empty Bundle is created and passed to setArguments(args), so
     * setAddToBackstack works before any arguments exist.
     */
    private Bundle getOrCreateArguments() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    public boolean isAddToBackstack() {
        return addToBackstack;
    }

    /**
     * Caches getTitleText() on first use; onCreate fills the same field.
     */
    public String getTitle() {
        if (title == null) {
            title = getTitleText();
        }
        return title;
    }

    protected abstract String getTitleText();

    protected void configureActionBar(TitleBarController actionBar, Resources resources) {
        actionBar.setBarBackground(resources.getColor(R.color.bg_nav_white));
    }

    protected boolean shouldRegisterNavigator() {
        return true;
    }

    protected boolean shouldShowTitle() {
        return true;
    }

    protected boolean isNavVisible() {
        return true;
    }

    public boolean handleBackPressed() {
        return false;
    }

    /**
     * The title bar's right button was tapped.
     */
    public void onShow() {
    }

    /**
     * The title bar's left button was tapped. False lets the host take it as a back press.
     */
    public boolean onHide() {
        return false;
    }

    public void refresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to true when the key or the whole Bundle is missing.
            addToBackstack = args.getBoolean("is_add_to_backstack", true);
        } else {
            addToBackstack = true;
        }
        if (title == null) {
            title = getTitleText();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigator = ((FragmentTitleBarActivity) getActivity()).getFragmentHelper();
        initActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the cached title; onPause() passes the same value to MobclickAgent.onPageEnd.
        com.umeng.analytics.MobclickAgent.onPageStart(title);
        // navigator and actionBar are assigned in onActivityCreated and are null here if it has not run.
        if (shouldRegisterNavigator()) {
            navigator.setCurrentFragment(this);
        }
        if (getActivity() instanceof FooterToggle) {
            ((FooterToggle) getActivity()).setFooterEnabled(isNavVisible());
        }
        configureActionBar(actionBar, getResources());
    }

    /**
     * Written to arguments, not the field; addToBackstack picks it up only when onCreate runs.
     */
    public void setAddToBackstack(boolean add) {
        getOrCreateArguments().putBoolean("is_add_to_backstack", add);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(title);
    }
}
