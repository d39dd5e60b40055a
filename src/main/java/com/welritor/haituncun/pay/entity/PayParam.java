package com.welritor.haituncun.pay.entity;

import java.io.Serializable;

/**
 * The order a payment was started for, as the web checkout handed it over. Serialized to JSON as
 * WeChat extData and passed to PayFailedActivity to pay again.
 */
public class PayParam implements Serializable {

    private String orderId;
    private String payment;
    private String paymentMethodName;
    private String orderIncrementId;

    public PayParam(String orderId, String payment, String paymentMethodName, String orderIncrementId) {
        this.orderId = orderId;
        this.payment = payment;
        this.paymentMethodName = paymentMethodName;
        this.orderIncrementId = orderIncrementId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public String getOrderIncrementId() {
        return orderIncrementId;
    }
}
