package com.welritor.haituncun.controller;

import com.welritor.haituncun.fragment.TitledFragment;

/**
 * Switches the page shown for the tabs of a TabLayout.
 */
public interface TabController {

    /**
     * Shows the fragment of the tapped tab. False keeps the current tab selected.
     */
    boolean canSwitchTo(TitledFragment fragment);

    TitledFragment getFragment();
}
