/*
 * Holds one phone bind attempt: phone, captcha, code and mode. validateInput and checkNetwork show
 * a toast and return false on failure. sendCode calls ApiRequests.updateBind with the current
 * user's already-verified contact. On a 200 response it stores the new phone in the cached
 * UserInfo and calls onCodeSent; otherwise it passes the server message to showError.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.infosecurity.model.SmsEntity;
import com.welritor.haituncun.interation.infosecurity.view.CaptchaView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class PhoneCodeRequest {
    private CaptchaView view;
    private int mode;
    private String tag, phone, captcha, code;


    public PhoneCodeRequest(String tag, String phone, String captcha, String code, CaptchaView view, int mode) {
        this.tag = tag;
        this.phone = phone;
        this.captcha = captcha;
        this.code = code;
        this.view = view;
        this.mode = mode;
    }

    /**
     * The phone must be non-empty and pass CommonUtils.isPhoneNumber, and the SMS code is always
     * required. The captcha is required only when mode is strictly above 3: mode 3 passes without
     * it, and mode 4 does not.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return false;
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        }
        if (mode > 3 && StringUtils.isEmpty(captcha)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    public boolean checkNetwork(Context context) {
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }
        return true;
    }

    public void sendCode() {
        final UserInfo userInfo = HtcApplication.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        // Uses the verified phone if one is set, otherwise the verified email. The type value
        // below falls back the same way.
        String verify_phone = StringUtils.isEmpty(userInfo.getVerify_phone()) ? userInfo.getVerify_email() :
                userInfo.getVerify_phone();
        String type_phone = StringUtils.isEmpty(userInfo.getType_phone()) ? userInfo.getType_email() :
                userInfo.getType_phone();
        String responseId = DeviceInfo.getInstance().getUniqueId();
        // Here the code goes fourth and the captcha fifth. The flag is true from mode 2 up, and
        // the last argument is true.
        ApiRequests.updateBind(userId, phone, responseId, code, captcha, mode >= 2, verify_phone, type_phone, true)
                .execute(SmsEntity.class, tag, new ResponseCallback<SmsEntity>() {
                    @Override
                    public void onResponse(int i, String s, SmsEntity smsEntity, Object o) {
                        if (i == 200) {
                            UserInfo userInfo1 = HtcApplication.getInstance().getUserInfo();
                            // The cached user's telephone is replaced before onCodeSent, so a
                            // screen that closes on success leaves the new number in place.
                            userInfo1.setTelephone(phone);
                            HtcApplication.getInstance().updateUserInfo(userInfo1);
                            view.onCodeSent(smsEntity);


                        } else {
                            view.showError(s);
                        }
                    }
                });
    }
}
