/*
 * Message contract: show a text, and dismiss it.
 */
package com.welritor.haituncun.interation.form.address.view;

public interface ToastView {
    public void showMessage(String msg);
    public void dismiss();
}
