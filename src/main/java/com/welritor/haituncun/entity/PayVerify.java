/*
 * Holds three strings identifying an order and its customer, and implements Parcelable so the
 * object can be written to an Android Parcel and rebuilt from it through writeToParcel and the
 * CREATOR-backed constructor.
 */
package com.welritor.haituncun.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PayVerify implements Parcelable {

    private String orderId;
    private String customerId;
    private String customer;

    /**
     * Android requires this public static CREATOR to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<PayVerify> CREATOR = new Creator<PayVerify>() {
        @Override
        public PayVerify createFromParcel(Parcel source) {
            return new PayVerify(source);
        }

        @Override
        public PayVerify[] newArray(int size) {
            return new PayVerify[size];
        }
    };

    public PayVerify(){

    }

    /**
     * Reads in the same order that writeToParcel writes: orderId, customerId, customer; reordering
     * either side swaps values between fields.
     */
    public PayVerify(Parcel source){
        this.orderId = source.readString();
        this.customerId = source.readString();
        this.customer = source.readString();
    }

    public PayVerify(String orderId, String customerId, String customer) {
        this.orderId = orderId;
        this.customerId = customerId;
        this.customer = customer;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(customerId);
        dest.writeString(customer);
    }
}
