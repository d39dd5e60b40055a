/*
 * Callbacks for a bind request: show loading, deliver the bound entity, or report an error
 * message.
 */
package com.welritor.haituncun.interation.infosecurity.view;

import com.welritor.haituncun.interation.info.model.BindEntity;

/**
 * 绑定结果回调
 */
public interface BindEntityView {
  void showLoading();

  void onBindSuccess(BindEntity bindEntity);

  void showBindError(String errorMessage);
}
