/*
 * Plain holder for an integer time, a token code and a type, each with a bare getter and setter;
 * the inspect screens receive it on success without reading it.
 */
package com.welritor.haituncun.interation.login.model;

public class IdentityPhoneEntity {
    private int time;
    private String token_code;
    private String type;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getToken_code() {
        return token_code;
    }

    public void setToken_code(String token_code) {
        this.token_code = token_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
