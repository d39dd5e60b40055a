/*
 * Carries only a row tag, for a row type with no data of its own.
 */
package com.welritor.haituncun.interation.cart.model;

/**
 * Description: 失效商品标题Model
 */
public class InvalideModel extends BaseModel{

    public InvalideModel(int tag) {
        this.tag = tag;
    }
}
