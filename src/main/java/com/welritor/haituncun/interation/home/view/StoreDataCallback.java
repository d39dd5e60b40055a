/*
 * Result callback: showData delivers the store model with its boutique, and showError a message.
 */
package com.welritor.haituncun.interation.home.view;

import com.welritor.haituncun.entity.HomeBoutique;
import com.welritor.haituncun.interation.home.model.JapanHkModel;

public interface StoreDataCallback {
    void showData(JapanHkModel entity, HomeBoutique boutique);

    void showError(String str);
}
