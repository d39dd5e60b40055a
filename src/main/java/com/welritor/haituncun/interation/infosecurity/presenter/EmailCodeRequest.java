/*
 * Holds one email update attempt: email, captcha, code and mode. validateInput and checkNetwork
 * each show a toast and return false on failure. sendCode calls ApiRequests.updateBind with the
 * current user's already-verified contact. On a 200 response it stores the new email in the cached
 * UserInfo and calls onComplete; otherwise it passes the server message to onError.
 */
package com.welritor.haituncun.interation.infosecurity.presenter;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.infosecurity.model.SmsEntity;
import com.welritor.haituncun.interation.infosecurity.view.ResultView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class EmailCodeRequest {
    private ResultView view;
    private int mode;
    private String tag, email, captcha, code;

    public EmailCodeRequest(String tag, String account, String captcha, String code, ResultView view, int
            mode) {
        this.tag = tag;
        this.email = account;
        this.captcha = captcha;
        this.code = code;
        this.mode = mode;
        this.view = view;
    }

    /**
     * Needs the email, plus at least one of captcha or code. For example, an empty captcha with
     * code "1234" passes, and only both empty fails.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(email)) {
            ToastUtils.showToast("请输入邮箱");
            return false;
        }
        if (StringUtils.isEmpty(captcha) && StringUtils.isEmpty(code)) {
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
        // below follows the same fallback.
        String verify_phone = StringUtils.isEmpty(userInfo.getVerify_phone()) ? userInfo.getVerify_email() :
                userInfo.getVerify_phone();
        String type_phone = StringUtils.isEmpty(userInfo.getType_phone()) ? userInfo.getType_email() :
                userInfo.getType_phone();
        String responseId = DeviceInfo.getInstance().getUniqueId();
        // Here the captcha goes fourth and the code fifth. The flag is true from mode 2 up, and
        // the last argument is false.
        ApiRequests.updateBind(userId, email, responseId, captcha, code, mode >= 2, verify_phone, type_phone, false)
                .execute(SmsEntity.class, tag, new ResponseCallback<SmsEntity>() {
                    @Override
                    public void onResponse(int i, String s, SmsEntity smsEntity, Object o) {
                        if (i == 200) {
                            UserInfo userInfo1 = HtcApplication.getInstance().getUserInfo();
                            userInfo1.setEmail(email);
                            HtcApplication.getInstance().updateUserInfo(userInfo1);
                            view.onComplete();
                        } else {
                            view.onError(s);
                        }
                    }
                });
    }
}
