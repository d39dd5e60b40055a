/*
 * Told the order id when PayFormHelper reports a payment as succeeded or failed.
 */
package com.welritor.haituncun.pay;

public interface PayCallback {
    public  void notifySuccess(String orderId);

    public  void notifyFailure(String orderId);
}
