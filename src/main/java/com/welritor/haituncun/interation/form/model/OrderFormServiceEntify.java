/*
 * Holds three values, an increment_id string, an int order_id and a redirect_url string, each with
 * a plain getter and setter and no checks.
 */
package com.welritor.haituncun.interation.form.model;

public class OrderFormServiceEntify {

    private String increment_id;
    /**
     * An int here, while OrderMsg keeps order_id as a String.
     */
    private int order_id;
    private String redirect_url;

    public String getIncrement_id() {
        return increment_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
