/*
 * Holds a store name and URL as a BasOrderModel, with a getter and setter for each and a single
 * constructor that takes all values.
 */
package com.welritor.haituncun.interation.form.model;

public class OrderTitleModel extends BasOrderModel {

    private String store_name;
    private String store_url;

    public OrderTitleModel(String store_name, String store_url, int type) {
        this.store_name = store_name;
        this.store_url = store_url;
        // type is inherited from BasOrderModel, and this class offers no setter for it.
        this.type = type;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_url() {
        return store_url;
    }
}
