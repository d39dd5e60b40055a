/*
 * Result of a bind request: the BindEntity on success, or a message to toast.
 */
package com.welritor.haituncun.interation.infosecurity.view;

import com.welritor.haituncun.interation.info.model.BindEntity;

/**
 * 绑定结果回调
 */
public interface BindCallback {
  void onBindSuccess(BindEntity bindEntity);

  void showToast(String msg);
}
