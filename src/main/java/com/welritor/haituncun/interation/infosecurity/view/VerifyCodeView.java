/*
 * Verification result: a raw success body or an error message.
 */
package com.welritor.haituncun.interation.infosecurity.view;

public interface VerifyCodeView {
  void onSuccess(Object body);

  void onError(String msg);
}
