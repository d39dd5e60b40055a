/*
 * Coupon is one coupon record as Gson parses it, with snake_case JSON keys mapped to camelCase
 * fields through @SerializedName; code, name and description keep their own names. Every field
 * except isAll is a String, so ids, dates and values stay the server's text with no parsing or
 * validation here. Accessors only read and write single fields.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class Coupon {
    /**
     * The id is text taken from "coupon_id", unlike the int ids of the article classes.
     */
    @SerializedName("coupon_id")
    private String id;
    @SerializedName("rule_id")
    private String ruleId;
    @SerializedName("customer_id")
    private String customerId;
    private String code;
    /**
     * expirationDate, bindingTime, createdAt and fromDate are raw strings. Comparing or sorting
     * them needs parsing in the server's format. Nothing here checks that fromDate comes before
     * expirationDate or that a coupon is still within its dates.
     */
    @SerializedName("expiration_date")
    private String expirationDate;
    @SerializedName("binding_time")
    private String bindingTime;
    @SerializedName("created_at")
    private String createdAt;
    private String name;
    /**
     * The value is text; parse it before any arithmetic, because a null or non-numeric string
     * makes Double.parseDouble throw.
     */
    @SerializedName("coupon_value")
    private String couponValue;
    /**
     * Kept as a String, not a boolean, so tests must compare against the server's exact text.
     */
    @SerializedName("simple_free_shipping")
    private String simpleFreeShipping;
    @SerializedName("from_date")
    private String fromDate;
    /**
     * couponClass and className come from two separate keys, "coupon_class" and "class_name", and
     * are set independently.
     */
    @SerializedName("coupon_class")
    private String couponClass;
    @SerializedName("class_name")
    private String className;
    private String description;
    /**
     * The only numeric field. A JSON true or false here makes Gson throw JsonSyntaxException, so
     * the key must arrive as a number, and an absent key leaves 0.
     */
    @SerializedName("is_all")
    private int isAll;

    public Coupon() {
    }

    /**
     * Takes fifteen arguments in field declaration order, fourteen of them Strings. Swapped String
     * arguments still compile and silently store values in the wrong fields.
     */
    public Coupon(String id, String ruleId, String customerId, String code, String expirationDate, String bindingTime
            , String createdAt, String name, String couponValue, String simpleFreeShipping, String fromDate,
                  String couponClass, String className, String description, int isAll) {
        this.id = id;
        this.ruleId = ruleId;
        this.customerId = customerId;
        this.code = code;
        this.expirationDate = expirationDate;
        this.bindingTime = bindingTime;
        this.createdAt = createdAt;
        this.name = name;
        this.couponValue = couponValue;
        this.simpleFreeShipping = simpleFreeShipping;
        this.fromDate = fromDate;
        this.couponClass = couponClass;
        this.className = className;
        this.description = description;
        this.isAll = isAll;
    }

    public String getBindingTime() {
        return bindingTime;
    }

    public String getClassName() {
        return className;
    }

    public String getCode() {
        return code;
    }

    public String getCouponClass() {
        return couponClass;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDescription() {
        return description;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getId() {
        return id;
    }

    public int getIsAll() {
        return isAll;
    }

    public String getName() {
        return name;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getSimpleFreeShipping() {
        return simpleFreeShipping;
    }

    public void setBindingTime(String bindingTime) {
        this.bindingTime = bindingTime;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCouponClass(String couponClass) {
        this.couponClass = couponClass;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setSimpleFreeShipping(String simpleFreeShipping) {
        this.simpleFreeShipping = simpleFreeShipping;
    }
}
