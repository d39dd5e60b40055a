/*
 * Receives the verdict from PayFormHelper.onActivityResult, and only success carries the order id.
 */
package com.welritor.haituncun.pay;

public interface PayResultListener {

    public void onPayFailed();

    public void onPaySuccess(String orderId);
}
