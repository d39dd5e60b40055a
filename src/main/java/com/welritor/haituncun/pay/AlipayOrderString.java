/*
 * Builds the unsigned order text for the Alipay SDK as quoted key="value" pairs. Callers then
 * append the sign pair and the pair from getSignType to complete it.
 */
package com.welritor.haituncun.pay;

import com.welritor.haituncun.entity.PayAlipay;

/**
 * 生成发送给支付宝的订单信息字符串（不含签名）
 * 里面包括partner、seller_id、out_trade_no、subject、body、rmb_fee、notify_url等信息
 */
public class AlipayOrderString {

    /**
     * Returns the fixed sign_type pair, already quoted, to be appended after the sign pair.
     */
    public static String getSignType() {
        String signType = "sign_type=\"RSA\"";
        return signType;
    }

    /**
     * Joins the fields with & in a fixed order, from partner to forex_biz. A null getter result is
     * written as the text null inside the quotes. For example, partner P and seller S start the
     * text as partner="P"&seller_id="S".
     */
    public static String buildOrderString(PayAlipay alipay) {

        String orderInfo = "partner=" + "\"" + alipay.getPartner() + "\"";

        orderInfo += "&seller_id=" + "\"" + alipay.getSellerId() + "\"";

        orderInfo += "&out_trade_no=" + "\"" + alipay.getOutTradeNo() + "\"";

        orderInfo += "&subject=" + "\"" + alipay.getSubject() + "\"";

        orderInfo += "&body=" + "\"" + alipay.getBody() + "\"";

        orderInfo += "&rmb_fee=" + "\"" + alipay.getTotal_fee() + "\"";

        orderInfo += "&notify_url=" + "\"" + alipay.getNotifyUrl() + "\"";

        orderInfo += "&service=" + "\"" + alipay.getService() + "\"";

        orderInfo += "&payment_type=" + "\"" + alipay.getPaymentType() + "\"";

        orderInfo += "&_input_charset=" + "\"" + alipay.getInputCharset() + "\"";

        orderInfo += "&it_b_pay=" + "\"" + alipay.getIt_b_pa() + "\"";

        orderInfo += "&show_url=" + "\"" + alipay.getShow_url() + "\"";

        orderInfo += "&currency=" + "\"" + alipay.getCurrency() + "\"";

        orderInfo += "&forex_biz=" + "\"" + alipay.getForexBiz() + "\"";

        return orderInfo;
    }
}
