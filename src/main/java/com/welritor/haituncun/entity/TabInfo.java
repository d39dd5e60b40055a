/*
 * Extends Tab with a TitledFragment, tying the tab's image and text ids to one fragment instance.
 */
package com.welritor.haituncun.entity;

import com.welritor.haituncun.fragment.TitledFragment;

public class TabInfo extends Tab {

    private TitledFragment fragment;

    public TabInfo() {
    }

    /**
     * Unlike Tab, unchecked comes before checked here.
     */
    public TabInfo(TitledFragment fragment, int uncheckedImgId, int checkedImgId, int textId) {
        super(checkedImgId, uncheckedImgId, textId);
        this.fragment = fragment;
    }

    public TitledFragment getFragment() {
        return fragment;
    }

    public void setFragment(TitledFragment fragment) {
        this.fragment = fragment;
    }
}
