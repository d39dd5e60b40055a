/*
 * Callbacks that show or hide empty states; showEmpty and showEmpty2 are separate calls.
 */
package com.welritor.haituncun.interation.form.view;

public interface CouponView {
    void showEmpty();
    void hideEmpty();

    void showEmpty2();
}
