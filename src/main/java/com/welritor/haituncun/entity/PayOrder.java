/*
 * Carries the fields of one payment order as public mutable strings, set and read directly without
 * accessors, and is Serializable so an order can pass whole through Java serialization.
 */
package com.welritor.haituncun.entity;

import java.io.Serializable;

public class PayOrder implements Serializable{

    private static final long serialVersionUID = 1L;

    public String charSet;

    public String signature;

    public String acqID;

    public String merID;

    public String secretKey;

    public String orderCurrency;

    public String version ;

    public String OrderDesc;

    public String transTime;

    public String orderAmount;

    public String transType;

    public String signType;

    public String orderNum ;

    public String backURL ;

    public String frontURL ;

    public String paymentSchema ;

    public String merReserve ;


}
