/*
 * Callbacks for loading an order that is waiting for payment: loading shown and hidden, the loaded
 * entity with its goods groups, and an error; WaitPayAct implements them.
 */
package com.welritor.haituncun.interation.form.view;

import com.welritor.haituncun.interation.form.model.WaitPayEntity;

import java.util.List;

public interface WaitPayListView {
    void showLoading();

    void onDataLoaded(WaitPayEntity data, List groups);

    void hideLoading();

    void showError(String error);
}
