/*
 * Callbacks from input validation. onResult gives the verdict together with the space-stripped
 * phone, and each show*Hint method shows a hint for one field: phone, code, password, name or ID.
 */
package com.welritor.haituncun.interation.register.view;

public interface VerifyView {

    /**
     * 显示验证的结果
     *
     * @param trimPhone 用户输入的手机号去除空格后的值
     */
    void onResult(boolean valid, String trimPhone);

    /**
     * 显示手机号码提示
     */
    void showPhoneHint(String hint);

    /**
     * 显示验证码提示
     */
    void showCodeHint(String text);

    /**
     * 显示密码提示
     */
    void showPasswordHint(String text);

    /**
     * 显示姓名提示
     */
    void showNameHint(String text);

    /**
     * 显示身份证号提示
     */
    void showIdHint(String text);
}
