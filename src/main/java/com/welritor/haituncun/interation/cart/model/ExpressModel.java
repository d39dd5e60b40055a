/*
 * Holds the shipping summary row that closes each store group in the cart list: weight, tax and
 * shipping amount as strings, plus a tag.
 */
package com.welritor.haituncun.interation.cart.model;

/**
 * Description: 快递物流model
 */
public class ExpressModel extends BaseModel {
    // 商品重量
    private String shopWeight;
    // 商品税费
    private String shopTax;
    // 运费
    private String showAccount;
    // tag属性
    private int tag;

    public ExpressModel(String shopWeight, String shopTax, String showAccount,int tag) {
        this.shopWeight = shopWeight;
        this.shopTax = shopTax;
        this.tag = tag;
        this.showAccount = showAccount;
    }

    public String getShopTax() {
        return shopTax;
    }

    public String getShopWeight() {
        return shopWeight;
    }

    public String getShowAccount() {
        return showAccount;
    }

    @Override
    public int getTag() {
        return tag;
    }

    public void setShopTax(String shopTax) {
        this.shopTax = shopTax;
    }

    public void setShopWeight(String shopWeight) {
        this.shopWeight = shopWeight;
    }

    public void setShowAccount(String showAccount) {
        this.showAccount = showAccount;
    }

    @Override
    public void setTag(int tag) {
        this.tag = tag;
    }
}
