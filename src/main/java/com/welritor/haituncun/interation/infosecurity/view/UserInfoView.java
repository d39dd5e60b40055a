/*
 * Same as UserInfoLoadView without the loading flag: the loaded UserInfo, toast or error.
 */
package com.welritor.haituncun.interation.infosecurity.view;

import com.welritor.haituncun.entity.UserInfo;

public interface UserInfoView {
  void onUserInfoLoaded(UserInfo userInfo);

 void showToast(String message);

  void onError(String msg);
}
