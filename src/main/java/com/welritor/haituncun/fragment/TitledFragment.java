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
        // o_() must be a FragmentTitleBarActivity, or this cast throws ClassCastException.
        actionBar = ((FragmentTitleBarActivity) o_()).getTitleBar();
        actionBar.setBarVisible(shouldShowTitle());
    }

    public boolean hasBackButton() {
        return false;
    }

    /**
     * When no arguments are set, an empty Bundle is created and passed to b(args), so
     * setAddToBackstack works before any arguments exist.
     */
    private Bundle getOrCreateArguments() {
        Bundle args = b();
        if (args == null) {
            args = new Bundle();
            b(args);
        }
        return args;
    }

    public boolean isAddToBackstack() {
        return addToBackstack;
    }

    /**
     * Caches getTitleText() on first use; d fills the same field.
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

    public void refresh() {

    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        Bundle args = b();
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
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        navigator = ((FragmentTitleBarActivity) o_()).getFragmentHelper();
        initActionBar();
    }

    @Override
    public void g_() {
        super.g_();
        // Passes the cached title; n() passes the same value to com.e.a.b_2.b.
        com.e.a.b_2.a(title);
        // navigator and actionBar are assigned in f and are null here if f has not run.
        if (shouldRegisterNavigator()) {
            navigator.setCurrentFragment(this);
        }
        if (o_() instanceof FooterToggle) {
            ((FooterToggle) o_()).setFooterEnabled(isNavVisible());
        }
        configureActionBar(actionBar, e());
    }

    /**
     * Written to arguments, not the field; addToBackstack picks it up only when d runs.
     */
    public void setAddToBackstack(boolean add) {
        getOrCreateArguments().putBoolean("is_add_to_backstack", add);
    }

    @Override
    public void n() {
        super.n();
        com.e.a.b_2.b(title);
    }
}
