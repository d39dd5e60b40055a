/*
 * Holds the parameters of a payment request, such as charset, body, currency, fee, notify URL,
 * order number, partner, seller, service, subject and signature with its type, as Gson reads them
 * from JSON. Every field is a String that is stored and returned without parsing or checks, so
 * amounts keep the exact text of the payload. The class neither builds nor verifies the signature.
 */
package com.welritor.haituncun.entity;

import com.google.gson.annotations.SerializedName;

public class PayAlipay {
    /**
     * Annotated fields take the snake_case key in their annotation, for example _input_charset for
     * inputCharset. The nine unannotated fields (body, currency, sign, rmb_fee, partner, show_url,
     * service, subject and it_b_pay) use keys spelled like their field names.
     */
    @SerializedName("_input_charset")
    private String inputCharset;
    private String body;
    private String currency;
    private String sign;
    /**
     * Kept as a String rather than a number, so the amount keeps whatever text and precision the
     * payload had. Code reads and writes it through getTotal_fee and setTotal_fee.
     */
    private String rmb_fee;
    @SerializedName("forex_biz")
    private String forexBiz;
    @SerializedName("notify_url")
    private String notifyUrl;
    @SerializedName("out_trade_no")
    private String outTradeNo;
    private String partner;
    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("seller_id")
    private String sellerId;
    private String show_url;
    private String service;
    @SerializedName("sign_type")
    private String signType;
    private String subject;
    /**
     * Code reads and writes this field through getIt_b_pa and setIt_b_pa.
     */
    private String it_b_pay;

    public PayAlipay() {
        super();
    }

    /**
     * All 16 arguments are Strings, so the compiler cannot catch two swapped positions. The
     * argument order also differs from the field order: sign comes last, show_url second to last,
     * and rmb_fee thirteenth.
     */
    public PayAlipay(String inputCharset, String body, String currency,
            String forexBiz, String notifyUrl, String outTradeNo,
            String partner, String paymentType, String sellerId, String service, String signType, String subject, String rmb_fee, String it_b_pay,String show_url,String sign) {
        super();
        this.inputCharset = inputCharset;
        this.body = body;
        this.currency = currency;
        this.sign = sign;
        this.rmb_fee = rmb_fee;
        this.forexBiz = forexBiz;
        this.notifyUrl = notifyUrl;
        this.outTradeNo = outTradeNo;
        this.partner = partner;
        this.paymentType = paymentType;
        this.sellerId = sellerId;
        this.show_url = show_url;
        this.service = service;
        this.signType = signType;
        this.subject = subject;
        this.it_b_pay = it_b_pay;
    }

    public String getBody() {
        return body;
    }

    public String getCurrency() {
        return currency;
    }

    public String getForexBiz() {
        return forexBiz;
    }

    public String getInputCharset() {
        return inputCharset;
    }
    
    public String getIt_b_pa() {
		return it_b_pay;
	}

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPartner() {
        return partner;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getService() {
        return service;
    }

    public String getShow_url() {
		return show_url;
	}

    /**
     * Returns the signature text as stored. Nothing here computes it or checks that it matches the
     * other fields.
     */
    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotal_fee() {
        return rmb_fee;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setForexBiz(String forexBiz) {
        this.forexBiz = forexBiz;
    }

    public void setInputCharset(String inputCharset) {
        this.inputCharset = inputCharset;
    }
    
    public void setIt_b_pa(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setShow_url(String show_url) {
		this.show_url = show_url;
	}

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTotal_fee(String rmb_fee) {
        this.rmb_fee = rmb_fee;
    }

}
