/*
 * Callbacks for going to the payment success page with an order id, and for the loaded
 * waiting-payment entity with its groups.
 */
package com.welritor.haituncun.interation.form.view;

import com.welritor.haituncun.interation.form.model.WaitPayEntity;

import java.util.List;

public interface WaitPayView {
    void jumpToPaySuccess(String orderId);
    void onDataLoaded(WaitPayEntity data, List groups);
}
