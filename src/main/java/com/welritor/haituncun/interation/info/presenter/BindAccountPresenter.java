/*
 * Checks and submits an account binding by phone or email for the logged-in user, then updates the
 * cached UserInfo. Callers run checkNetwork and validateInput before bind, as BindController does.
 * Results go to BindResultView straight from the network callback, without posting.
 */
package com.welritor.haituncun.interation.info.presenter;

import android.content.Context;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.interation.info.model.BindEntity;
import com.welritor.haituncun.interation.info.view.BindResultView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class BindAccountPresenter {
    private String phoneKey;
    private String account; // 手机号、邮箱
    private String code; // 验证码
    private BindResultView view;
    private String captcha;
    private boolean byPhone;
    /**
     * type selects the flow: 2 is rejected, 3 and above also need the captcha, and 2 or more sets
     * the boolean flag on the request.
     */
    private int type;

    public BindAccountPresenter(String phoneKey, String account, String code, BindResultView view,
                                String captcha, int type, boolean byPhone) {
        this.phoneKey = phoneKey;
        this.account = account;
        this.code = code;
        this.captcha = captcha;
        this.byPhone = byPhone;
        this.type = type;
        this.view = view;
    }

    /**
     * Checks run in order and stop at the first failure, each with a toast: empty account, an
     * account that is neither email-like nor a phone number, empty code, type 2 (no toast), and an
     * empty captcha for type 3 or more. Example: "a@b" passes the second check, because any text
     * containing @ is taken as an email.
     */
    public boolean validateInput() {
        if (StringUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入手机号码");
            return false;
        } else if (!account.contains("@") && !CommonUtils.isPhoneNumber(account)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        } else if(StringUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        } else if(type == 2) {
            return false;
        } else if(type >=3 && StringUtils.isEmpty(captcha)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    public boolean checkNetwork(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }
        return true;
    }

    public void bind() {
        // The device's unique id is sent as the flag.
        String flag = DeviceInfo.getInstance().getUniqueId();
        // getUserInfo() must be non-null here, since getUserId is called on it.
        ApiRequests.bindAccount(HtcApplication.getInstance().getUserInfo().getUserId(), account, code,
                flag, captcha, type >=2, byPhone)
                .execute(BindEntity.class, phoneKey, new ResponseCallback<BindEntity>() {
                    @Override
                    public void onResponse(int statusCode, String message, BindEntity entity, Object extra) {
                        // On success the account is written to telephone or email depending on
                        // byPhone; a new UserInfo marked "haituncun" is made when none is cached.
                        if(statusCode == 200) {
                            UserInfo userInfo = HtcApplication.getInstance().getUserInfo();
                            if (HtcApplication.getInstance().getUserInfo() == null) {
                                userInfo = new UserInfo();
                                userInfo.setMark("haituncun");
                                if (byPhone) {
                                    userInfo.setTelephone(account);
                                } else {
                                    userInfo.setEmail(account);
                                }
                            } else {
                                if (byPhone) {
                                    userInfo.setTelephone(account);
                                } else {
                                    userInfo.setEmail(account);
                                }
                            }
                            HtcApplication.getInstance().updateUserInfo(userInfo);
                            // Saves the telephone under phoneKey; after an email bind this is
                            // whatever telephone the user already had.
                            LogUtils.saveValue(phoneKey, userInfo.getTelephone());
                            view.onBindSuccess(entity);
                        } else {
                            // Any non-200 status passes the server message to onBindError.
                            view.onBindError(message);
                        }
                    }
                });
    }
}
