/*
 * Callbacks after the new email is verified: update done, toast, or re-enable confirm.
 */
package com.welritor.haituncun.interation.infosecurity.view;

/**
 * 第二步，验证邮箱完成后，更新安全信息的回调
 */
public interface EmailBindView {
  void onSafeInfoUpdated();

  void showToast(String msg);

  void enableConfirmButton();
}
