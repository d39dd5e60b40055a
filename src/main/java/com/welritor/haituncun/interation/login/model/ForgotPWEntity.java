package com.welritor.haituncun.interation.login.model;

/**
 * Account lookup result of password recovery: ret 1 when the account exists, with the phone and
 * e-mail bound to it (either may be empty).
 */
public class ForgotPWEntity {
    private int ret;
    private String cellphone;
    private String email;

    public int getRet() {
        return ret;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getEmail() {
        return email;
    }
}
