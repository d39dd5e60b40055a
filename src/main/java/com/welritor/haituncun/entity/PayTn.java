package com.welritor.haituncun.entity;

/**
 * Payment reply for the card payment engine: the transaction number it pays.
 */
public class PayTn {

    private String tn;

    public String getTn() {
        return tn;
    }
}
