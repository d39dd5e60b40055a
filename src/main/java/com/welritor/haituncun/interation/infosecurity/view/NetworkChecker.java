/*
 * Network status queries, with and without a Context, plus a refresh request.
 */
package com.welritor.haituncun.interation.infosecurity.view;

import android.content.Context;

public interface NetworkChecker {
  boolean isConnected();

  void refreshNetwork();

  boolean isConnected(Context context);
}
