/*
 * Callbacks that show an order message and a toast text.
 */
package com.welritor.haituncun.interation.form.view;

import com.welritor.haituncun.interation.form.model.OrderMsg;

public interface PaySuccessView {
    void showOrderMsg(OrderMsg data);
    void showToast(String content);
}
