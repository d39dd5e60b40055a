/*
 * Holds the ID card number, real name and token for one identity check, and runs the checks and
 * the request for it. checkNetwork and validateInput each show a toast when they fail and return a
 * flag. submitIdentity sends the two values with the token and passes the outcome to the
 * ProgressView listener.
 */
package com.welritor.haituncun.interation.form.checkout;

import android.content.Context;

import com.welritor.haituncun.R;
import com.welritor.haituncun.interation.form.model.IdentifyEntity;
import com.welritor.haituncun.interation.form.view.ProgressView;
import com.welritor.haituncun.net.ApiRequests;
import com.welritor.haituncun.net.callback.ResponseCallback;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.NetworkUtils;
import com.welritor.haituncun.util.StringUtils;
import com.welritor.haituncun.util.ToastUtils;

public class IdentityVerifier {

    private String idCard,realName;
    private String token;
    private ProgressView listener;

    public IdentityVerifier(String token,String id,String name,ProgressView view){
        if(view == null){
            new Throwable("Constructor's parameters must not be Null");
        }
        this.token = token;
        this.idCard = id;
        this.realName = name;
        this.listener = view;
    }

    /**
     * An empty ID or an empty name returns false with the fill-in toast. When both are present but
     * CommonUtils.isIdCard rejects the ID, it returns false with the format toast. Only a
     * non-empty name with a well-formed ID returns true.
     */
    public boolean validateInput(){
        boolean idInput = StringUtils.isEmpty(idCard);
        boolean nameInput = StringUtils.isEmpty(realName);
        boolean empty = false;
        if (idInput || nameInput){
            empty = true;
        }
        if (empty){
            ToastUtils.showToast("请输入身份证信息!");
        }
        if (!empty){
            if (!CommonUtils.isIdCard(idCard)){
                ToastUtils.showToast("请输入合法的身份证信息!");
                return false;
            }
        }
        // an ID number in an invalid format fails validation as well
        return !empty;
    }

    /**
     * Returns NetworkUtils.isConnected and shows the network_error string as a toast when offline.
     */
    public boolean checkNetwork(Context context){
        boolean network = NetworkUtils.isConnected(context);
        if (!network){
            ToastUtils.showToast(context.getResources().getString(R.string.network_error));
        }
        return network;
    }

    /**
     * The result arrives in a callback. Only status 200 calls setVisible(true), even when the body
     * is null. Every other status toasts the server's message and calls dismissProgress.
     */
    public void submitIdentity(){
        // idCard and realName go into the request itself, while the token is passed to execute
        // together with the entity class.
        ApiRequests.authenticateAddress(idCard,realName).execute(IdentifyEntity.class, token,
                new ResponseCallback<IdentifyEntity>() {
            @Override
            public void onResponse(int statusCode, String message, IdentifyEntity data, Object extra) {
                if (statusCode == 200){
                    listener.setVisible(true);
                } else {
                    ToastUtils.showToast(message);
                    listener.dismissProgress();
                }
            }
        });
    }


}
