/*
 * Pairs a code string with its creation time; TIME is a fixed 60 * 1000 = 60000 constant, and this
 * class never compares it with createAt itself.
 */
package com.welritor.haituncun.entity;

public class PhoneCode {

    public static final int TIME = 60 * 1000;
    private String code;
    private long createAt;

    public PhoneCode() {
    }

    public PhoneCode(String code, long createAt) {
        this.code = code;
        this.createAt = createAt;
    }

    public String getCode() {
        return code;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }
}
