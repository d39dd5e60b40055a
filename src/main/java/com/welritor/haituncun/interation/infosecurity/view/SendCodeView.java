/*
 * Request callbacks: success with a raw object, error text, and showing or hiding loading.
 */
package com.welritor.haituncun.interation.infosecurity.view;

public interface SendCodeView {
  void onSuccess(Object object);

  void onError(String msg);

  void showLoading();

  void hideLoading();
}
