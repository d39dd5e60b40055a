/*
 * Callbacks that show error tips for the phone-number and code input fields.
 */
package com.welritor.haituncun.interation.register.view;

public interface PhoneInputListener {

    void showPhoneError(String tips);

    void showCodeError(String tips);
}
