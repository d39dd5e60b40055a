/*
 * Callbacks that receive the order message after payment and a toast text; PaySuccessAct
 * implements them.
 */
package com.welritor.haituncun.interation.form.view;

import com.welritor.haituncun.interation.form.model.OrderMsg;

public interface PaySuccessCallback {
    void showOrderMsg(OrderMsg orderMsg);

    void showToast(String content);
}
