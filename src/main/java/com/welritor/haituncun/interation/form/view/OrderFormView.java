/*
 * Callbacks for an order form: error, warning and info messages, and the loaded service entity.
 */
package com.welritor.haituncun.interation.form.view;

import com.welritor.haituncun.interation.form.model.OrderFormServiceEntify;

public interface OrderFormView {
    void showError(String error);
    void showWarning(String content);
    void showInfo(String content);
    void onFormServiceLoaded(OrderFormServiceEntify data);
}
