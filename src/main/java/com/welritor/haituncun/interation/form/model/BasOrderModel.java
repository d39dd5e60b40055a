package com.welritor.haituncun.interation.form.model;

import com.welritor.haituncun.interation.cart.model.BaseModel;

/**
 * Base of the order-form rows (store title rows and item rows), so they share one list with the
 * cart's rows. type 2 marks a store title row; items keep the default 0.
 */
public class BasOrderModel extends BaseModel {

    protected int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
