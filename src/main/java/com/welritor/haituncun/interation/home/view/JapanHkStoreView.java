/*
 * Callbacks through which a store presenter shows the two-store data, toasts errors and switches
 * the loading and failure views.
 */
package com.welritor.haituncun.interation.home.view;

import com.welritor.haituncun.entity.HomeBoutique;
import com.welritor.haituncun.interation.home.model.JapanHkModel;

public interface JapanHkStoreView {

    void showData(final JapanHkModel entity,HomeBoutique data);

    void showError(String str);

    void showLoading();

    void showLoadFailed();

    void onLoadSuccess();

}
