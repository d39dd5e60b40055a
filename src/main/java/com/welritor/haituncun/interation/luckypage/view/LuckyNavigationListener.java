/*
 * Callbacks for leaving the lucky screen, showing a toast, showing the repeat-active state and
 * opening login.
 */
package com.welritor.haituncun.interation.luckypage.view;

public interface LuckyNavigationListener {

    void openNextPage(String uri, boolean hasUri);

    void showToast(String showMsg);

    void showRepeatActive(String showMsg);

    void navigateToLogin();
}
