/*
 * Receives countdown ticks and the cancellation of an order's payment.
 */
package com.welritor.haituncun.interation.form.view;

public interface CountdownView2 {
    void showCountdown(long countdown);

    void onCancelPay(String orderId);
}
