/*
 * Request type for API-host calls. After the base class parses a response, a 466 status clears the
 * logged-in user and announces it on EventBus.
 */
package com.welritor.haituncun.net;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.entity.DataResult;
import com.welritor.haituncun.entity.EventLogin;
import com.welritor.haituncun.net.callback.BaseRequest;

import de.greenrobot.event.EventBus;

public class SessionRequest extends BaseRequest {

    public SessionRequest(String baseUrl) {
        super(baseUrl);
    }

    /**
     * The base result is always returned unchanged; the logout is only a side effect.
     */
    @Override
    protected DataResult<?> parseResult(int[] errorCodes) {
        DataResult<?> result = super.parseResult(errorCodes);
        // 466: the session is no longer valid, log the user out
        if (result.getStatus() == 466) {
            HtcApplication application = HtcApplication.getInstance();
            // Guarded by isLoggedIn, so a 466 while no user is logged in posts no EventLogin.
            if(application.isLoggedIn()){
                application.updateUserInfo(null);
                EventBus.getDefault().post(new EventLogin());
            }
        }
        return result;
    }
}
