/*
 * Requests a captcha keyed by this device's unique id, tags the request with the phone, and
 * reports either the image URL or the error message to a LoginView2. Both outcomes are posted to
 * the main handler, so the view calls run there and not inside the network callback.
 */
package com.welritor.haituncun.interation.info;

import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.entity.Captcha;
import com.welritor.haituncun.interation.login.view.LoginView2;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.executor.AppExecutor;

public class CaptchaLoader {

    /**
     * Set once in the constructor; loadCaptcha can be called repeatedly with the same view and
     * phone.
     */
    private LoginView2 view;
    private String phone;

    public CaptchaLoader(LoginView2 view, String phone) {
        this.view = view;
        this.phone = phone;
    }

    public void loadCaptcha() {
        ApiRequests.captcha(DeviceInfo.getInstance().getUniqueId())
                .execute(Captcha.class, phone, new ResponseCallback<Captcha>() {
                    @Override
                    public void onResponse(int statusCode, final String message, Captcha entity, Object tag) {

                        // Only status 200 counts as success. Any other status sends the server
                        // message to onCaptchaError.
                        if (statusCode == 200) {
                            // The URL is read before posting, so only the string goes to the main
                            // handler; entity must be non-null on status 200.
                            final String url = entity.getUrl();
                            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    view.onCaptchaLoaded(url);
                                }
                            });
                        } else {
                            AppExecutor.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    view.onCaptchaError(message);
                                }
                            });
                        }
                    }
                });

    }
}
