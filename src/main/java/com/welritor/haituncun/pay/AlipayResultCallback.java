/*
 * Receives the parsed Alipay result before AlipayPayHelper.pay navigates anywhere.
 */
package com.welritor.haituncun.pay;

import com.welritor.haituncun.pay.entity.AlipayResult;

public interface AlipayResultCallback {
    public void onResult(AlipayResult alipayResult);
}
