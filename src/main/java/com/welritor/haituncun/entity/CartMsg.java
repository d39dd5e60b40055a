package com.welritor.haituncun.entity;

/**
 * A one-field message whose public flag is set by the constructor and stays writable.
 */
public class CartMsg {
    public boolean flag;

    public CartMsg(boolean flag) {
        this.flag = flag;
    }
}
