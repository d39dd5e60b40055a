/*
 * Runs third-party sign-in through ShareSDK. authorize() looks up the platform by name and starts
 * authorization, with this class as the listener. onComplete() maps the platform to a type string
 * and a user id, then asks the server for the union login. The reply becomes a UserInfo for
 * onLoginSuccess, a bind request when ret is not 1, or an error for a non-200 status.
 */
package com.welritor.haituncun.interation.login.captcha;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.welritor.haituncun.R;
import com.welritor.haituncun.entity.UserInfo;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.interation.login.model.TPosLoginEntity;
import com.welritor.haituncun.interation.login.view.ThirdPartyLoginView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

import java.util.HashMap;

public class ThirdPartyAuthHelper implements PlatformActionListener {
    private String requestTag;
    private ThirdPartyLoginView loginView;

    private Context context;

    public ThirdPartyAuthHelper(String requestTag, ThirdPartyLoginView loginView) {
        this.requestTag = requestTag;
        this.loginView = loginView;
    }

    private void doThirdPartyLogin(String openId, String typePlate, String nickname) {
        requestThirdPartyLogin(openId, typePlate, nickname);
    }

    private void requestThirdPartyLogin(String openId, String typePlate, String nickname) {
        // The user object is created before the request and filled in inside the callback. It is
        // final so the anonymous callback can reach it.
        final UserInfo userInfo = new UserInfo();
        ApiRequests.unionCallback(openId, typePlate).execute(
                TPosLoginEntity.class, requestTag, new ResponseCallback<TPosLoginEntity>() {
                    @Override
                    public void onResponse(int statusCode, String errorMsg, TPosLoginEntity tPosLoginEntity, Object extraData) {
                        if (statusCode == 200) {
                            // Only ret == 1 builds a logged-in user. Any other value sends the
                            // openId and type to onBindRequired instead.
                            if (tPosLoginEntity.getRet() == 1) {
                                TPosLoginEntity.UserInfoBean user_info = tPosLoginEntity.getUser_info();
                                // The customer id is turned into a String by concatenating it with
                                // "".
                                userInfo.setUserId("" + user_info.getCustomer_id());
                                // When the server returns no nickname, the nickname from the
                                // platform account is used.
                                userInfo.setNickname(StringUtils.isEmpty(user_info.getNickname()) ? nickname : user_info.getNickname());
                                userInfo.setHeadimg(user_info.getHeadimg());
                                userInfo.setEmail(user_info.getEmail());
                                userInfo.setTelephone(user_info.getTelephone());
                                userInfo.setToken(user_info.getToken());
                                userInfo.setMark("haituncun");
                                loginView.onLoginSuccess(userInfo);
                            } else {
                                loginView.onBindRequired(openId, typePlate);
                            }
                        } else {
                            loginView.onLoginError(errorMsg);
                        }
                    }
                });
    }

    /**
     * Only WeChat is checked for a valid client. If that check fails, a toast is shown, no
     * authorization starts, and the view gets no callback.
     */
    public void authorize(Context context, String name) {
        this.context = context;
        Platform platform = ShareSDK.getPlatform(context, name);
        if (Wechat.NAME.equals(platform.getName()) && !platform.isClientValid()) {
            ToastUtils.showToast(R.string.wechat_client_invalid);
        } else {
            platform.setPlatformActionListener(this);
            platform.authorize();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
            return false;
        }
        return true;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancelled authorization is only logged; the view is not notified.
        LogUtils.log(requestTag, "cancel");
    }


    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> map) {
        AppExecutor.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // For a platform other than QQ, SinaWeibo or Wechat, pt stays "" and the database
                // user id is used. The request is still sent in that case.
                String pt = "";
                String name = platform.getName();
                PlatformDb db = platform.getDb();
                String userId = db.getUserId();
                if (QQ.NAME.equals(name)) {
                    pt = "qq";
                    userId = db.getUserId();
                } else if (SinaWeibo.NAME.equals(name)) {
                    pt = "sina";
                    userId = db.getUserId();
                } else if (Wechat.NAME.equals(name)) {
                    pt = "wechat";
                    // WeChat users are identified by their union id
                    userId = db.get("unionid");
                }

                doThirdPartyLogin(userId, pt, db.getUserName());
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Unlike onComplete, this is not posted to the main handler; the view's onLoginError is
        // called directly.
        loginView.onLoginError("授权失败");
        LogUtils.log(requestTag, "error");
    }
}
