/*
 * Callbacks for a registration screen: the success result, turning the loading state on or off,
 * and showing messages.
 */
package com.welritor.haituncun.interation.register.view;

public interface RegisterView {
    void onSuccess(Object result);

    void setLoading(boolean loading);

    void showMessage(String message);
}
