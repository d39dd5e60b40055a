/*
 * Callbacks a screen implements to show verification-code status: a sent notice, hint text and
 * code errors.
 */
package com.welritor.haituncun.interation.register.view;

public interface CodeView {

    /**
     * 显示验证码已发出
     */
    void showCodeSent(String message);

    /**
     * 显示验证码提示
     */
    void showCodeHint(String message);

    /**
     * 验证码错误
     */
    void onCodeError(String message);
}
