/*
 * Callbacks for a service form: warning and info messages, an empty state, an error, the loaded
 * service entity, and hiding the empty state.
 */
package com.welritor.haituncun.interation.form.view;

import com.welritor.haituncun.interation.form.model.OrderFormServiceEntify;

public interface ServiceFormView{
    void showWarning(String content);
    void showInfo(String content);
    void showEmpty2();
    void showError2(String error);
    void onFormServiceLoaded(OrderFormServiceEntify data);
    void hideEmpty();

}
