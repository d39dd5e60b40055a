/*
 * Callbacks for loading user info: the loaded UserInfo, toast, error text and a loading flag.
 */
package com.welritor.haituncun.interation.infosecurity.view;

import com.welritor.haituncun.entity.UserInfo;

public interface UserInfoLoadView {
  void onUserInfoLoaded(UserInfo userInfo);

  void showToast(String message);

  void onError(String msg);

  void setLoading(boolean b);
}
