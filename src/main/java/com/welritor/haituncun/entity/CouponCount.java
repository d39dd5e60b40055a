/*
 * CouponCount holds three int tallies named now, old and used. Gson fills them from keys with the
 * same names, and any absent key leaves that tally at 0.
 */
package com.welritor.haituncun.entity;

public class CouponCount {
    private int now;
    private int old;
    private int used;

    public CouponCount() {
    }

    public CouponCount(int now, int old, int used) {
        this.now = now;
        this.old = old;
        this.used = used;
    }

    public int getNow() {
        return now;
    }

    public int getOld() {
        return old;
    }

    public int getUsed() {
        return used;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public void setOld(int old) {
        this.old = old;
    }

    public void setUsed(int used) {
        this.used = used;
    }
}
