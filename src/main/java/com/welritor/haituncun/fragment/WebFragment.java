/*
 * Base for web-page fragments. initViews creates a WebViewController over the root, and
 * onActivityCreated loads the page. setReloadOnResume lets subclasses ask for one reload on the
 * next onResume. The title bar is hidden and the footer navigation is shown.
 */
package com.welritor.haituncun.fragment;

import android.os.Bundle;
import android.view.View;

import com.welritor.haituncun.R;
import com.welritor.haituncun.listing.WebCallback;
import com.welritor.haituncun.listing.WebViewController;

public abstract class WebFragment extends TitledFragment implements WebCallback {

    protected WebViewController webHelper;

    /**
     * Set through setReloadOnResume and used up by the next onResume.
     */
    private boolean reloadOnResume;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected boolean isNavVisible() {
        return true;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Built during onCreateView, which runs before onActivityCreated reads webHelper.
        webHelper = new WebViewController(getActivity(), this, root);
    }

    @Override
    public void onTitleReceived(String title) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only when no page is loaded yet, so a repeated onActivityCreated call keeps the current page.
        if (!webHelper.isPageLoaded()) {
            webHelper.loadPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            // Cleared before loading, so each request gives exactly one reload.
            reloadOnResume = false;
            webHelper.loadPage();
        }
    }

    public void setReloadOnResume(boolean reload) {
        reloadOnResume = reload;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }
}
