/*
 * Gson reads the server's WeChat payment parameters into these read-only fields, which the getters
 * expose for building the payment request.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Payment reply for WeChat Pay: the fields of its PayReq.
 */
public class PayWechat {

    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the JSON key is mapped to packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    /**
     * A plain number here; any request field that takes text needs it turned into a string.
     */
    private long timestamp;
    private String noncestr;
    private String paysign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPaysign() {
        return paysign;
    }
}
