/*
 * A flat record of order summary values with one getter and setter per field and no logic.
 * Amounts, ids and statuses are Strings, and items_group_count is the only numeric field.
 */
package com.welritor.haituncun.interation.form.model;

public class OrderMsg {

    /**
     * Status text kept as a String; this class defines no constants for its values.
     */
    private String identity_status;
    /**
     * Defaults to 0 until set, so an unset count reads as zero; nothing checks it against any
     * group list.
     */
    private int items_group_count;
    /**
     * A String here, unlike the int order_id in OrderFormServiceEntify, so passing a value from
     * one to the other needs conversion.
     */
    private String order_id;
    private String increment_id;
    /**
     * A single String, whereas OrderEntity holds payment methods as a list of strings.
     */
    private String payment_method;
    private String shipping_amount;
    private String subtotal;
    private String grand_total;
    private String status;

    public String getGrand_total() {
        return grand_total;
    }

    public String getIdentity_status() {
        return identity_status;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public int getItems_group_count() {
        return items_group_count;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getShipping_amount() {
        return shipping_amount;
    }

    public String getStatus() {
        return status;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public void setIdentity_status(String identity_status) {
        this.identity_status = identity_status;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public void setItems_group_count(int items_group_count) {
        this.items_group_count = items_group_count;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public void setShipping_amount(String shipping_amount) {
        this.shipping_amount = shipping_amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }
}
