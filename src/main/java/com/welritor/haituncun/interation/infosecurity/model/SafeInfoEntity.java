package com.welritor.haituncun.interation.infosecurity.model;

/**
 * Binding state of the account: e-mail (email_confirmed 1 = confirmed) and phone number.
 */
public class SafeInfoEntity {
    private String email;
    private int email_confirmed;
    private String cellphone;

    public String getEmail() {
        return email;
    }

    public int getEmail_confirmed() {
        return email_confirmed;
    }

    public String getCellphone() {
        return cellphone;
    }
}
