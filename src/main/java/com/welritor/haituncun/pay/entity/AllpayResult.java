package com.welritor.haituncun.pay.entity;

/**
 * The "pay_result" JSON that vtpaylib returns, e.g. {"state":"success"}.
 */
public class AllpayResult {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
